// Replacement for SuperTextView (com.coorchice.library), which is not served: a TextView drawn on
// a rounded solid background whose colour the caller sets.
package com.coorchice.library;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperTextView extends TextView {

  private final GradientDrawable background = new GradientDrawable();

  public SuperTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    background.setCornerRadius(8 * getResources().getDisplayMetrics().density);
  }

  /** The solid colour of the background. */
  public SuperTextView setSolid(int color) {
    background.setColor(color);
    setBackground(background);
    return this;
  }
}
