// Replacement for the adapterdelegates library (com.fbsum.android.adapterdelegates), which is not
// served: a RecyclerView adapter that hands each position to the first delegate claiming it.
package com.fbsum.android.adapterdelegates;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ItemDelegate;

public class DelegationAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  protected List<T> items;
  private final List<ItemDelegate> delegates = new ArrayList<>();

  public void addDelegate(ItemDelegate delegate) {
    delegates.add(delegate);
  }

  public List<T> getItems() {
    return items;
  }

  public void setItems(List<T> items) {
    this.items = items;
  }

  @Override public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  /** The view type is the index of the first delegate that takes the position. */
  @Override public int getItemViewType(int position) {
    for (int i = 0; i < delegates.size(); i++) {
      if (delegates.get(i).isForViewType(position)) return i;
    }
    throw new IllegalStateException("no delegate for position " + position);
  }

  @NonNull @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return delegates.get(viewType).createViewHolder(parent);
  }

  @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    onBindViewHolder(holder, position, Collections.emptyList());
  }

  @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
      @NonNull List<Object> payloads) {
    delegates.get(holder.getItemViewType()).bindViewHolder(holder, items.get(position), payloads);
  }
}
