// Stand-in for the QQ open SDK (com.tencent.tauth.Tencent), which is not served. No QQ app is
// here to hand the share to, so a share completes at once through the given IUiListener (on the
// main thread, as the SDK answers), and no result ever comes back in an Intent.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.open.utils.ThreadManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
  public static Tencent createInstance(String appId, Context context) {
    // Ignores appId and context, which the SDK's instance keeps for its calls.
    return new Tencent();
  }

  public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
    // The activity and params go unused, so nothing is checked or launched.
    share(params, listener);
  }

  public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
    share(params, listener);
  }

  private void share(Bundle params, final IUiListener listener) {
    ThreadManager.getMainHandler().post(new Runnable() {
      @Override public void run() {
        if (listener != null) listener.onComplete(response(0));
      }
    });
  }

  /** No QQ screen was started for a result, so there is nothing to hand on. */
  public static boolean handleResultData(Intent data, IUiListener listener) {
    return false;
  }

  private static JSONObject response(int ret) {
    JSONObject json = new JSONObject();
    try {
      json.put("ret", ret);
    } catch (JSONException ignore) {
    }
    return json;
  }
}
