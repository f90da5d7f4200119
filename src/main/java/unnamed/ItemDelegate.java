/*
 * Holds the inflater, layout id and optional click listener for one row kind; the adapter calls
 * the final createViewHolder and bindViewHolder, which inflate into the parent without attaching
 * and hand off to the subclass's onCreateViewHolder and onBindViewHolder.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One kind of row of a DelegationAdapter: inflates its layout, makes and binds the holder, and
 * says which positions it takes.
 */
public abstract class ItemDelegate {

  public interface ItemListener {
    void onItemClick(View view, int position);
  }

  private final LayoutInflater inflater;
  private final int layoutId;
  /**
   * Null until setListener is called, so a subclass reading it has to handle null.
   */
  protected ItemListener itemListener;

  public ItemDelegate(Activity activity, int layoutId) {
    this.inflater = LayoutInflater.from(activity);
    this.layoutId = layoutId;
  }

  public void setListener(ItemListener listener) {
    this.itemListener = listener;
  }

  public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
    // attachToRoot is false because the RecyclerView adds the item view itself.
    return onCreateViewHolder(inflater.inflate(layoutId, parent, false));
  }

  public final void bindViewHolder(RecyclerView.ViewHolder holder, Object item, List payloads) {
    onBindViewHolder(holder, item, payloads);
  }

  @NonNull
  protected abstract RecyclerView.ViewHolder onCreateViewHolder(@NonNull View itemView);

  protected abstract void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
      @NonNull Object item, @NonNull List payloads);

  public abstract boolean isForViewType(int position);
}
