/*
 * Sends one withdrawal request per call and reports its outcome through the returned holder: true
 * when the client's success callback fires, false on failure.
 */
package com.belvitec.paipai.treasure.features.withdraw;

import java.util.Map;
import java.util.TreeMap;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.AscendingStringComparator;
import unnamed.BaseViewModel;
import unnamed.ObservableLiveData;

public class WithdrawViewModel extends BaseViewModel {
    String unionId;

    /**
     * money is in hundredths, as computed by WithdrawActivity, and is sent as its decimal string;
     * unionId must be set beforehand, as the activity does in onCreate.
     */
    ObservableLiveData<Boolean> withdraw(int money) {
        final ObservableLiveData<Boolean> result = new ObservableLiveData<>();
        // The comparator keeps the parameters in a fixed key order, whatever order they are put
        // in.
        Map<String, String> params = new TreeMap<>(new AscendingStringComparator());
        params.put("grant_type", "cashTransfers");
        params.put("amount", String.valueOf(money));
        params.put("unionid", unionId);
        ApiClient.post("https://api.service.example/Api/Withdraw/cashTransfers", params, new ApiCallback<Object>() {
            @Override
            protected void onFailure(String errMsg) {
                result.setValue(false);
            }

            @Override
            protected void onSuccess(Object data) {
                result.setValue(true);
            }
        });
        return result;
    }
}
