// Stand-in for the GDT (Tencent) ad SDK, which is not served: it never fills an ad and answers
// every load with onNoAD on the main thread.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class BannerView extends FrameLayout {
  private AbstractBannerADListener listener;

  public BannerView(Activity activity, ADSize size, String appId, String posId) {
    // The size and ids are ignored; the SDK uses them to request ads.
    super(activity);
  }

  public void setADListener(AbstractBannerADListener listener) {
    this.listener = listener;
  }

  public void loadAD() {
    AdError.postNoAd(new Runnable() {
      @Override public void run() {
        if (listener != null) listener.onNoAD(AdError.noAd());
      }
    });
  }

  public void destroy() {
    listener = null;
  }
}
