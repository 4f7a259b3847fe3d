/*
 * Callback carrying a selected grade as an int position.
 */
package com.rennofen.android.receiver;

public interface SelectGradeInterface {
    void onSelectGrade(int poi);
}
