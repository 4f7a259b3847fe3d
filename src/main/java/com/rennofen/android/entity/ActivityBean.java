package com.rennofen.android.entity;

//======== 首页 弹框活动=====

public class ActivityBean extends BaseDate{
    /**
     * settingKey : weekAlertKey
     * imagePath : ssssss
     * jumpUrl : ssssss
     * updateTime : 2016-07-04 00:00:00
     * startDate : 2016-07-04 00:00:00
     * endDate : 2016-07-04 00:00:00
     * activeRange : 2
     * nextAlertStartTime : 2016-07-04 00:00:00
     * nextAlertEndTime : 2016-07-04 00:00:00
     * alertStartTime : 2016-07-04 00:00:00
     * alertEndTime : 2016-07-04 00:00:00
     * title : dfwffddddsfffffff
     * enable : true
     * activeType : 0
     * createTime : 2016-07-04 00:00:00
     */

    public String settingKey;
    /**
     * Times and dates are kept as text and not parsed. activeRange is text even though its sample
     * value is numeric.
     */
    public String imagePath;
    public String jumpUrl;
    public String updateTime;
    public String startDate;
    public String endDate;
    public String activeRange;
    public String nextAlertStartTime;
    public String nextAlertEndTime;
    public String alertStartTime;
    public String alertEndTime;
    public String title;
    public boolean enable;
    /**
     * enable and activeType default to false and 0 until they are set.
     */
    public int activeType;
    public String createTime;

}
