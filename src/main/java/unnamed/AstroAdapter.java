/*
 * Feeds a RecyclerView with AstroInfo cards: onCreateViewHolder inflates one item layout per
 * holder, Holder looks up its two image views once, and onBindViewHolder sets both images from the
 * AstroInfo that the position maps to.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvitec.astrofortune.AstroInfo;

import java.util.List;

/**
 * The astro signs as cards, repeated without end: adapter position p shows
 * astros.get(p % realCount), so the carousel can start far from position 0 and scroll both ways.
 */
public final class AstroAdapter extends RecyclerView.Adapter<AstroAdapter.Holder> {

  private final LayoutInflater inflater;
  public final List<AstroInfo> astros;
  /**
   * Taken from astros.size() once in the constructor, so items added to the list later never enter
   * the cycle; it must be above zero, since binding divides by it.
   */
  public final int realCount;

  public AstroAdapter(Context context, List<AstroInfo> astros) {
    this.inflater = LayoutInflater.from(context);
    this.astros = astros;
    this.realCount = astros.size();
  }

  @Override public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new Holder(inflater.inflate(AppResources.layout.astro_item_astro, parent, false));
  }

  @Override public void onBindViewHolder(Holder holder, int position) {
    // With realCount 12, position 120003 binds 120003 % 12 = 3, the fourth AstroInfo.
    AstroInfo info = astros.get(position % realCount);
    holder.container.setImageResource(info.imageRes);
    holder.icon.setImageResource(info.iconRes);
  }

  @Override public int getItemCount() {
    return Integer.MAX_VALUE;
  }

  static final class Holder extends RecyclerView.ViewHolder {
    final ImageView container;
    final ImageView icon;

    Holder(View itemView) {
      super(itemView);
      container = itemView.findViewById(AppResources.id.astro_iv_astro_item_container);
      icon = itemView.findViewById(AppResources.id.astro_iv_astro_item_icon);
    }
  }
}
