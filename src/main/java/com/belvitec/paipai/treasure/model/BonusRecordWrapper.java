/*
 * Gson model for the bonus entries under the "bonus_list" key, each with an amount and a time.
 */
package com.belvitec.paipai.treasure.model;

import android.support.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class BonusRecordWrapper {

    @SerializedName(value = "bonus_list")
    public List<BonusRecord> list;


    @Keep
    public class BonusRecord {

        /**
         * bonus and time use their own field names as JSON keys.
         */
        public int bonus;

        public long time;

        @Override
        public String toString() {
            return "Record{" +
                    "bonus=" + bonus +
                    ", time=" + time +
                    '}';
        }
    }
}
