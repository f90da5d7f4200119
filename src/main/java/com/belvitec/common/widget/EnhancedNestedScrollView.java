/*
 * Wraps NestedScrollView with a switch that drops fling calls, so scrolling stops where the finger
 * lifts while flinging is off. Fling is on by default.
 */
package com.belvitec.common.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * A NestedScrollView whose fling can be turned off, so a collapsing header above it decides when
 * the content may fling.
 */
public class EnhancedNestedScrollView extends NestedScrollView {
  private boolean flingEnable = true;

  public EnhancedNestedScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setFlingEnable(boolean flingEnable) {
    this.flingEnable = flingEnable;
  }

  /**
   * With fling off, the velocity is discarded and no fling starts.
   */
  @Override public void fling(int velocityY) {
    if (flingEnable) super.fling(velocityY);
  }
}
