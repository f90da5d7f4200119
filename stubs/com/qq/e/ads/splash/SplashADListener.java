// Stand-in for the GDT (Tencent) ad SDK, which is not served: it never fills an ad and answers
// every load with onNoAD on the main thread.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
  void onADDismissed();

  void onNoAD(AdError error);

  void onADPresent();

  void onADClicked();

  void onADTick(long millis);
}
