/*
 * Publishes a fetched balance into UserViewModel.balance, which checkBonus creates before
 * requesting. With no onFailure override here, a failure keeps the old value.
 */
package com.belvitec.paipai.features.user;

import com.belvitec.paipai.model.Balance;

import unnamed.ApiCallback;

public final class BalanceCallback extends ApiCallback<Balance> {

    final UserViewModel model;

    public BalanceCallback(UserViewModel model) {
        this.model = model;
    }

    protected final void onSuccess(Balance balance) {
        this.model.balance.setValue(balance);
    }
}
