/*
 * Carries a daily bonus payload bound by Gson: a list of messages, a countdown, a duration and
 * three bonus slots nested under bonus_list. Bonuses groups the early, noon and evening slots,
 * each a Bonus whose state field takes one of the six constants declared in Bonus.
 */
package com.belvitec.paipai.model;

import android.support.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class DailyBonus {
    /**
     * Wire key win_list fills withdrawMsgs, and each list item binds as a PaipaiMessage.
     */
    @SerializedName("win_list")
    public List<PaipaiMessage> withdrawMsgs;
    public int countdown;
    @SerializedName("bonus_duration")
    public int duration;
    @SerializedName("bonus_list")
    public Bonuses bonuses;


    @Keep
    public static class Bonuses {
        //早起福利
        public Bonus early;
        //午间福利
        public Bonus noon;
        //晚间福利
        public Bonus evening;


        @Override
        public String toString() {
            return "DailyBonus{" +
                    "early=" + early +
                    ", noon=" + noon +
                    ", evening=" + evening +
                    '}';
        }
    }

    @Keep
    public static class Bonus {
        public static final int WAITING = 0;  //等待点击
        public static final int COUNTDOWN = 1;  //倒计时中
        public static final int RUNNING = 2; //领取进度中
        public static final int FINISHED = 3; //领取结束
        public static final int RECEIVED_NOT_FINISHED = 4; //已领取未完成
        public static final int RECEIVED_AND_FINISHED = 5; //已领取已完成


        public long time;
        /**
         * The wire key is isopen, so without this annotation the field name alone would not match.
         */
        @SerializedName("isopen")
        public boolean isOpen;
        /**
         * Gson builds Bonus through its no-arg constructor, so state stays WAITING and
         * leftCountdown stays 0 when the payload leaves those keys out.
         */
        public int state = WAITING;
        public int leftCountdown = 0;

        @Override
        public String toString() {
            return "Bonus{" +
                    "time=" + time +
                    ", isOpen=" + isOpen +
                    ", state=" + state +
                    ", leftCountdown=" + leftCountdown +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "DailyBonus{" +
                "withdrawMsgs=" + withdrawMsgs +
                ", countdown=" + countdown +
                ", duration=" + duration +
                ", bonuses=" + bonuses +
                '}';
    }
}
