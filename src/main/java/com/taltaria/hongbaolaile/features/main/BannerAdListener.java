/*
 * Publishes a loaded banner into the view model's bannerAd so observers can show it. On a failed
 * load it logs the error message and destroys the banner, leaving bannerAd unchanged.
 */
package com.taltaria.hongbaolaile.features.main;

import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;

import unnamed.Logger;

final class BannerAdListener extends AbstractBannerADListener {

  final MainViewModel viewModel;
  final BannerView bannerView;

  BannerAdListener(MainViewModel viewModel, BannerView bannerView) {
    this.viewModel = viewModel;
    this.bannerView = bannerView;
  }

  @Override public final void onADReceiv() {
    viewModel.bannerAd.setValue(bannerView);
  }

  @Override public final void onNoAD(AdError error) {
    Logger.log("pull gdt banner ad error = " + error.getErrorMsg());
    bannerView.destroy();
  }

}
