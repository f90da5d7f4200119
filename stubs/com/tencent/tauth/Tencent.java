// Stand-in for the QQ open SDK (com.tencent.tauth.Tencent), which is not served. No QQ app is
// here to hand the share to, so a share with a valid target URL and title completes at once
// through the given IUiListener (on the main thread, as the SDK answers); one without them fails
// there as the SDK's parameter check does. Results handed back in an Intent reach the listener too.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.open.utils.ThreadManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
  public static Tencent createInstance(String appId, Context context) {
    return new Tencent();
  }

  public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
    share(params, listener);
  }

  public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
    share(params, listener);
  }

  private void share(Bundle params, final IUiListener listener) {
    final String targetUrl = params.getString("targetUrl");
    final boolean valid = targetUrl != null && targetUrl.matches("https?://.+")
        && !TextUtils.isEmpty(params.getString("title"));
    ThreadManager.getMainHandler().post(new Runnable() {
      @Override public void run() {
        if (listener == null) return;
        if (valid) {
          listener.onComplete(response(0));
        } else {
          listener.onError(new UiError(-6, "invalid share params", targetUrl));
        }
      }
    });
  }

  /** Hands a share result carried by data ("result": complete/error/cancel, "response") on. */
  public static boolean handleResultData(Intent data, IUiListener listener) {
    if (data == null || listener == null || !data.hasExtra("result")) return false;
    String result = data.getStringExtra("result");
    String response = data.getStringExtra("response");
    if ("complete".equals(result)) {
      try {
        listener.onComplete(response == null ? response(0) : new JSONObject(response));
      } catch (JSONException e) {
        listener.onError(new UiError(-4, "bad response", response));
      }
    } else if ("error".equals(result)) {
      listener.onError(new UiError(-6, "share failed", response));
    } else {
      listener.onCancel();
    }
    return true;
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
