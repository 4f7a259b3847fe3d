/*
 * Callback carrying a selected sex as an int type code.
 */
package com.rennofen.android.receiver;

public interface SelectSexInterface {
    void onSelectSex(int type);
}
