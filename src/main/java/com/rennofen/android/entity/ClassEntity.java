/*
 * Holds one page of classes: the ClassInfoEntity list plus total, page number and page size.
 */
package com.rennofen.android.entity;

import java.util.List;

//===============     班级 实体    ===========

public class ClassEntity {
    /**
     * total : 19
     * pageNum : 1
     * pageSize : 5
     */
    public List<ClassInfoEntity> list;
    public int total;
    public int pageNum;
    public int pageSize;
}
