/*
 * Publishes fetched share content on the caller's LiveData, and null when the request fails.
 * Observers are told in both cases and must accept null.
 */
package com.belvitec.paipai.treasure.features.main;

import com.belvitec.paipai.treasure.model.ShareContent;

import unnamed.ApiCallback;
import unnamed.ObservableLiveData;

final class ShareCallback extends ApiCallback<ShareContent> {
    final TreasureMainViewModel viewModel;
    final ObservableLiveData<ShareContent> liveData;

    ShareCallback(TreasureMainViewModel viewModel, ObservableLiveData<ShareContent> liveData) {
        this.viewModel = viewModel;
        this.liveData = liveData;
    }

    @Override protected void onSuccess(ShareContent content) {
        liveData.setValue(content);
    }

    @Override
    protected void onFailure(String errMsg) {
        liveData.setValue(null);
    }
}
