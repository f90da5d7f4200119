// Stand-in for the XG (Tencent) push SDK, which is not served: no push service runs, so no
// message or result ever arrives.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

  /**
   * Empty, so no callback below ever runs; the XG SDK decodes each push broadcast and calls them.
   */
  @Override public final void onReceive(Context context, Intent intent) {
  }

  public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

  public abstract void onUnregisterResult(Context context, int errorCode);

  public abstract void onSetTagResult(Context context, int errorCode, String tagName);

  public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

  public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt);

  public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

  public abstract void onTextMessage(Context context, XGPushTextMessage message);
}
