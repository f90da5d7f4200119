/*
 * One page of recommended apps: total and page are strings, total_page is an int, and data holds
 * the entries, null until set.
 */
package com.taltaria.hongbaolaile.model;

import java.util.List;

public class RecommendedAppPage {

    public String total;
    public int total_page;
    public String page;
    public List<RecommendedAppInfo> data;

    @Override public String toString() {
        return "RecommendedAppPage{" +
                "total='" + total + '\'' +
                ", total_page=" + total_page +
                ", page=" + page +
                ", data=" + data +
                '}';
    }

}
