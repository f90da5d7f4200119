/*
 * Publishes the reply to a grab request on the LiveData the caller passes in. On failure it
 * publishes a new GrabResult with state -1 and money 0, so observers receive a value either way
 * and can tell a failed call by that state.
 */
package com.belvitec.paipai.treasure.features.main;

import com.belvitec.paipai.treasure.model.GrabResult;

import unnamed.ApiCallback;
import unnamed.ObservableLiveData;

final class GrabCallback extends ApiCallback<GrabResult> {
    final TreasureMainViewModel viewModel;
    final ObservableLiveData<GrabResult> liveData;

    GrabCallback(TreasureMainViewModel viewModel, ObservableLiveData<GrabResult> liveData) {
        this.viewModel = viewModel;
        this.liveData = liveData;
    }

    @Override protected void onSuccess(GrabResult result) {
        liveData.setValue(result);
    }

    @Override protected void onFailure(String errMsg) {
        GrabResult grabResult = new GrabResult();
        grabResult.state = -1;
        grabResult.money = 0;
        liveData.setValue(grabResult);
    }
}
