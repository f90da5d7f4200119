/*
 * Plain holder for one recommended app, with eleven public string fields that stay null until
 * assigned. The field names, including app_packpage and downurl, are kept exactly as written.
 */
package com.taltaria.hongbaolaile.model;

public class RecommendedAppInfo {

    public String app_icon;
    public String channel;
    public String app_name;
    public String app_type;
    public String app_price;
    public String app_packpage;
    public String app_download;
    public String app_description;
    public String app_os;
    public String app_id;
    public String downurl;

    /**
     * Lists every field in single quotes and prints null for unset ones; a field added to the
     * class must be added here too, or it is left out of the text.
     */
    @Override public String toString() {
        return "RecommendedAppInfo{" +
                "app_icon='" + app_icon + '\'' +
                ", channel='" + channel + '\'' +
                ", app_name='" + app_name + '\'' +
                ", app_type='" + app_type + '\'' +
                ", app_price='" + app_price + '\'' +
                ", app_packpage='" + app_packpage + '\'' +
                ", app_download='" + app_download + '\'' +
                ", app_description='" + app_description + '\'' +
                ", app_os='" + app_os + '\'' +
                ", app_id='" + app_id + '\'' +
                ", downurl='" + downurl + '\'' +
                '}';
    }

}
