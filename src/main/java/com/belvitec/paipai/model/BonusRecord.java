/*
 * Holds one bonus history entry bound from JSON by Gson, where the wire key bonus fills money;
 * toString lists all three fields.
 */
package com.belvitec.paipai.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BonusRecord {
    public long time;
    public String type;
    @SerializedName("bonus")
    public int money;

    @Override
    public String toString() {
        return "BonusRecord{" +
                "time=" + time +
                ", type='" + type + '\'' +
                ", money=" + money +
                '}';
    }
}
