package com.belvitec.paipai.model;

import android.support.annotation.Keep;

@Keep
public class ClickBonusResult {
    /**
     * These are the possible values of status. Fields here have no SerializedName, so they bind under
     * their own names.
     */
    public static final int SUCCESS = 0;
    public static final int WAITING = 1;  //等待时间
    public static final int RECEIVED = 2; //奖励已经领取过了
    public static final int FINISHED = 3; //奖励已经结束

    public int status;
    public int amount; //红包的金额
    public String sn;


    @Override
    public String toString() {
        return "ClickBonusResult{" +
                "status=" + status +
                ", amount=" + amount +
                ", sn='" + sn + '\'' +
                '}';
    }
}
