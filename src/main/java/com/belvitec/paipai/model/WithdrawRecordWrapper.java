/*
 * Holds a withdrawal history bound from the bonus_list key. Each entry is a WithdrawRecord with an
 * amount, request and pay times, a message and a status.
 */
package com.belvitec.paipai.model;

import android.support.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class WithdrawRecordWrapper {
    @SerializedName("bonus_list")
    public List<WithdrawRecord> list;

    /**
     * This is a non-static inner class, so creating one in code outside Gson needs an enclosing
     * wrapper instance.
     */
    @Keep
    public class WithdrawRecord {
        public int balance;
        @SerializedName("withdraw_time")
        public long withdrawTime;
        @SerializedName("pay_time")
        public long payTime;
        public String msg;
        public int status;

        @Override
        public String toString() {
            return "WithdrawRecord{" +
                    "balance=" + balance +
                    ", withdrawTime=" + withdrawTime +
                    ", payTime=" + payTime +
                    ", msg='" + msg + '\'' +
                    ", status=" + status +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "WithdrawRecordWrapper{" +
                "list=" + list +
                '}';
    }
}
