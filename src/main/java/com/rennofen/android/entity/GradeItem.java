/*
 * Pairs a grade label with an int id; the no-arg constructor leaves grade null and id at 0.
 */
package com.rennofen.android.entity;

/**
 * Description类描述: 年级与学科的item
 */
public class GradeItem extends BaseDate{
    public String grade;
    public int id;

    public GradeItem(String grade,int id){
        this.grade = grade;
        this.id = id;
    }

    public GradeItem() {
    }

    @Override
    public String toString() {
        // Example output: GradeItem{grade='Math', id=3}.
        return "GradeItem{" +
                "grade='" + grade + '\'' +
                ", id=" + id +
                '}';
    }
}
