package com.belvitec.paipai.model;

import android.support.annotation.Keep;

import unnamed.JsonField;

@Keep
public class LoginBonus {
    /**
     * The JSON key loginBonus fills money.
     */
    @JsonField(name = "loginBonus")
    public int money;

    @Override
    public String toString() {
        return "LoginBonus{" +
                "money='" + money + '\'' +
                '}';
    }
}
