/*
 * Supplies tag views and items for a FlowLayout from a list. It tracks selected positions in a set
 * and tells one listener when the data changes.
 */
package unnamed;

import android.view.View;

import com.zhy.view.flowlayout.FlowLayout;

import java.util.HashSet;
import java.util.List;

public abstract class TagAdapter<T> {
    private List<T> items;
    public HashSet<Integer> selectedPositions = new HashSet<Integer>();

    public TagAdapter(List<T> items) {
        this.items = items;
    }

    public interface OnDataChangedListener {
        void onChanged();
    }

    public OnDataChangedListener listener;

    public abstract View getView(FlowLayout parent, int position, T item);

    public final int getCount() {
        // A null list reports zero items.
        return items == null ? 0 : items.size();
    }

    public final T getItem(int position) {
        return items.get(position);
    }

    public void notifyDataChanged() {
        // listener must be assigned before this is called.
        listener.onChanged();
    }
}
