package com.rennofen.android.entity;

import java.util.List;

/**
 * In the sample, total 2 with pageSize 1 gives pages 2, and pageNum starts at 0.
 */
public class ApplyListEntity extends BaseDate{

    /**
     * total : 2
     * pageNum : 0
     * pageSize : 1
     * pages : 2
     */

    public int pages;
    /**
     * kickNum : 0
     * applyReason
     * kickReason
     * classKey : kau
     * classMemberKey : 393ga
     * memberKey : ff9d2
     * classDescription : 七年级的等差数列

     * className : a班

     * headImagePath : 图片撒地方撒地方撒地方撒
     */

    public int total;
    public int pageNum;
    public int pageSize;
    public List<ListBean> list;

    /**
     * Extends BaseDate like the outer class, so the whole list can be Java-serialized.
     */
    public static class ListBean  extends BaseDate{
        public int kickNum;
        public String classMemberKey;
        public String memberKey;
        public String className;
        public String headImagePath;
        public String district;//地区
        public String schoolName;//学校
        public String nickName;//昵称
        public String vipGradeName;//会员等级
        public String studyGradeName;//课程年级
        public String applyReason;// 备注申请理由的
    }
}
