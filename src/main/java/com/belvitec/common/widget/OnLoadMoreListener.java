/*
 * Scroll listener that calls onLoadMore when a downward scroll ends at the bottom of the list.
 */
package com.belvitec.common.widget;

import android.support.v7.widget.RecyclerView;

/** Asks for the next page when a scroll down reaches the end of the list. */
public abstract class OnLoadMoreListener extends RecyclerView.OnScrollListener {

  @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    // dy > 0 ignores upward scrolls. canScrollVertically(1) is false only when nothing more lies
    // below.
    if (dy > 0 && !recyclerView.canScrollVertically(1)) onLoadMore();
  }

  public abstract void onLoadMore();
}
