package com.belvitec.paipai.model;

import android.support.annotation.Keep;

import unnamed.JsonField;

@Keep
public class Balance {
    /**
     * Field names differ from the wire keys, so JsonField keeps JSON binding stable when a field
     * is renamed.
     */
    @JsonField(name = "bonus")
    public int balance;
    @JsonField(name = "enable")
    public boolean enableWithdraw;
    public String fee;
    @JsonField(name = "aggregate_bonus")
    public int total;
    @JsonField(name = "withdrawal_amount")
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
