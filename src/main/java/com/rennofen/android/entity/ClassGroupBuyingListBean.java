package com.rennofen.android.entity;

public class ClassGroupBuyingListBean {
    /**
     * classKey : Class4-656096007079424
     * createTime : 1466456602000
     * courseSn : XKJG-0004002
     * coinsPrice : 1000
     * visitorCount : 0
     * coursePrice : 1600
     * courseName : 初一下册全程版
     * xzClass : null
     * groupBuyKey : Class4-656096007079424&Cour5457078151958528
     * courseKey : Cour5457078151958528
     */

    public String classKey;
    /**
     * createTime is text here, even though the sample value is numeric.
     */
    public String createTime;
    public String courseSn;
    public int coinsPrice;
    public int visitorCount;
    public int coursePrice;
    public String courseName;
    public Object xzClass;
    /**
     * In the sample, groupBuyKey is classKey and courseKey joined with "&".
     */
    public String groupBuyKey;
    public String courseKey;

}
