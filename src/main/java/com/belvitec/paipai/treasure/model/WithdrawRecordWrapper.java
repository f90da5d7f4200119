/*
 * Gson model for withdrawal history: the "list" array, each item with an amount from "balance",
 * withdraw and pay times, a message and an int status.
 */
package com.belvitec.paipai.treasure.model;

import android.support.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class WithdrawRecordWrapper {

    public List<WithdrawRecord> list;
    @Keep
    public class WithdrawRecord {

        // 提现金额
        @SerializedName(value = "balance")
        public int money;

        // 提现时间
        @SerializedName(value = "withdraw_time")
        public long time;
        // 支付时间
        @SerializedName(value = "pay_time")
        public long payTime;

        @SerializedName(value = "msg")
        public String msg;

        /**
         * status has no mapping and is read from a key named "status"; its codes are not
         * interpreted in this class.
         */
        public int status;

        @Override
        public String toString() {
            return "WithdrawRecord{" +
                    "money=" + money +
                    ", time=" + time +
                    ", payTime=" + payTime +
                    ", msg='" + msg + '\'' +
                    ", status=" + status +
                    '}';
        }
    }
}
