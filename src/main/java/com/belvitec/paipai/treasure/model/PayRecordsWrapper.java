/*
 * Gson model for a list of payment records; list has no mapping, so it is read from the JSON key
 * "list".
 */
package com.belvitec.paipai.treasure.model;

import android.support.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class PayRecordsWrapper {


    public List<PayRecord> list;

    @Override
    public String toString() {
        return "PayRecordsWrapper{" +
                "list=" + list +
                '}';
    }

    @Keep
    public class PayRecord {

        public long time;

        /**
         * Only type is renamed, from "pay_type"; time and price use their field names as keys.
         */
        @SerializedName(value = "pay_type")
        public String type;

        public int price;

        @Override
        public String toString() {
            return "PayRecord{" +
                    "time=" + time +
                    ", type='" + type + '\'' +
                    ", price=" + price +
                    '}';
        }
    }
}
