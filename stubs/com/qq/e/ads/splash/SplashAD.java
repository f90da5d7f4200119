// Stand-in for the GDT (Tencent) ad SDK, which is not served: it never fills an ad and answers
// every load with onNoAD on the main thread.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
  public SplashAD(Activity activity, ViewGroup container, String appId, String posId,
      final SplashADListener listener) {
    // The container stays empty; the SDK draws its splash there.
    AdError.postNoAd(new Runnable() {
      @Override public void run() {
        listener.onNoAD(AdError.noAd());
      }
    });
  }
}
