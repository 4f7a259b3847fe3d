/*
 * Callbacks reporting a download's progress, completion, pause and cancellation.
 */
package com.rennofen.android.http.download;

/**
 * 下载更新监听器
 */
public interface MyDownloadListener {
    void onProgress(float progress);

    void onFinished();

    void onPause();

    void onCancel();
}
