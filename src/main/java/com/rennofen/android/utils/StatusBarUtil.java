/*
 * Changes the activity window's status bar through window flags and system UI visibility flags,
 * each guarded by an API-level check. setColor is the shared path for both the transparent bar and
 * the app colour. setTransparentForImageView builds on transparencyBar and pushes one view down by
 * the bar's height.
 */
package com.rennofen.android.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.rennofen.android.R;

/**
 * Status bar colour and transparency.
 */
public class StatusBarUtil {

    /**
     * A transparent status bar with the screen drawn beneath it.
     */
    public static void transparencyBar(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // ORs into the current flags, so flags set elsewhere, such as the light-status-bar flag,
        // are kept.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setColor(activity, Color.TRANSPARENT);
    }

    /**
     * The app's own status bar colour.
     */
    public static void setMyStatusBarColor(Activity activity) {
        setColor(activity, ContextCompat.getColor(activity, R.color.colorPrimaryDark));
    }

    public static void setColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // Translucent-status mode has to be cleared and the bar-background flag set, or
        // setStatusBarColor shows no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * Dark status bar icons, for a light screen behind the bar.
     */
    public static void StatusBarLightMode(Activity activity) {
        // The light-status-bar flag exists only from Marshmallow; on older versions the call does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * A transparent status bar over a picture; needOffsetView moves down below the bar.
     */
    public static void setTransparentForImageView(Activity activity, View needOffsetView) {
        transparencyBar(activity);
        // Views whose layout params carry no margins stay where they are.
        if (needOffsetView != null && needOffsetView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams();
            // Adds to the existing top margin, so calling this twice on the same view moves it
            // down twice.
            params.topMargin += UIUtils.getStatusBarHeight(activity);
            needOffsetView.setLayoutParams(params);
        }
    }
}
