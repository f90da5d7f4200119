/*
 * Plain holder of a time, two texts and an int for the right text; with no @SerializedName, any
 * JSON keys would have to match the field names.
 */
package com.belvitec.paipai.treasure.model;

import android.support.annotation.Keep;

@Keep
public class Record {

    public long time;
    public String centerText;
    public String rightText;
    public int rightTextColor;

    @Override
    public String toString() {
        return "Record{" +
                "time=" + time +
                ", centerText='" + centerText + '\'' +
                ", rightText='" + rightText + '\'' +
                ", rightTextColor=" + rightTextColor +
                '}';
    }
}
