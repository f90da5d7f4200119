/*
 * Relays interstitial load results to MainViewModel. A received ad is published to interstitialAd
 * only while interstitialBlocked is false, and both a close and a failed load reset that flag to
 * false.
 */
package com.taltaria.hongbaolaile.features.main;

import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;

import unnamed.Logger;

final class InterstitialAdListener extends AbstractInterstitialADListener {

  final MainViewModel viewModel;
  final InterstitialAD interstitialAd;

  InterstitialAdListener(MainViewModel viewModel, InterstitialAD interstitialAd) {
    this.viewModel = viewModel;
    this.interstitialAd = interstitialAd;
  }

  @Override public final void onADClosed() {
    viewModel.interstitialBlocked = false;
  }

  @Override public final void onADReceive() {
    if (!viewModel.interstitialBlocked) {
      viewModel.interstitialAd.setValue(interstitialAd);
    }
  }

  @Override public final void onNoAD(AdError error) {
    Logger.log("pull gdt interstitial ad error = " + error.getErrorMsg());
    viewModel.interstitialBlocked = false;
  }

}
