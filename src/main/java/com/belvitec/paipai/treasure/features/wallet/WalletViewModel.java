/*
 * Loads wallet data for one user id: the balance and three paged record lists, each from its own
 * server call. Each list keeps the number of the last page it received in a counter that starts at
 * -1, and each request asks for that counter plus one. Only a non-empty reply advances the counter
 * and publishes the page, turned into display Records, on its stream. WalletActivity creates the
 * streams and sets unionId before any load runs, and it observes the results.
 */
package com.belvitec.paipai.treasure.features.wallet;

import android.graphics.Color;
import android.text.TextUtils;

import com.belvitec.paipai.treasure.model.Balance;
import com.belvitec.paipai.treasure.model.BonusRecordWrapper;
import com.belvitec.paipai.treasure.model.PayRecordsWrapper;
import com.belvitec.paipai.treasure.model.Record;
import com.belvitec.paipai.treasure.model.WithdrawRecordWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.AscendingStringComparator;
import unnamed.BaseViewModel;
import unnamed.ObservableLiveData;
import unnamed.PriceFormatter;

public class WalletViewModel extends BaseViewModel {
    /**
     * Sent as the unionid parameter of every request; set by WalletActivity.
     */
    String unionId;
    ObservableLiveData<Balance> balanceData;
    ObservableLiveData<List<Record>> payRecordsData;
    ObservableLiveData<List<Record>> bonusRecordsData;
    ObservableLiveData<List<Record>> withdrawRecordsData;

    /**
     * Last page received for each list, or -1 before any. WalletActivity resets these to -1 to
     * load from page 0 again.
     */
    int payPage = -1;
    int bonusPage = -1;
    int withdrawPage = -1;

    final void loadBalance() {
        Map<String, String> params = new TreeMap<>(new AscendingStringComparator());
        params.put("grant_type", "checkBonus");
        params.put("unionid", unionId);
        ApiClient.post("https://server.example/Api/Cash/checkBonus", params, new ApiCallback<Balance>() {
            // Only success is handled here; the reply is published on balanceData exactly as
            // received.
            @Override protected void onSuccess(Balance balance) {
                balanceData.setValue(balance);
            }
        });
    }

    final void loadPayRecords() {
        Map<String, String> params = new TreeMap<>(new AscendingStringComparator());
        params.put("grant_type", "getPayList");
        // Example: with payPage -1 the request asks for pageStart 0. After a non-empty reply
        // payPage is 0, so the next call asks for 1.
        params.put("pageStart", String.valueOf(payPage + 1));
        params.put("unionid", unionId);
        ApiClient.post("https://server.example/Api/Cash/getPayList", params, new ApiCallback<PayRecordsWrapper>() {
            @Override protected void onSuccess(PayRecordsWrapper wrapper) {
                // A null or empty list neither advances the page nor publishes, so a later load
                // asks for the same page again.
                if (wrapper.list != null && wrapper.list.size() > 0) {
                    payPage++;
                    final List<Record> records = new ArrayList<>();
                    for (PayRecordsWrapper.PayRecord r : wrapper.list) {
                        Record record = new Record();
                        record.time = r.time;
                        // price is in hundredths: 250 is shown as formatPrice(2.5) with a leading
                        // minus and a trailing currency unit.
                        record.rightText = "- " + PriceFormatter.formatPrice(r.price * 1.0f / 100) + " 元";
                        records.add(record);
                    }

                    payRecordsData.setValue(records);
                }
            }
        });
    }

    final void loadBonusRecords() {
        Map<String, String> params = new TreeMap<>(new AscendingStringComparator());
        params.put("grant_type", "getUserBonusList");
        params.put("pageStart", String.valueOf(bonusPage + 1));
        params.put("unionid", unionId);
        ApiClient.post("https://server.example/Api/Cash/getUserBonusList", params, new ApiCallback<BonusRecordWrapper>() {
            @Override protected void onSuccess(BonusRecordWrapper wrapper) {
                if (wrapper.list != null && wrapper.list.size() > 0) {
                    bonusPage++;
                    final List<Record> records = new ArrayList<>();
                    for (BonusRecordWrapper.BonusRecord r : wrapper.list) {
                        final Record record = new Record();
                        record.time = r.time;
                        // Bonus rows use the same hundredths conversion, without the minus sign.
                        record.rightText = PriceFormatter.formatPrice(r.bonus * 1.0f / 100) + " 元";
                        records.add(record);
                    }

                    bonusRecordsData.setValue(records);
                }
            }
        });
    }

    final void loadWithdrawRecords() {
        final Map<String, String> params = new TreeMap<>(new AscendingStringComparator());
        params.put("grant_type", "getUserWithdrawList");
        params.put("pageStart", String.valueOf(withdrawPage + 1));
        params.put("unionid", unionId);
        ApiClient.post("https://server.example/Api/Cash/getUserWithdrawList", params, new ApiCallback<WithdrawRecordWrapper>() {
            @Override protected void onSuccess(WithdrawRecordWrapper wrapper) {
                if (wrapper.list != null && wrapper.list.size() > 0) {
                    withdrawPage++;
                    final List<Record> records = new ArrayList<>();
                    // The two colours are parsed once per page, outside the loop.
                    final int grayColor = Color.parseColor("#555555");
                    final int redColor = Color.parseColor("#FF6C5D");
                    for (WithdrawRecordWrapper.WithdrawRecord r : wrapper.list) {
                        final Record record = new Record();
                        record.time = r.time;
                        // The amount goes in the centre column, in the same hundredths conversion;
                        // the right column holds the status text.
                        record.centerText = PriceFormatter.formatPrice(r.money * 1.0f / 100);
                        record.rightText = r.msg;
                        // A non-empty server msg is shown as is. Otherwise status 0, 1 and 2 each
                        // map to a fixed text, and any other status maps to a fourth one; for
                        // example, status 2 with an empty msg gives the third text.
                        record.rightText = TextUtils.isEmpty(r.msg) ? r.status == 0 ? "提交后台审核" :
                                r.status == 1 ? "审核通过发送到微信企业支付" : r.status == 2 ? "作废" : "成功" : r.msg;
                        // Only status 3 is drawn gray; every other status, unknown ones included,
                        // is red.
                        if (r.status == 3) {
                            record.rightTextColor = grayColor;
                        } else {
                            record.rightTextColor = redColor;
                        }
                        records.add(record);
                    }

                    withdrawRecordsData.setValue(records);
                }
            }
        });
    }
}
