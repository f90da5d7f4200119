package com.belvitec.paipai.features.user;

import unnamed.ApiCallback;
import unnamed.ObservableLiveData;

public final class BooleanResultCallback extends ApiCallback<Object> {

    final UserViewModel model;
    final ObservableLiveData result;

    public BooleanResultCallback(UserViewModel model, ObservableLiveData result) {
        this.model = model;
        this.result = result;
    }

    protected final void onFailure(String message) {
        result.setValue(Boolean.valueOf(false));
    }

    protected final void onSuccess(Object object) {
        result.setValue(Boolean.valueOf(true));
    }
}
