/*
 * Comparator that orders classmates by one of three counts, highest first, with the count picked
 * by type.
 */
package com.rennofen.android.entity;

import java.util.Comparator;

public class SortListUtils implements Comparator<ClassmateBean> {

    private int type;

    // type picks the count to sort by, in descending order
    public SortListUtils(int type) {
        this.type = type;
    }

    @Override
    public int compare(ClassmateBean lhs, ClassmateBean rhs) {
        // Returning rhs minus lhs gives descending order: lhs 3 and rhs 5 return 2, so lhs is
        // placed after rhs.
        switch (type) {
            case 1: {
                return rhs.experienceCount - lhs.experienceCount;
            }
            case 2: {
                return rhs.paidClassFee - lhs.paidClassFee;
            }
            case 3: {
                return rhs.totalExperience - lhs.totalExperience;
            }
        }
        // Any other type ranks every pair as equal, so a stable sort keeps the input order.
        return 0;
    }
}
