/*
 * Top-level result wrapping a status code, an info message and one RecommendedAppPage in data.
 */
package com.taltaria.hongbaolaile.model;

public class RecommendedAppResult {

    public int status;
    public String info;
    public RecommendedAppPage data;

    @Override public String toString() {
        return "RecommendedAppResult{" +
                "status=" + status +
                ", info='" + info + '\'' +
                ", data=" + data +
                '}';
    }

}
