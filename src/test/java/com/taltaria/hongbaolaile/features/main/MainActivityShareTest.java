/*
 * Checks the WeChat share path from the main screen. The share dialog's WeChat icon closes the
 * dialog and starts WeChat with a web-page message carrying the app's share title and link.
 * WeChat's reply, sent back through the SDK's messaging channel, starts the app's WeChat entry
 * activity. That activity handles the reply, finishes, and reports success to the
 * ShareClickListener's callback.
 */
package com.taltaria.hongbaolaile.features.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.hongbao.laila.R;
import com.hongbao.laila.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ShareClickListener;

@RunWith(RobolectricTestRunner.class)
public class MainActivityShareTest {

  @Test public void weChatShareSendsTheAppLinkAndItsReplyReachesTheCallback() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    activity.findViewById(R.id.tv_share).performClick();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    View weChat = dialog.findViewById(R.id.iv_wx);
    // A one-element array lets the anonymous callback record the result.
    final boolean[] shared = {false};
    ((ShareClickListener) shadowOf(weChat).getOnClickListener()).callback =
        new ShareClickListener.ShareCallback() {
          @Override public void onSuccess() {
            shared[0] = true;
          }

          @Override public void onFailure() {
          }
        };
    weChat.performClick();
    assertFalse(dialog.isShowing());

    Intent toWeChat = shadowOf(activity).getNextStartedActivity();
    assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
    // The request is rebuilt from the extras WeChat would receive.
    SendMessageToWX.Req req = new SendMessageToWX.Req(toWeChat.getExtras());
    assertEquals(activity.getString(R.string.web_share_title), req.message.title);
    assertEquals(activity.getString(R.string.web_share_url),
        ((WXWebpageObject) req.message.mediaObject).webpageUrl);

    // WeChat answers as its app does, through the SDK's channel to the app's entry activity.
    SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
    resp.errCode = BaseResp.ErrCode.ERR_OK;
    // The reply carries the request's transaction, as a real reply does.
    resp.transaction = req.transaction;
    Bundle bundle = new Bundle();
    resp.toBundle(bundle);
    bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
    MMessageActV2.Args args = new MMessageActV2.Args();
    // The reply is addressed to this app's package, as a reply from WeChat would be.
    args.targetPkgName = activity.getPackageName();
    args.content = "weixin://sendresp";
    args.bundle = bundle;
    // send returns true once it has started the intent, which Robolectric records for the next
    // lines.
    assertTrue(MMessageActV2.send(activity, args));
    Intent reply = shadowOf(activity).getNextStartedActivity();
    assertEquals(WXEntryActivity.class.getName(), reply.getComponent().getClassName());
    // The entry activity handles the reply during setup and finishes at once.
    assertTrue(Robolectric.buildActivity(WXEntryActivity.class, reply).setup().get().isFinishing());
    // ERR_OK reaches the listener as onSuccess.
    assertTrue(shared[0]);
  }
}
