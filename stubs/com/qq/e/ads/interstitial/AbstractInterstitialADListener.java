// Stand-in for the GDT (Tencent) ad SDK, which is not served: it never fills an ad and answers
// every load with onNoAD on the main thread.
package com.qq.e.ads.interstitial;

import com.qq.e.comm.util.AdError;

public abstract class AbstractInterstitialADListener {
  public abstract void onADReceive();

  public abstract void onNoAD(AdError error);

  public void onADClosed() {
  }
}
