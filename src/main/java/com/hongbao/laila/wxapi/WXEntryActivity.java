/*
 * Receives WeChat replies. onCreate hands the launching intent to the WeChat API, which calls back
 * onReq or onResp, and then always finishes. onResp maps a share result onto the IUiListener from
 * ShareClickListener: success, cancel or error. Every other reply, or a reply with no listener, is
 * ignored.
 */
package com.hongbao.laila.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import unnamed.ShareClickListener;
import unnamed.WeChatApi;

/**
 * WeChat delivers its replies here. A share's reply goes to the listener that QQ shares report to;
 * nothing in the app takes a sign-in reply, so it is dropped.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Only a process that sent a WeChat request has the API, and the listener, to reply to.
    if (WeChatApi.api != null) {
      // handleIntent decodes the intent and calls this activity's onReq or onResp.
      WeChatApi.api.handleIntent(getIntent(), this);
    }
    // Finishes with or without an API, so the screen never stays visible.
    finish();
  }

  @Override
  public void onReq(BaseReq req) {
  }

  @Override
  public void onResp(BaseResp resp) {
    IUiListener listener = ShareClickListener.getListener();
    // Only SendMessageToWX responses are forwarded, and only while a share listener is set.
    if (!(resp instanceof SendMessageToWX.Resp) || listener == null) {
      return;
    }
    // ERR_OK completes with the response itself. User cancel maps to onCancel, and every other
    // code maps to onError with an empty UiError.
    if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
      listener.onComplete(resp);
    } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
      listener.onCancel();
    } else {
      listener.onError(new UiError());
    }
  }
}
