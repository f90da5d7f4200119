/*
 * Holds the paging state for the withdrawal record list and builds the list requests. pageIndex is
 * -1 while no page with records is loaded, and otherwise it is the last page fetched. The activity
 * sets unionId and creates both LiveData fields before any load.
 */
package com.belvitec.paipai.features.record.withdraw;

import com.belvitec.paipai.model.ListWrapper;
import com.belvitec.paipai.model.WithdrawRecordWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.AscendingStringComparator;
import unnamed.BaseViewModel;
import unnamed.ObservableLiveData;

public class WithdrawRecordViewModel extends BaseViewModel {

    String unionId = "";
    int pageIndex = -1;
    ObservableLiveData<List<WithdrawRecordWrapper.WithdrawRecord>> records;
    ObservableLiveData<List<WithdrawRecordWrapper.WithdrawRecord>> moreRecords;

    final void fetchPage(int pageIndex, ApiCallback<ListWrapper<List<WithdrawRecordWrapper.WithdrawRecord>>> callback) {
        // Parameters go into a TreeMap ordered by AscendingStringComparator, so they reach
        // ApiClient in a fixed key order.
        Map<String, String> params = new TreeMap<>(new AscendingStringComparator());
        params.put("grant_type", "getUserWithdrawList");
        params.put("pageStart", String.valueOf(pageIndex));
        params.put("unionid", this.unionId);
        ApiClient.post("https://api.service.example/Api/Index/getUserWithdrawList", params, callback);
    }

    public final void loadFirstPage() {
        fetchPage(0, new ApiCallback<ListWrapper<List<WithdrawRecordWrapper.WithdrawRecord>>>() {
                    protected final void onSuccess(ListWrapper<List<WithdrawRecordWrapper.WithdrawRecord>> wrapper) {
                        // A first page with records sets the counter to 0. A null, empty or failed
                        // result resets it to -1 and still publishes an empty list, so the
                        // observer clears the list and stops refreshing.
                        if (wrapper != null && wrapper.list != null && wrapper.list.size() > 0) {
                            pageIndex = 0;
                            records.setValue(wrapper.list);
                        } else {
                            pageIndex = -1;
                            records.setValue(new ArrayList<WithdrawRecordWrapper.WithdrawRecord>(1));
                        }
                    }
                    protected final void onFailure(String message) {
                        pageIndex = -1;
                        records.setValue(new ArrayList<WithdrawRecordWrapper.WithdrawRecord>(1));
                    }
                }
        );
    }
}
