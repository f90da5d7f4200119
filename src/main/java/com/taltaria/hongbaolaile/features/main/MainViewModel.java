package com.taltaria.hongbaolaile.features.main;

import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.InterstitialAD;

import unnamed.BaseViewModel;
import unnamed.ObservableLiveData;

public class MainViewModel extends BaseViewModel {

  ObservableLiveData<BannerView> bannerAd;
  ObservableLiveData<InterstitialAD> interstitialAd;

  boolean interstitialBlocked = false;

  /**
   * Destroys whichever ads were delivered. Either LiveData may still be empty if no ad arrived,
   * hence the null checks.
   */
  @Override protected final void onCleared() {
    super.onCleared();
    BannerView bannerView = bannerAd.getValue();
    if (bannerView != null) {
      bannerView.destroy();
    }
    InterstitialAD interstitialAD = interstitialAd.getValue();
    if (interstitialAD != null) {
      interstitialAD.destroy();
    }
  }

}
