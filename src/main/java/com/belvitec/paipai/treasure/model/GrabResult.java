/*
 * Gson model of a grab response: the "bonus" amount as money and the "status" code as state, both
 * ints.
 */
package com.belvitec.paipai.treasure.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class GrabResult {

    @SerializedName(value = "bonus")
    public int money;

    @SerializedName(value = "status")
    public int state;

    @Override
    public String toString() {
        return "GrabResult{" +
                "state=" + state +
                ", money=" + money +
                '}';
    }
}
