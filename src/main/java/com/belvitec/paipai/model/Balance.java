package com.belvitec.paipai.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Balance {
    /**
     * Field names differ from the wire keys, so SerializedName keeps JSON binding stable when a field
     * is renamed.
     */
    @SerializedName("bonus")
    public int balance;
    @SerializedName("enable")
    public boolean enableWithdraw;
    public String fee;
    @SerializedName("aggregate_bonus")
    public int total;
    @SerializedName("withdrawal_amount")
    public int minWithdrawMoney;   //最低提现金额

    @Override
    public String toString() {
        return "Balance{" +
                "balance=" + balance +
                ", enableWithdraw=" + enableWithdraw +
                ", fee='" + fee + '\'' +
                ", total=" + total +
                ", minWithdrawMoney=" + minWithdrawMoney +
                '}';
    }
}
