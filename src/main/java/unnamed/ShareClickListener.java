/*
 * Handles taps on a share dialog's four targets: QQ, WeChat chat, WeChat timeline and Qzone. It
 * sends a title, summary, link and image through the Tencent SDKs, then dismisses the dialog.
 * Callers fill the public fields and dialog before a click, and onClick copies them into a
 * ShareContent2 for the chosen branch. One Tencent instance and one ShareListener are kept in
 * static fields. handleResult passes returned result data to the QQ SDK, which reports through
 * that listener to the instance's ShareCallback.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.hongbao.laila.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.open.utils.ThreadManager;
import com.tencent.open.utils.Util;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.taltaria.hongbaolaile.features.main.MainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ShareClickListener implements View.OnClickListener {

  /**
   * Created on the first QQ or Qzone click and shared by every instance afterwards.
   */
  public static Tencent tencent;
  /**
   * Static so handleResult and getListener can reach it without an instance; it is also the
   * listener passed to both QQ SDK share calls.
   */
  public static ShareListener listener;

  public MainActivity activity;
  public AlertDialog dialog;

  public String title;
  public String summary;
  public String targetUrl;
  public int imageResId;

  @Nullable
  public static IUiListener getListener() {
    return listener;
  }

  public static void handleResult(Intent data) {
    if (listener != null) {
      Tencent.handleResultData(data, listener);
    }
  }

  public interface ShareCallback {

    void onSuccess();

    void onFailure();
  }

  public ShareCallback callback;

  public static final class ShareListener implements IUiListener {

    /**
     * Held weakly, so the long-lived static listener does not keep a finished share click, or the
     * activity it references, in memory.
     */
    private WeakReference<ShareClickListener> ref;

    public ShareListener(ShareClickListener shareClick) {
      ref = new WeakReference<>(shareClick);
    }

    @Override
    public void onComplete(Object o) {
      ShareClickListener share = ref.get();
      if (share == null) {
        return;
      }
      if (share.callback != null) {
        share.callback.onSuccess();
      }
    }

    @Override
    public void onError(UiError uiError) {
      ShareClickListener share = ref.get();
      if (share == null) {
        return;
      }
      if (share.callback != null) {
        share.callback.onFailure();
      }
    }

    /**
     * Cancellation is reported the same way as an error, through onFailure.
     */
    @Override
    public void onCancel() {
      ShareClickListener share = ref.get();
      if (share == null) {
        return;
      }
      if (share.callback != null) {
        share.callback.onFailure();
      }
    }
  }

  @Override
  public final void onClick(View view) {
    // The builder is only a staging copy; its fields go straight into the ShareContent2
    // constructor.
    ShareContent2.Builder builder = new ShareContent2.Builder(activity);
    builder.title = title;
    builder.summary = summary;
    builder.targetUrl = targetUrl;
    builder.imageResId = imageResId;
    final ShareContent2 content = new ShareContent2(builder.activity, builder.title,
        builder.summary, builder.targetUrl, builder.imageResId);
    switch (view.getId()) {
      case R.id.iv_qq:
        if (tencent == null) {
          tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        }
        if (Util.isSupportShareToQQ(activity)) {
          // The shared instance and listener are captured at click time, so the thread uses those
          // values even if the static fields change meanwhile.
          final Tencent qqTencent = tencent;
          final ShareListener qqListener = listener;
          // Runs off the UI thread, because saveResourceAsPng decodes the drawable and writes a
          // file before shareToQQ is called.
          new Thread() {
            @Override
            public void run() {
              Bundle params = new Bundle();
              params.putString("title", content.title);
              params.putString("summary", content.summary);
              params.putString("appName", AppInfo.getAppName(content.activity));
              params.putString("targetUrl", content.targetUrl);
              params.putString("imageLocalUrl",
                  ShareContent2.saveResourceAsPng(content.activity, content.imageResId));
              params.putInt("req_type", 1);
              qqTencent.shareToQQ(content.activity, params, qqListener);
            }
          }.start();
        } else {
          ToastUtil.showToast(activity, R.string.not_support_share_to_pp);
        }
        break;
      case R.id.iv_wx:
        // init does nothing after its first call; checkInitialized throws if the API was never
        // created.
        WeChatApi.init(activity);
        WeChatApi.checkInitialized();
        IWXAPI api = WeChatApi.api;
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = content.targetUrl;
        WXMediaMessage message = new WXMediaMessage(webpageObject);
        message.title = content.title;
        message.description = content.summary;
        Bitmap thumb = BitmapFactory.decodeResource(content.activity.getResources(),
            content.imageResId);
        message.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction tag.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // WXSceneSession targets a chat; the timeline branch below differs only in using
        // WXSceneTimeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
        break;
      case R.id.iv_circle:
        WeChatApi.init(activity);
        WeChatApi.checkInitialized();
        api = WeChatApi.api;
        webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = content.targetUrl;
        message = new WXMediaMessage(webpageObject);
        message.title = content.title;
        message.description = content.summary;
        thumb = BitmapFactory.decodeResource(content.activity.getResources(), content.imageResId);
        message.setThumbImage(thumb);
        req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
        break;
      case R.id.iv_qzone:
        if (tencent == null) {
          tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        }
        final Tencent qzoneTencent = tencent;
        final ShareListener qzoneListener = listener;
        Handler mainHandler = ThreadManager.getMainHandler();
        // Runs later on the SDK's main-thread handler; Qzone takes image paths as a list under
        // imageUrl rather than a single imageLocalUrl.
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", content.title);
            params.putString("summary", content.summary);
            params.putString("appName", AppInfo.getAppName(content.activity));
            params.putString("targetUrl", content.targetUrl);
            ArrayList<String> imgs = new ArrayList<>();
            imgs.add(ShareContent2.saveResourceAsPng(content.activity, content.imageResId));
            params.putStringArrayList("imageUrl", imgs);
            qzoneTencent.shareToQzone(content.activity, params, qzoneListener);
          }
        });
        break;
      default:
        break;
    }
    // The dialog is dismissed for every view id, including unknown ones, while a QQ thread or
    // posted Qzone task may still be running.
    dialog.dismiss();
  }
}
