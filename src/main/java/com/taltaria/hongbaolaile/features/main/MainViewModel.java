/*
 * Holds the main screen's banner and interstitial ads. Each load method creates an ad bound to the
 * given Activity, attaches a listener from this package that writes the loaded ad into bannerAd or
 * interstitialAd, and starts loading. onCleared destroys whichever ads are still held.
 */
package com.taltaria.hongbaolaile.features.main;

import android.app.Activity;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.InterstitialAD;

import unnamed.AppKeys;
import unnamed.BaseViewModel;
import unnamed.ObservableLiveData;

public class MainViewModel extends BaseViewModel {

  ObservableLiveData<BannerView> bannerAd = new ObservableLiveData<>();
  ObservableLiveData<InterstitialAD> interstitialAd = new ObservableLiveData<>();

  /**
   * InterstitialAdListener reads this to decide whether a received interstitial is published, and
   * sets it back to false when one closes or fails to load.
   */
  boolean interstitialBlocked = false;

  /** The banner reaches bannerAd through BannerAdListener once it has loaded. */
  void loadBannerAd(Activity activity) {
    BannerView bannerView = new BannerView(activity, ADSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID");
    bannerView.setADListener(new BannerAdListener(this, bannerView));
    bannerView.loadAD();
  }

  /** The interstitial reaches interstitialAd through InterstitialAdListener once it has loaded. */
  void loadInterstitialAd(Activity activity) {
    InterstitialAD ad = new InterstitialAD(activity, "YOUR_GDT_APP_ID", AppKeys.appId);
    ad.setADListener(new InterstitialAdListener(this, ad));
    ad.loadAD();
  }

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
