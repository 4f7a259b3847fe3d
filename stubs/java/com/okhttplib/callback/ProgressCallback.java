package com.okhttplib.callback;

import com.okhttplib.HttpInfo;

/**
 * Stand-in for the okhttplib wrapper's upload callback (library not served): progress and the
 * answer, both on the main thread.
 */
public class ProgressCallback {
    public void onProgressMain(int percent, long bytesWritten, long contentLength, boolean done) {
    }

    public void onResponseMain(String filePath, HttpInfo info) {
    }
}
