/*
 * Payment parameters returned by the server for starting a WeChat pay request, with a toString
 * that prints every field.
 */
package com.rennofen.android.entity;

import com.google.gson.annotations.SerializedName;

public class WeChatBean extends BaseDate {

    public String appid;
    public String partnerid;
    /**
     * The JSON key is package, which is a Java keyword, so the field is named packageX and Gson
     * maps it through this annotation.
     */
    @SerializedName("package")
    public String packageX;
    public String noncestr;
    public String timestamp;
    public String prepayid;
    public String sign;

    @Override
    public String toString() {
        return "WeChatBean{" +
                "appid='" + appid + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", packageX='" + packageX + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
