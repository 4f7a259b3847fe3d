package com.rennofen.android.entity;

import com.rennofen.android.adapter.rvbase.MultiItemEntity;

/**
 * Course detail entry for a multi-type list. getItemType returns the inherited itemType unchanged.
 */
public class CourseDetailEntity extends MultiItemEntity {



    /**
     * classKey : Class5855139478417408
     * onlyOneChapter : false
     * classHours : 24
     * coinsPrice : 280
     * gradeId : 7
     * classKindId : 13
     * expiredTime : 1490600378235
     * isSubscribe : false
     * courseKey : Cour5855139478458368
     * sectionKey : Sect5458081676124160
     * courseKindName : 同步强化
     * totalSize : 28
     * fristSectionKey : Sect5458081676124160
     * courseName : 七年级上册全程学习版
     * haveNoPayMemberOrder : false
     * livingDate : 周日晚
     * alreadyBuy : 12
     * rmb : 1600.00
     * livingEndDate : 1468406400000
     * isClassBuy : true
     * livingBeginDate : 1466337600000
     * subjectId : 11
     * totalNum : 56
     * isOrder : 234
     * fristVideoKey : Cour5458081676124160
     * visitorCount : 1
     * courseKindId : 12
     * available : true
     * livingWeekday : [1,2,3,4,5]
     */

    public String classKey;

    public boolean onlyOneChapter;
    /**
     * classHours is text, while coinsPrice and gradeId are ints.
     */
    public String classHours;
    public int coinsPrice;
    public int gradeId;
    public int classKindId;

    public long expiredTime; //失效时间
    /**
     * 是否有效
     */
    public boolean available;


    public boolean isSubscribe; //  是否是会员, 如果不是会员, 又没有买课, 就不显示 开始学习的按钮
    public String courseKey;//================课程id
    public String sectionKey;
    public String courseKindName;//== 教材同步
    public int totalSize; // =====    总课程数
    public String fristSectionKey;
    public String fristVideoKey;//判断这个东西,如果这个东西是有值的 就把它拿来用, 否子直接用courseKey
    public String courseName;//==== 七年级上册全程学习版
    public boolean haveNoPayMemberOrder;//===是否有购买会员订单 这个暂时没有用
    public String noPayMemberOrderKey;//====

    public String livingDate;//=== 上课时间
    public String teacherName;//=== 课程老师
    public int alreadyBuy;//==== 已有多少人购买了
    public boolean isAnnualFeeMember;

    /**
     * The price fields are floats, while the sample gives rmb as "1600.00". A float cannot hold
     * every cent value exactly.
     */
    public float rmb; //=== 原价
    public float rmbPrice; //================ 现价
    /**
     * isOrder is an int, not a boolean. The sample value is 234.
     */
    public int isOrder;

    public boolean isClassBuy;//== 是否是班级购卖的

    public long livingEndDate;//=========课程结束时间
    public long livingBeginDate;

    public int subjectId;
    public int totalNum; //== 这个是老课程也需要有的  唯一判断是否由"课程介绍 这个有的
    public int visitorCount;//== 购买人数还是观看人数
    /**
     * livingWeekday is text, even though the sample shows a list such as [1,2,3,4,5]. It is not
     * split here.
     */
    public String livingWeekday;//===== 直播周次码
    public String uploadVideoBaseUrl;//====上传视频base
    public String uploadImgBaseUrl;//=====上传图片base
    public String backgroundImage;
    public String createTime;//====课程创建时间, 用于分类
    public int courseKindId;


    @Override
    public int getItemType() {
        return itemType;
    }


    /**
     * Maps courseKindId to a label; for example, 3 gives "培优强化". Any id other than 1, 3, 4 or 5,
     * including 2 and the sample's 12, gives "教材同步". The courseKindName field is not read.
     */
    public String getCourseKindName(){
        switch (courseKindId) {
            case 1:
                return "教材同步";
            case 3:
                return "培优强化";
            case 4:
                return "小学奥数";
            case 5:
                return "中考提分";
            default:// 包括所有的其他 还有2 (自定义班级课程)
                return "教材同步";
        }
    }
}
