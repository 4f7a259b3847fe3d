package com.rennofen.android.entity;

import java.util.List;

//======== 班级的实体 ========

public class ClassInfoEntity {

    /**
     * classSn : Class4-39648878468222
     * className : 上海七年级

     * gradeName : 七年级
     * classKey : 93fff622b5534ee8b9adadf0c3175c6f

     * monitorMemberKey : 34b64716bf364d6e86b59af39a748d99
     * memberRole : -1

     * classMemberNum : 1
     * appayJionNum : 0
     * classGroupBuyingList : []
     */

    public String classSn;
    public String className;
    public String gradeName;
    public String classKey;
    public String monitorMemberKey;
    public String monitorNickName;
    public String monitorMemberName;//班主任的电话

    /**
     * The sample shows memberRole -1. Unlike ClassmateBean there is no -1 default, so an unset
     * role reads 0.
     */
    public int memberRole;
    public int maxClassMemberNum;
    public int classMemberNum;
    public String monitorQq;
    public String classQqGroup;
    public int appayJionNum;
    public String classDescription;// 班级详情


    //==  个人信息还需要
    public String displayName;//群显示名称(昵称)

    public int kickMemberCount; // 被踢了几次
    public int classMemberFeeListNum;

    /**
     * When it is not provided, createTime stays 0.
     */
    public long createTime;// 创建时间 不一定有

    public String classGradeName;// 等级名称 -- 例如 七年级
    public String headImageUrl;// 班级头像
    public String joinCondition;// 入群条件 -- 例如 备注语文
    /**
     * This list stays null, not empty, until it is set, so check for null before iterating.
     */
    public List<ClassGroupBuyingListBean> classGroupBuyingList; // 进行中 团购课程 (不区分课程类别）

}
