package com.rennofen.android.entity;

public class ClassFilterEntity {

    public String idOrname;// 如果是班级id, 则需要双向绑定
    public String areaId;//222 ："0" -->全国, "" -->不限, 其他情况, id+concat

    /**
     * 开通等级的 课程id
     */
    public int gradeId;// 88 课程id: 0->不限, -1 -> 免费班级

    /**
     * isFull defaults to false, which by its comment keeps only classes below the limit.
     */
    public boolean isFull;//16  true-->加入人数已达上限的 false -->只看未达上限的班级


}
