package com.belvitec.paipai.model;

import android.support.annotation.Keep;

import unnamed.JsonField;

@Keep
public class BonusRecord {
    public long time;
    public String type;
    /**
     * The JSON key bonus fills money; time and type bind under their own names.
     */
    @JsonField(name = "bonus")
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
