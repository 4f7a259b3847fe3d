package com.rennofen.android.utils;

import android.view.View;

/**
 * Visibility shortcuts; null views are skipped.
 */
public class ViewUtils {

    public static void gone(View... views) {
        setVisibility(View.GONE, views);
    }

    /**
     * Gone when gone is true, else visible.
     */
    public static void gone(View view, boolean gone) {
        setVisibility(gone ? View.GONE : View.VISIBLE, view);
    }

    public static void visible(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public static void invisible(View... views) {
        setVisibility(View.INVISIBLE, views);
    }

    /**
     * Invisible when invisible is true, else visible.
     */
    public static void invisible(View view, boolean invisible) {
        setVisibility(invisible ? View.INVISIBLE : View.VISIBLE, view);
    }

    private static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }
}
