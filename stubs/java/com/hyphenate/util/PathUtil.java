package com.hyphenate.util;

import android.os.Environment;

import java.io.File;

/**
 * Stand-in for the Hyphenate chat SDK's PathUtil: the folders under external storage where the
 * in-process IM client keeps the files of media messages.
 */
public class PathUtil {
    private static final PathUtil instance = new PathUtil();

    public static PathUtil getInstance() {
        return instance;
    }

    public File getImagePath() {
        return folder("image");
    }

    public File getVoicePath() {
        return folder("voice");
    }

    private File folder(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "hyphenate/" + name);
        dir.mkdirs();
        return dir;
    }
}
