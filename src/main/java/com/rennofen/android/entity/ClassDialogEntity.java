/*
 * Pairs a grade name with a selected flag, one per grade option.
 */
package com.rennofen.android.entity;

public class ClassDialogEntity {

    public String gradeName;//年级
    public boolean isSelected;//是否选中

    public ClassDialogEntity(String gradeName,boolean isSelected) {
        this.gradeName = gradeName;
        this.isSelected = isSelected;

    }
}
