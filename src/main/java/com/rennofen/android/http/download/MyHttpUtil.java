/*
 * Holds one OkHttpClient with 60-second connect, write and read timeouts and uses it to queue GET
 * requests, either for a byte range of a file or for the whole resource. Results reach the caller
 * only through the OkHttp Callback it supplies. getInstance returns a shared instance that is
 * built on first use.
 */
package com.rennofen.android.http.download;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTPClient工具类，封装自OkHttp
 */
public class MyHttpUtil {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile MyHttpUtil mInstance;
    private OkHttpClient mOkHttpClient;

    private static final long READ_TIMEOUT = 60;
    private static final long WRITE_TIMEOUT = 60;
    private static final long CONNECT_TIMEOUT = 60;

    public MyHttpUtil() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT,TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT,TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT,TimeUnit.SECONDS)
                .build();
    }

    /**
     * 根据range下载文件
     *
     * @param url
     * @param start
     * @param end
     * @throws IOException
     */
    public void downloadFileByRange(String url, long start, long end, Callback callback)
            throws IOException {
        // HTTP byte ranges are inclusive at both ends, so start 0 and end 1023 ask for the first
        // 1024 bytes.
        Request request = new Request.Builder()
                .header("RANGE", "bytes=" + start + "-" + end)
                .url(url)
                .build();
        doAsync(request, callback);
    }

    /**
     * 获取要下载的文件大小
     *
     * @param url
     * @throws IOException
     */
    public void getContentLength(String url, Callback callback) throws IOException {
        // Sends a plain GET with no Range header, so any length must be read from the response
        // inside the callback.
        Request request = new Request.Builder()
                .url(url)
                .build();
        doAsync(request, callback);
    }


    /**
     * 异步方式请求
     * @param request
     * @param callback
     * @throws IOException
     */
    private void doAsync(Request request, Callback callback) throws IOException {
        // enqueue returns at once, and OkHttp calls the callback later on its own worker thread,
        // not on the caller's thread.
        mOkHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * 同步方式请求
     * @param request
     * @return
     * @throws IOException
     */
    private Response doSync(Request request) throws IOException {
        Call call = mOkHttpClient.newCall(request);
        Response response = call.execute();
        return response;
    }

    public static MyHttpUtil getInstance() {
        // The unlocked check skips synchronization once the instance exists, and the second check
        // inside the lock stops two threads that both saw null from building two clients.
        if (mInstance == null) {
            synchronized (MyHttpUtil.class) {
                if (mInstance == null) {
                    mInstance = new MyHttpUtil();
                }
            }
        }
        return mInstance;
    }
}
