/*
 * Vertical, centered pair of texts with a value on top and a fixed title from the layout attribute
 * below it. Only the value changes after construction.
 */
package com.belvitec.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hongbao.laila.R;

/** A value over its title (the sivTitle attribute); setText sets the value. */
public class SuperItemView extends LinearLayout {
  private final TextView valueView;

  public SuperItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    setGravity(Gravity.CENTER);
    valueView = new TextView(context);
    valueView.setTextSize(18);
    valueView.setTextColor(0xFF333333);
    // Added first so the value sits above the title.
    addView(valueView);
    TextView titleView = new TextView(context);
    titleView.setTextColor(0xFF999999);
    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SuperItemView);
    // A missing sivTitle gives null, which shows as empty text. The TypedArray is recycled right
    // after reading.
    titleView.setText(array.getString(R.styleable.SuperItemView_sivTitle));
    array.recycle();
    addView(titleView);
  }

  public void setText(CharSequence text) {
    valueView.setText(text);
  }
}
