// Replacement for MarqueeView (com.sunfusheng.marqueeview), which is not served: a ViewFlipper
// that shows one line of a list of notices at a time and flips to the next every few seconds.
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

public class MarqueeView extends ViewFlipper {

  public MarqueeView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Fixed at 3000 ms with no flip animation; the library reads its interval and animations from
    // XML attributes.
    setFlipInterval(3000);
  }

  /** Replaces the notices shown and starts flipping through them when there are several. */
  public void startWithList(List<String> notices) {
    stopFlipping();
    removeAllViews();
    for (String notice : notices) {
      TextView line = new TextView(getContext());
      line.setText(notice);
      line.setSingleLine(true);
      line.setTextColor(Color.WHITE);
      line.setGravity(Gravity.CENTER_VERTICAL);
      addView(line);
    }
    if (notices.size() > 1) {
      startFlipping();
    }
  }
}
