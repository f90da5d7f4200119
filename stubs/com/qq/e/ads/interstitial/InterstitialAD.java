// Stand-in for the GDT (Tencent) ad SDK, which is not served: it never fills an ad and answers
// every load with onNoAD on the main thread.
package com.qq.e.ads.interstitial;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

public class InterstitialAD {
  private AbstractInterstitialADListener listener;

  /**
   * The app and position ids are ignored; the SDK requests ads with them.
   */
  public InterstitialAD(Activity activity, String appId, String posId) {
  }

  public void setADListener(AbstractInterstitialADListener listener) {
    this.listener = listener;
  }

  public void loadAD() {
    AdError.postNoAd(new Runnable() {
      @Override public void run() {
        if (listener != null) listener.onNoAD(AdError.noAd());
      }
    });
  }

  /** Never reached here: no ad is ever received. */
  public void showAsPopupWindow(Activity activity) {
    throw new IllegalStateException("no ad loaded");
  }

  public void closePopupWindow() {
  }

  public void destroy() {
    listener = null;
  }
}
