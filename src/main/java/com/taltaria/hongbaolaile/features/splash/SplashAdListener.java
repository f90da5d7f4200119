/*
 * Reacts to splash ad events. When the ad is dismissed or none can be loaded, it clears the
 * activity's pending handler messages and sends 0x100, which moves on to MainActivity subject to
 * the 2000 ms minimum. All other events are ignored.
 */
package com.taltaria.hongbaolaile.features.splash;

import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import unnamed.Logger;

final class SplashAdListener implements SplashADListener {

  final SplashActivity activity;

  SplashAdListener(SplashActivity activity) {
    this.activity = activity;
  }

  @Override public final void onADClicked() { }

  @Override public final void onADDismissed() {
    activity.handler.removeCallbacksAndMessages(null);
    activity.handler.sendEmptyMessage(0x100);
  }

  @Override public final void onADPresent() { }

  @Override public final void onADTick(long millis) { }

  @Override public final void onNoAD(AdError error) {
    Logger.log("no splash ad : error = " + error.getErrorMsg());
    activity.handler.removeCallbacksAndMessages(null);
    activity.handler.sendEmptyMessage(0x100);
  }

}
