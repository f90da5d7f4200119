package com.belvitec.paipai.features.user;

import unnamed.ApiCallback;
import unnamed.ObservableLiveData;

public final class FlagCallback extends ApiCallback<Object> {

    final ObservableLiveData result;
    final UserViewModel model;

    public FlagCallback(UserViewModel model, ObservableLiveData result) {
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
