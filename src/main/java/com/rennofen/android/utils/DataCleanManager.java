package com.rennofen.android.utils;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's cached files.
 */
public class DataCleanManager {

    /**
     * Deletes everything in the app's internal cache folder.
     */
    public static void cleanInternalCache(Context context) {
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                OsUtil.deleteDir(file);
            }
        }
    }
}
