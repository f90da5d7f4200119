/*
 * Describes one feed message: a nickname, an amount bound from the balance key, and a type telling
 * a withdrawal from a bonus claim.
 */
package com.belvitec.paipai.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PaipaiMessage {
    public static final int TYPE_WITHDRAW = 0;
    public static final int TYPE_BONUS = 1;

    public String nickname;
    @SerializedName("balance")
    public int money;
    /**
     * Gson runs this initializer, so a payload without a type key reads as a withdrawal.
     */
    public int type = TYPE_WITHDRAW; //0 表示提现， 1 表示领取红包

    @Override
    public String toString() {
        return "PaipaiMessage{" +
                "nickname='" + nickname + '\'' +
                ", money=" + money +
                ", type=" + type +
                '}';
    }
}
