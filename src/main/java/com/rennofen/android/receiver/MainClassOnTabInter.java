/*
 * Callback carrying a tab position as an int.
 */
package com.rennofen.android.receiver;

public interface MainClassOnTabInter {
    void onTabInter(int poi);
}
