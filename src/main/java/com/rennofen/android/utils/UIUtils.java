/*
 * Converts density-independent units to pixels and reads the status bar height for the current
 * screen.
 */
package com.rennofen.android.utils;

import android.content.Context;

/**
 * Screen measures.
 */
public class UIUtils {

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5, cast to 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
