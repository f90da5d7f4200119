/*
 * Reports only whether a request succeeded, by setting true or false on the LiveData it was given.
 * The response object and the failure message are dropped.
 */
package com.belvitec.paipai.features.user;

import unnamed.ApiCallback;
import unnamed.ObservableLiveData;

public final class FlagCallback extends ApiCallback<Object> {

    final ObservableLiveData<Boolean> result;
    final UserViewModel model;

    public FlagCallback(UserViewModel model, ObservableLiveData<Boolean> result) {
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
