/*
 * Turns a request outcome into true or false on the given LiveData, ignoring the response body and
 * failure message. receiveBonus gives each call its own result LiveData.
 */
package com.belvitec.paipai.features.user;

import unnamed.ApiCallback;
import unnamed.ObservableLiveData;

public final class BooleanResultCallback extends ApiCallback<Object> {

    final UserViewModel model;
    final ObservableLiveData<Boolean> result;

    public BooleanResultCallback(UserViewModel model, ObservableLiveData<Boolean> result) {
        this.model = model;
        this.result = result;
    }

    protected final void onFailure(String message) {
        result.setValue(false);
    }

    protected final void onSuccess(Object object) {
        result.setValue(true);
    }
}
