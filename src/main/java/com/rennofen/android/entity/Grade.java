/*
 * Names a grade and holds its GradeItem list, which the constructor leaves null.
 */
package com.rennofen.android.entity;

import java.util.List;

public class Grade extends BaseDate{
    public String name;
    public List<GradeItem> list;

    public  Grade(String  name){
        this.name = name;
    }
}
