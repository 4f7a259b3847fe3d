/*
 * Keeps a URL-keyed registry of folders and listeners that add fills; download takes each entry
 * out once, so a URL must be added again before every download. Each download makes two requests:
 * the first learns the content length, the second asks for bytes 0..length-1 and streams the body
 * into the file. Every listener call is posted through one main-looper Handler, and each failure
 * path ends in onCancel.
 */
package com.rennofen.android.http.download;

import android.os.Handler;
import android.os.Looper;

import com.rennofen.android.utils.MyLogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Downloads files through MyHttpUtil: add(url, saveDir, listener) registers one, download(urls)
 * starts them. Each file is saved in its folder under the last part of its URL; the listener
 * hears progress (0..1) and the end on the main thread.
 */
public class MyDownloadManager {
    private static MyDownloadManager mInstance;
    /**
     * Both maps are plain HashMaps guarded by this object's monitor: add and the claiming block in
     * download both synchronize on it.
     */
    private final Map<String, String> saveDirs = new HashMap<>();
    private final Map<String, MyDownloadListener> listeners = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized MyDownloadManager getInstance() {
        if (mInstance == null) {
            mInstance = new MyDownloadManager();
        }
        return mInstance;
    }

    /**
     * A second add for the same URL before download replaces both its folder and its listener.
     */
    public synchronized void add(String url, String saveDir, MyDownloadListener listener) {
        saveDirs.put(url, saveDir);
        listeners.put(url, listener);
    }

    public void download(List<String> urls) {
        for (String url : urls) {
            download(url);
        }
    }

    /**
     * Removing the entry claims it, so each add yields at most one download. If the URL has no
     * listener or no folder, the method returns with no callback at all.
     */
    private void download(final String url) {
        final MyDownloadListener listener;
        final File file;
        synchronized (this) {
            listener = listeners.remove(url);
            String dir = saveDirs.remove(url);
            if (listener == null || dir == null) {
                return;
            }
            // Everything after the last '/' becomes the name, including any query string:
            // ".../v/a.mp4" is saved as a.mp4 in the folder.
            file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
        }
        try {
            MyHttpUtil.getInstance().getContentLength(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    failed(url, e, listener);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The length is read before close. OkHttp's contentLength() returns -1 when
                    // the server sends none, which makes the range below 0..-2, and save then
                    // reports progress 0.
                    final long length = response.body().contentLength();
                    response.close();
                    if (!response.isSuccessful()) {
                        failed(url, new IOException("HTTP " + response.code()), listener);
                        return;
                    }
                    // Both ends of the range are inclusive: a 1000-byte file requests 0..999.
                    MyHttpUtil.getInstance().downloadFileByRange(url, 0, length - 1, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            failed(url, e, listener);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (!response.isSuccessful()) {
                                response.close();
                                failed(url, new IOException("HTTP " + response.code()), listener);
                                return;
                            }
                            try {
                                save(response, file, length, listener);
                            } catch (IOException e) {
                                // Deletes the partly written file before reporting the failure.
                                file.delete();
                                failed(url, e, listener);
                            }
                        }
                    });
                }
            });
        } catch (IOException e) {
            // getContentLength can also throw at once; that ends the same way as a network
            // failure.
            failed(url, e, listener);
        }
    }

    private void save(Response response, File file, long length, final MyDownloadListener listener) throws IOException {
        // The result of mkdirs is ignored; a folder that cannot be made shows up as the
        // IOException from FileOutputStream.
        file.getParentFile().mkdirs();
        try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            long done = 0;
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                done += n;
                // The fraction of expected bytes, e.g. 4096 of 16384 gives 0.25. One post is made
                // per chunk of up to 8 KiB.
                final float progress = length > 0 ? (float) done / length : 0;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(progress);
                    }
                });
            }
        } finally {
            // Runs even when writing throws, after try-with-resources has closed both streams.
            response.close();
        }
        // Posted on the same Handler after every progress post, so onFinished arrives after the
        // last onProgress.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFinished();
            }
        });
    }

    /**
     * Logs the message and calls onCancel. There is no separate error callback, so a listener sees
     * a failure as a cancel.
     */
    private void failed(String url, IOException e, final MyDownloadListener listener) {
        MyLogUtils.e("download " + url + ": " + e.getMessage());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }
}
