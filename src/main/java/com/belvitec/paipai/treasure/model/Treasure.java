/*
 * Gson model of one activity period: its id from "ac_id", the payment and grab time windows, the
 * running amount as a long, the participant and bonus counts kept as strings, and the joined and
 * grabbed flags.
 */
package com.belvitec.paipai.treasure.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Treasure {
    /**
     * The key names do not follow the field names: "start" and "payend" give the payment window,
     * "ac_start" and "end" the grab window, so each field and its key must be renamed together.
     */
    @SerializedName(value = "ac_id")
    public String id;
    // 支付开始时间
    @SerializedName(value = "start")
    public long payStart;
    // 支付结束时间
    @SerializedName(value = "payend")
    public long payEnd;
    // 抢红包的开始时间
    @SerializedName(value = "ac_start")
    public long actStart;
    // 抢红包的结束时间
    @SerializedName(value = "end")
    public long actEnd;
    // 当前红包总额
    @SerializedName(value = "balance")
    public long money;
    // 本期参与人数
    @SerializedName(value = "client_num")
    public String clientNum;
    // 总共领取到的红包数量
    @SerializedName(value = "bonus_num")
    public String bonusNum;
    // 是否参与
    @SerializedName(value = "is_sign_up")
    public boolean isJoined;
    // 是否抢过
    @SerializedName(value = "is_grabbed")
    public boolean isOpened;

    @Override
    public String toString() {
        return "Treasure{" +
                "id='" + id + '\'' +
                ", payStart=" + payStart +
                ", payEnd=" + payEnd +
                ", actStart=" + actStart +
                ", actEnd=" + actEnd +
                ", money=" + money +
                ", clientNum='" + clientNum + '\'' +
                ", bonusNum='" + bonusNum + '\'' +
                ", isJoined=" + isJoined +
                ", isOpened=" + isOpened +
                '}';
    }
}
