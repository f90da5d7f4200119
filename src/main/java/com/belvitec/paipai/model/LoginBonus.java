/*
 * Binds the wire key loginBonus into the int field money, the only data this class holds.
 */
package com.belvitec.paipai.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class LoginBonus {
    @SerializedName("loginBonus")
    public int money;

    @Override
    public String toString() {
        return "LoginBonus{" +
                "money='" + money + '\'' +
                '}';
    }
}
