/*
 * Grade name paired with a flag marking whether it is currently selected in a list.
 */
package com.rennofen.android.entity;

public class SelectGradeEntity {

    public String gradeName;
    public boolean isSelected;

    public SelectGradeEntity(String gradeName, boolean isSelected) {
        this.gradeName = gradeName;
        this.isSelected = isSelected;
    }
}
