/*
 * Lists FilterItem rows, each with an icon, a title and a switch, and stores every toggle through
 * PrefsUtil under the item's spKey. The adapter registers one FilterItemDelegate, which builds and
 * binds every row and reports switch clicks back to the adapter's onItemClick. onItemClick then
 * updates the model's isOpen and the stored preference together, so the list and storage agree.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fbsum.android.adapterdelegates.DelegationAdapter;
import com.hongbao.laila.R;
import com.taltaria.hongbaolaile.model.FilterItem;

import java.util.ArrayList;
import java.util.List;

public final class FilterAdapter extends DelegationAdapter<FilterItem> implements
    ItemDelegate.ItemListener {

  private AppCompatActivity activity;

  public ItemClickListener itemClickListener;

  public interface ItemClickListener {

  }

  public FilterAdapter(AppCompatActivity activity) {
    this.activity = activity;
    // Starts empty; callers add FilterItem rows to items.
    items = new ArrayList<>();
    FilterItemDelegate delegate = new FilterItemDelegate(activity);
    // Routes the delegate's click reports to this adapter's onItemClick.
    delegate.setListener(this);
    addDelegate(delegate);
  }

  @Override
  public final void onItemClick(View view, int position) {
    // getAdapterPosition returns NO_POSITION (-1) while a layout is pending, and an old index can
    // pass the end after removals, so both cases are ignored.
    if (position < 0 || position >= getItemCount()) {
      return;
    }
    FilterItem item = items.get(position);
    switch (view.getId()) {
      case R.id.switch_filter_item:
        // A SwitchCompat has already flipped its checked state when its click listener runs, so
        // isChecked is the new value to store.
        boolean isChecked = ((SwitchCompat) view).isChecked();
        PrefsUtil.putBoolean(item.spKey, isChecked);
        item.isOpen = isChecked;
        break;
      case R.id.vg_filter_item_container:
        // A tap on the row container toggles the model itself and then pushes the new state into
        // the child switch, keeping switch and model in step.
        boolean open = !item.isOpen;
        PrefsUtil.putBoolean(item.spKey, open);
        item.isOpen = open;
        ((SwitchCompat) view.findViewById(R.id.switch_filter_item)).setChecked(open);
        break;
      default:
        break;
    }
  }

  static final class FilterItemDelegate extends ItemDelegate {

    FilterItemDelegate(Activity activity) {
      super(activity, R.layout.item_filter);
    }

    @Override
    protected final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder,
        @NonNull Object object, @NonNull List list) {
      FilterItem item = (FilterItem) object;
      FilterViewHolder holder = (FilterViewHolder) viewHolder;
      // An empty payload list means a full bind; a rebind with payloads refreshes only the switch
      // and skips the icon load and the title.
      if (list.isEmpty()) {
        Glide.with(viewHolder.itemView.getContext()).load(item.iconRes).into(holder.icon);
        holder.title.setText(item.text);
      }
      holder.switchView.setChecked(item.isOpen);
    }

    @NonNull
    @Override
    protected final RecyclerView.ViewHolder onCreateViewHolder(@NonNull View contentView) {
      final FilterViewHolder holder = new FilterViewHolder(contentView);
      holder.switchView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (itemListener != null) {
            itemListener.onItemClick(v, holder.getAdapterPosition());
          }
        }
      });
      return holder;
    }

    @Override
    public final boolean isForViewType(int position) {
      // Only one delegate is registered, so it claims every position.
      return true;
    }

    static final class FilterViewHolder extends RecyclerView.ViewHolder {

      private ImageView icon;
      private TextView title;
      private SwitchCompat switchView;

      private FilterViewHolder(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.iv_filter_item_icon);
        title = (TextView) itemView.findViewById(R.id.tv_filter_item_text);
        switchView = (SwitchCompat) itemView.findViewById(R.id.switch_filter_item);
      }
    }
  }
}
