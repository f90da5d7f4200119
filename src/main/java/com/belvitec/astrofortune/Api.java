/*
 * Generic JSON response envelope: a success flag, an info message and a typed data payload,
 * printable through toString.
 */
package com.belvitec.astrofortune;

import android.support.annotation.Keep;

@Keep
class Api<T> {
    public boolean status;
    public String info;
    public T data;

    @Override
    public String toString() {
        return "Api{" +
               "status=" + status +
               ", info='" + info + '\'' +
               ", data=" + data +
               '}';
    }
}
