// Replacement for the DiscreteScrollView library (com.yarolegovich.discretescrollview), which is
// not served: a horizontal RecyclerView that snaps its items to the centre, tells its listeners
// when a scroll settles on another item, and hands each item's distance from the centre to the
// item transformer.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.ScrollItemTransformer;

public class DiscreteScrollView extends RecyclerView {

  public interface OnItemChangedListener<T extends ViewHolder> {
    /**
     * Only the position here; the library's listener also receives the centred item's ViewHolder,
     * which may be null.
     */
    void onCurrentItemChanged(int adapterPosition);
  }

  private final List<OnItemChangedListener<ViewHolder>> onItemChangedListeners = new ArrayList<>();
  private final LinearLayoutManager layoutManager;
  private final LinearSnapHelper snapHelper = new LinearSnapHelper();
  private ScrollItemTransformer itemTransformer;
  /**
   * Stays NO_POSITION (-1) until a scroll first settles on an item, because nothing sets it on
   * layout; the library's layout manager sets it to the first item on its first layout.
   */
  private int currentPosition = NO_POSITION;
  /** Where a jump has been asked for: the glide to the centre starts once it is laid out. */
  private int jumpTarget = NO_POSITION;

  public DiscreteScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
    layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    setLayoutManager(layoutManager);
    snapHelper.attachToRecyclerView(this);
  }

  public void addOnItemChangedListener(OnItemChangedListener<ViewHolder> listener) {
    onItemChangedListeners.add(listener);
  }

  /** The adapter position of the centred item. */
  public int getCurrentItem() {
    return currentPosition;
  }

  public void setItemTransformer(ScrollItemTransformer transformer) {
    itemTransformer = transformer;
  }

  /** Glides the item to the centre; from further than one item away it first jumps into view. */
  @Override public void smoothScrollToPosition(int position) {
    // Only the final glide is smooth here; the library scrolls smoothly through the items between,
    // however far.
    if (Math.abs(position - currentPosition) > 1) {
      scrollToPosition(position);
      jumpTarget = position;
    } else {
      glideToCentre(position);
    }
  }

  private void glideToCentre(int position) {
    LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
      // The action is set even when the target is centred already, so that the scroll settles.
      @Override protected void onTargetFound(View target, State state, Action action) {
        int dx = (target.getLeft() + target.getRight()) / 2 - getWidth() / 2;
        int time = Math.max(1, calculateTimeForDeceleration(Math.abs(dx)));
        action.update(dx, 0, time, mDecelerateInterpolator);
      }
    };
    scroller.setTargetPosition(position);
    layoutManager.startSmoothScroll(scroller);
  }

  @Override public void onScrollStateChanged(int state) {
    super.onScrollStateChanged(state);
    if (state != SCROLL_STATE_IDLE) return;
    View centred = snapHelper.findSnapView(layoutManager);
    int position = centred == null ? NO_POSITION : getChildAdapterPosition(centred);
    if (position == NO_POSITION || position == currentPosition) return;
    currentPosition = position;
    for (OnItemChangedListener<ViewHolder> listener : onItemChangedListeners) {
      listener.onCurrentItemChanged(position);
    }
  }

  @Override public void onScrolled(int dx, int dy) {
    super.onScrolled(dx, dy);
    transformItems();
  }

  @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    if (jumpTarget != NO_POSITION) {
      glideToCentre(jumpTarget);
      jumpTarget = NO_POSITION;
    }
    transformItems();
  }

  private void transformItems() {
    if (itemTransformer == null) return;
    float centre = getWidth() / 2f;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      float offset = ((child.getLeft() + child.getRight()) / 2f - centre) / child.getWidth();
      itemTransformer.transformItem(child, Math.max(-1f, Math.min(1f, offset)));
    }
  }
}
