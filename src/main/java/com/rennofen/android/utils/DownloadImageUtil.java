package com.rennofen.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.InputStream;
import java.net.URL;

/**
 * Saves a picture from the net into the device's photo album.
 */
public class DownloadImageUtil {

    public interface SaveImageCallBack {
        void onSuccess();

        void onFail();
    }

    /**
     * Downloads on a worker thread; the callback comes on the main thread.
     */
    public static void downloadImage(final Context context, final String url, final SaveImageCallBack callBack) {
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                try (InputStream in = new URL(url).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    saved = bitmap != null && MediaStore.Images.Media.insertImage(app.getContentResolver(),
                            bitmap, "rennofen_" + System.currentTimeMillis(), null) != null;
                } catch (Exception e) {
                    MyLogUtils.e("downloadImage " + url + ": " + e.getMessage());
                }
                final boolean ok = saved;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callBack.onSuccess();
                        } else {
                            callBack.onFail();
                        }
                    }
                });
            }
        }).start();
    }
}
