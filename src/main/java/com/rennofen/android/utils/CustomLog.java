package com.rennofen.android.utils;

import android.util.Log;

/**
 * printf-style log lines of the video cache.
 */
public class CustomLog {
    private static final String TAG = "CustomLog";

    public enum LogLevel {
        LL_DEBUG
    }

    public static void log(LogLevel level, String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }
}
