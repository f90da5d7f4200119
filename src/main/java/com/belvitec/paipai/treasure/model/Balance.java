/*
 * Gson-mapped account totals: @SerializedName ties each field to its JSON key, and @Keep stops
 * shrinking from renaming or removing the class.
 */
package com.belvitec.paipai.treasure.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 总余额
 */
@Keep
public class Balance {

    @SerializedName(value = "aggregate_bonus")
    public int totalBalance;

    /**
     * Filled from the JSON key "bonus", not "balance".
     */
    @SerializedName(value = "bonus")
    public int crrBalance;

    // 累计支付
    @SerializedName(value = "total_amount")
    public int totalPay;
    public boolean enable;
    // 手续费
    public String fee;
    // 最小提现金额
    @SerializedName(value = "withdrawal_amount")
    public int minWithdrawMoney;

    @Override
    public String toString() {
        return "Balance{" +
                "totalBalance=" + totalBalance +
                ", crrBalance=" + crrBalance +
                ", totalPay=" + totalPay +
                ", enable=" + enable +
                ", fee='" + fee + '\'' +
                ", minWithdrawMoney=" + minWithdrawMoney +
                '}';
    }
}
