/*
 * Gson model of one round: the "bonus_list" entries parsed as Detail objects, the round's
 * "balance", counts of clients and bonuses, an open flag, and the current user's own bonus with
 * its time.
 */
package com.belvitec.paipai.treasure.model;

import android.support.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class Round {
    @SerializedName(value = "bonus_list")
    public List<Detail> details;

    @SerializedName(value = "balance")
    public int money;

    @SerializedName(value = "client_num")
    public int clientNum;

    @SerializedName(value = "bonus_num")
    public int bonusNum;

    @SerializedName(value = "isopen")
    public boolean isOpen;

    /**
     * userBonus and userBonusTime read the keys "bonus" and "bonus_time", the same names Detail
     * maps to money and time.
     */
    @SerializedName(value = "bonus")
    public int userBonus;

    @SerializedName(value = "bonus_time")
    public long userBonusTime;

    @Override
    public String toString() {
        return "Round{" +
                "details=" + details +
                ", centerText=" + money +
                ", clientNum='" + clientNum + '\'' +
                ", bonusNum='" + bonusNum + '\'' +
                ", isOpen=" + isOpen +
                ", userBonus=" + userBonus +
                ", userBonusTime=" + userBonusTime +
                '}';
    }
}
