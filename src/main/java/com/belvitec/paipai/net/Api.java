/*
 * Generic response envelope: a success flag, an error message and code from result_message and
 * error_code, the server time and version, and a payload typed by T.
 */
package com.belvitec.paipai.net;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Api<T> {
    public boolean success;
    @SerializedName("result_message")
    public String errMsg;
    @SerializedName("error_code")
    public int errCode;
    public long time;
    public String version;
    public T data;

    /**
     * Package-private, so only code in this package can construct an Api directly.
     */
    Api() {
    }

    @Override
    public String toString() {
        return "Api{" +
                "success=" + success +
                ", errMsg='" + errMsg + '\'' +
                ", errCode=" + errCode +
                ", time=" + time +
                ", version='" + version + '\'' +
                ", data=" + data +
                '}';
    }
}
