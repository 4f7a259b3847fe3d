/*
 * Callback delivering a checked GradeItem to the implementer.
 */
package com.rennofen.android.receiver;

import com.rennofen.android.entity.GradeItem;

public interface GradeSelectInterface {
    void onCheck(GradeItem item);
}
