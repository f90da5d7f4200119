/*
 * Implements every callback of the ad SDK's NativeExpressAD listener interface with an empty body,
 * so a subclass overrides only the events it cares about and the rest are dropped. Load failures
 * reported through onNoAD and render failures are ignored too unless a subclass overrides them.
 */
package unnamed;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class EmptyNativeAdListener implements NativeExpressAD.NativeExpressADListener {

    @Override public void onNoAD(AdError adError) {}

    @Override public void onADLoaded(List<NativeExpressADView> list) {}

    @Override public void onADClicked(NativeExpressADView nativeExpressADView) {}

    @Override public void onADExposure(NativeExpressADView nativeExpressADView) {}

    @Override public void onADClosed(NativeExpressADView nativeExpressADView) {}

    @Override public void onADLeftApplication(NativeExpressADView nativeExpressADView) {}

    @Override public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {}

    @Override public void onRenderSuccess(NativeExpressADView nativeExpressADView) {}

    @Override public void onRenderFail(NativeExpressADView nativeExpressADView) {}
}
