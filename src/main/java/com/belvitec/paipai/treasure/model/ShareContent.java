/*
 * Gson model with a link and a content text, both read from JSON keys named like the fields.
 */
package com.belvitec.paipai.treasure.model;

import android.support.annotation.Keep;

@Keep
public class ShareContent {

    public String link;

    public String content;

    @Override
    public String toString() {
        return "ShareContent{" +
                "link='" + link + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
