/*
 * Wraps a payload whose JSON object holds its value under the key list.
 */
package com.belvitec.paipai.model;

import android.support.annotation.Keep;

@Keep
public class ListWrapper<T> {
    public T list;

    @Override
    public String toString() {
        return "ListWrapper{" +
                "list=" + list +
                '}';
    }
}
