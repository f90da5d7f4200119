/*
 * Keeps one process-wide WeChat API handle. init creates and registers it on the first call only,
 * and checkInitialized throws NullPointerException while it is still null.
 */
package unnamed;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.taltaria.hongbaolaile.features.main.MainActivity;

public final class WeChatApi {

  public static IWXAPI api;

  public static void init(MainActivity activity) {
    if (api == null) {
      api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
      api.registerApp("YOUR_WECHAT_APP_ID");
    }
  }

  public static void checkInitialized() {
    if (api == null) {
      throw new NullPointerException("Must invoke WechatBiz.init() first.");
    }
  }

}
