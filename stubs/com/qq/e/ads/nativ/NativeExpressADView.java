// Stand-in for the GDT (Tencent) ad SDK, which is not served: it never fills an ad and answers
// every load with onNoAD on the main thread.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
  public NativeExpressADView(Context context) {
    super(context);
  }

  /**
   * Empty here; the SDK renders the ad in this view.
   */
  public void render() {
  }

  public void destroy() {
  }
}
