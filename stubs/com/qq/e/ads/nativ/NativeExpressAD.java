// Stand-in for the GDT (Tencent) ad SDK, which is not served: it never fills an ad and answers
// every load with onNoAD on the main thread.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeExpressAD {
  public interface NativeExpressADListener {
    void onNoAD(AdError adError);

    void onADLoaded(List<NativeExpressADView> list);

    void onADClicked(NativeExpressADView view);

    void onADExposure(NativeExpressADView view);

    void onADClosed(NativeExpressADView view);

    void onADLeftApplication(NativeExpressADView view);

    void onADOpenOverlay(NativeExpressADView view);

    void onRenderSuccess(NativeExpressADView view);

    void onRenderFail(NativeExpressADView view);
  }

  private final NativeExpressADListener listener;

  public NativeExpressAD(Context context, ADSize size, String appId, String posId,
      NativeExpressADListener listener) {
    this.listener = listener;
  }

  /**
   * The count is ignored; the SDK asks for up to that many ads.
   */
  public void loadAD(int count) {
    AdError.postNoAd(new Runnable() {
      @Override public void run() {
        listener.onNoAD(AdError.noAd());
      }
    });
  }
}
