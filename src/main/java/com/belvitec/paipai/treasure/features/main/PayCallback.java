/*
 * Handles the reply to a pay request. When its state is 0, it marks the view model as awaiting
 * payment and posts the Wechat pay info on the default EventBus; other states and failures do
 * nothing.
 */
package com.belvitec.paipai.treasure.features.main;

import com.belvitec.paipai.treasure.model.PayWrapper;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiCallback;
import unnamed.WechatPayInfoWrapper;

final class PayCallback extends ApiCallback<PayWrapper> {
    final TreasureMainViewModel viewModel;

    PayCallback(TreasureMainViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override protected void onSuccess(PayWrapper wrapper) {
        if (wrapper.state == 0) {
            // fetchActivity clears this flag, and posts a pay event, once a fetched activity shows
            // the user joined.
            viewModel.payPending = true;
            EventBus.getDefault().post(new WechatPayInfoWrapper(wrapper.wechatPayInfo));
        }
    }

    @Override protected void onFailure(String errMsg) {
    }
}
