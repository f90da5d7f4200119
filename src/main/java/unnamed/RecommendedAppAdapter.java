/*
 * Feeds a ListView with recommended apps. Each row shows an icon, name and description, plus a
 * download button that opens the app's download URL with an ACTION_VIEW intent. Rows reuse views
 * through an AppViewHolder stored in the view tag.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hongbao.laila.R;
import com.taltaria.hongbaolaile.model.RecommendedAppInfo;

import java.util.ArrayList;
import java.util.List;

public final class RecommendedAppAdapter extends BaseAdapter {

  private Activity activity;

  /**
   * getCount and getView read this list directly, so callers change the rows by changing this
   * list.
   */
  public List<RecommendedAppInfo> apps;

  public RecommendedAppAdapter(Activity activity) {
    this.activity = activity;
    apps = new ArrayList<>(2);
  }

  @Override
  public final int getCount() {
    return apps.size();
  }

  private RecommendedAppInfo getApp(int position) {
    return apps.get(position);
  }

  @Override
  public final Object getItem(int position) {
    return getApp(position);
  }

  @Override
  public final long getItemId(int position) {
    // Positions serve as ids, so an item's id shifts when items before it are added or removed.
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    AppViewHolder holder;
    if (convertView == null) {
      convertView = activity.getLayoutInflater()
          .inflate(R.layout.item_recommended_app, parent, false);
      holder = new AppViewHolder();
      holder.thumb = (ImageView) convertView.findViewById(R.id.iv_app_thumb);
      holder.name = (TextView) convertView.findViewById(R.id.tv_app_name);
      holder.desc = (TextView) convertView.findViewById(R.id.tv_app_desc);
      holder.downloadButton = convertView.findViewById(R.id.tv_download);
      // The tag carries the holder, so recycled rows skip the findViewById lookups.
      convertView.setTag(holder);
    } else {
      holder = (AppViewHolder) convertView.getTag();
    }

    final RecommendedAppInfo app = getApp(position);
    Glide.with(activity).load(app.app_icon).into(holder.thumb);
    holder.name.setText(app.app_name);
    holder.desc.setText(app.app_description);
    // Set on every bind; otherwise a recycled row would keep the listener, and the download URL,
    // of the app it last showed.
    holder.downloadButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Rows without a download URL ignore the tap.
        if (TextUtils.isEmpty(app.downurl)) {
          return;
        }
        Uri uri = Uri.parse(app.downurl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        IntentLauncher.launch(activity, intent, activity.getString(R.string.error_open_by_browser));
      }
    });
    return convertView;
  }

  final static class AppViewHolder {

    ImageView thumb;
    TextView name;
    TextView desc;
    View downloadButton;
  }
}
