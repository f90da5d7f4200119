/*
 * Boxes one WechatPayInfo in a reassignable public field.
 */
package unnamed;

import com.belvitec.paipai.treasure.model.WechatPayInfo;

public final class WechatPayInfoWrapper {
    public WechatPayInfo payInfo;

    public WechatPayInfoWrapper(WechatPayInfo payInfo) {
        this.payInfo = payInfo;
    }
}
