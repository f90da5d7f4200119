/*
 * Gson model pairing a picture URL and a nickname with a bonus time and an amount.
 */
package com.belvitec.paipai.treasure.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Detail {

    @SerializedName(value = "headimgurl")
    public String avatar;

    @SerializedName(value = "nickname")
    public String name;


    @SerializedName(value = "bonus_time")
    public long time;


    /**
     * Read from the JSON key "bonus", the same key Round uses for userBonus.
     */
    @SerializedName(value = "bonus")
    public int money;

    @Override
    public String toString() {
        return "Detail{" +
                "avatar='" + avatar + '\'' +
                ", name='" + name + '\'' +
                ", time=" + time +
                ", centerText=" + money +
                '}';
    }
}
