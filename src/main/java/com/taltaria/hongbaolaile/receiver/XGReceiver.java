package com.taltaria.hongbaolaile.receiver;

import android.content.Context;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

/**
 * 推送通知接收器，继承自{@link XGPushBaseReceiver}
 */
public class XGReceiver extends XGPushBaseReceiver {

    /**
     * 用户绑定结果回调
     */
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
    }

    /**
     * 用户反注册结果回调
     */
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
    }

    /**
     * 设置标签结果回调
     */
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
    }

    /**
     * 删除标签结果回调
     */
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
    }

    /**
     * 收到通知消息回调
     */
    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
    }

    /**
     * 通知被打开时回调
     */
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
    }

    /**
     * 收到透传消息回调
     */
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
    }

}
