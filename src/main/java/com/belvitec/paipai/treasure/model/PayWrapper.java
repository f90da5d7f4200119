/*
 * Gson model of a payment response: an int "status" as state and the nested "param" object parsed
 * into WechatPayInfo.
 */
package com.belvitec.paipai.treasure.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PayWrapper {
    @SerializedName(value = "status")
    public int state;
    @SerializedName(value = "param")
    public WechatPayInfo wechatPayInfo;

    @Override
    public String toString() {
        return "PayWrapper{" +
                "state=" + state +
                ", wechatPayInfo=" + wechatPayInfo +
                '}';
    }
}
