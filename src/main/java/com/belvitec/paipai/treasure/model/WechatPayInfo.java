/*
 * Gson model of the payment parameters in PayWrapper's "param" object; every field but pkg uses
 * its own name as the JSON key, and all are kept as strings, timestamp included.
 */
package com.belvitec.paipai.treasure.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class WechatPayInfo {

    public String appid;

    public String partnerid;

    public String prepayid;

    /**
     * package is a Java keyword, so the field is named pkg and mapped back to the "package" key.
     */
    @SerializedName(value = "package")
    public String pkg;

    public String noncestr;

    public String timestamp;

    public String sign;

    public String extData;

    @Override
    public String toString() {
        return "WechatPayInfo{" +
                "appid='" + appid + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", pkg='" + pkg + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", sign='" + sign + '\'' +
                ", extData='" + extData + '\'' +
                '}';
    }
}
