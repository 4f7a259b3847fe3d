/*
 * Wraps the Logger library behind static methods that skip null or empty messages. The static
 * initializer registers one AndroidLogAdapter tagged XZLog whose isLoggable defers to
 * isDebuggable. As written that returns false, so no message reaches the log.
 */
package com.rennofen.android.utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

public class MyLogUtils {

    static {
        // 格式
        PrettyFormatStrategy strategy = PrettyFormatStrategy.newBuilder()
                .tag("XZLog")
                .build();

        // Runs once when the class loads, before any logging method is used; the adapter decides
        // for each message through isLoggable.
        Logger.addLogAdapter(new AndroidLogAdapter(strategy){
            @Override
            public boolean isLoggable(int priority, @Nullable String tag) {
                return isDebuggable();
            }
        });
    }

    public static void e(String message) {
        // TextUtils.isEmpty is true for both null and the empty string, so either is dropped
        // before reaching Logger.
        if (TextUtils.isEmpty(message)) return;
        Logger.e(message);
    }

    public static void json(String message) {
        if (TextUtils.isEmpty(message)) return;
        Logger.json(message);
    }

    public static void i(String message) {
        if (TextUtils.isEmpty(message)) return;
        Logger.i(message);
    }

    public static void d(String message) {
        if (TextUtils.isEmpty(message)) return;
        Logger.d(message);
    }

    public static void v(String message) {
        if (TextUtils.isEmpty(message)) return;
        Logger.v(message);
    }

    public static void w(String message) {
        if (TextUtils.isEmpty(message)) return;
        Logger.w(message);
    }

    public static void wtf(String message) {
        if (TextUtils.isEmpty(message)) return;
        Logger.wtf(message);
    }

    /**
     * Single gate for every level: returning true would let all messages through the adapter.
     */
    private static boolean isDebuggable() {

        return false;
    }
}
