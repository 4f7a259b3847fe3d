package com.okhttplib;

import android.os.Handler;
import android.os.Looper;
import com.okhttplib.callback.Callback;
import com.okhttplib.callback.ProgressCallback;
import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Stand-in for the okhttplib wrapper (library not served): runs each request with okhttp 3 on its
 * own thread and hands the answer to the callback on the main thread.
 */
public class OkHttpUtil {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpClient client;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private OkHttpUtil() {
    }

    /** The requester is only a tag in the library; every caller shares one client. */
    public static OkHttpUtil getDefault(Object requester) {
        return new OkHttpUtil();
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public void doAsync(final HttpInfo info, final Callback callback) {
        new Thread(() -> {
            execute(info, buildRequest(info));
            MAIN.post(() -> {
                try {
                    if (info.isSuccessful()) {
                        callback.onSuccess(info);
                    } else {
                        callback.onFailure(info);
                    }
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            });
        }, "okhttplib").start();
    }

    public void doUploadFileAsync(final HttpInfo info) {
        final ProgressCallback progress = info.progressCallback;
        new Thread(() -> {
            File file = new File(info.uploadPath);
            RequestBody fileBody = new ProgressBody(RequestBody.create(MediaType.parse("application/octet-stream"), file), progress);
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart(info.uploadField, file.getName(), fileBody);
            for (Map.Entry<String, String> p : info.params.entrySet()) {
                body.addFormDataPart(p.getKey(), p.getValue());
            }
            Request.Builder request = new Request.Builder().url(info.url).post(body.build());
            execute(info, heads(request, info).build());
            if (progress != null) MAIN.post(() -> progress.onResponseMain(info.uploadPath, info));
        }, "okhttplib-upload").start();
    }

    private static Request buildRequest(HttpInfo info) {
        Request.Builder request = new Request.Builder();
        // Any request type other than 2 goes out as a POST in this stub, while okhttplib also has
        // PUT and DELETE request types of its own.
        if (info.requestType == 2) {
            HttpUrl.Builder url = HttpUrl.get(info.url).newBuilder();
            for (Map.Entry<String, String> p : info.params.entrySet()) {
                url.addQueryParameter(p.getKey(), p.getValue());
            }
            request.url(url.build()).get();
        } else if (info.paramJson != null) {
            request.url(info.url).post(RequestBody.create(JSON, info.paramJson));
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> p : info.params.entrySet()) {
                if (p.getValue() != null) form.add(p.getKey(), p.getValue());
            }
            request.url(info.url).post(form.build());
        }
        return heads(request, info).build();
    }

    private static Request.Builder heads(Request.Builder request, HttpInfo info) {
        for (Map.Entry<String, String> h : info.heads.entrySet()) {
            if (h.getValue() != null) request.header(h.getKey(), h.getValue());
        }
        return request;
    }

    private static void execute(HttpInfo info, Request request) {
        try (Response response = client().newCall(request).execute()) {
            info.setResult(response.code(), response.body() != null ? response.body().string() : "");
        } catch (IOException e) {
            info.setResult(HttpInfo.NO_NETWORK, "网络连接失败：" + e.getMessage());
        }
    }

    /** Reports the bytes written of an upload to the callback, on the main thread. */
    private static final class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final ProgressCallback callback;

        ProgressBody(RequestBody body, ProgressCallback callback) {
            this.body = body;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    if (callback != null) {
                        final long done = written;
                        MAIN.post(() -> callback.onProgressMain(total > 0 ? (int) (done * 100 / total) : 100, done, total, done == total));
                    }
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}
