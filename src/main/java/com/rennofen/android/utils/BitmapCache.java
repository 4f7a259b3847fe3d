/*
 * Turns image keys into downsampled bitmaps and reports each result through a Handler. getBitmap
 * hashes the key with MD5 and looks it up in a 20-entry LRU cache, whose create() falls back to a
 * PNG of that name in the default cache directory. On a miss it passes the key to
 * CustomHttpClient.download, then decodes the bytes, reports the result, and writes a PNG to disk
 * and into the cache. Static helpers decode bytes or files scaled to fit 400x400, encode bitmaps
 * as PNG, and read a URL's Content-Length. Each getInstance call builds a new, empty memory cache.
 */
package com.rennofen.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.util.LruCache;

import com.quadetec.frimlibs.tools.HttpByteTask;
import com.rennofen.android.data.GlobalOption;
import com.rennofen.android.http.CustomHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapCache {
    /**
     * Maximum number of cached bitmaps, because sizeOf counts every entry as 1.
     */
    private static int cacheCount = 20;
    /**
     * Both decode helpers shrink images until both sides fit within these limits.
     */
    private static int defaultMaxHeight = 400;
    private static int defaultMaxWidth = 400;

    /**
     * Returns the Content-Length value, -2 when the HTTP status is 400 or higher, and -1 when the
     * header is absent or any exception occurs.
     */
    public static long getFileSize(String url) {
        long size = -1;
        URL u;
        HttpURLConnection conn = null;
        try {
            u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            conn.setRequestProperty("User-Agent", "NetFox");
            if (conn.getResponseCode() >= 400) {
                size = -2;
            } else {
                // Header keys are indexed from 1, and the first null key ends the list; the match
                // is case-sensitive, so a differently cased header leaves -1.
                for (int i = 1; ; i++) {
                    String key = conn.getHeaderFieldKey(i);
                    if (key == null)
                        break;
                    if (key.equals("Content-Length")) {
                        String value = conn.getHeaderField(key);
                        size = Long.parseLong(value);
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return size;
    }

    /**
     * Decodes twice: first only the bounds, then the pixels, using the sample size found between
     * the two passes.
     */
    public static Bitmap TransferByteArray2Bitmap(byte[] data, int count) {
        Bitmap bm = null;
        try {
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, count, option);
            int oriWidth = option.outWidth;
            int oriHeigth = option.outHeight;
            // Double the sample size until the image fits within the max dimensions
            int option_checked = 1;
            while (true) {
                // Uses integer division; for 1000x600, size 1 gives 1000 and size 2 gives 500,
                // both over 400, while size 4 gives 250x150, so 4 is used.
                if ((oriHeigth / option_checked <= defaultMaxHeight) && (oriWidth / option_checked <= defaultMaxWidth)) {
                    break;
                }
                option_checked = option_checked * 2;
            }
            option.inJustDecodeBounds = false;
            option.inSampleSize = option_checked;
            // Yields null when the bytes cannot be decoded; exceptions are printed and also yield
            // null.
            bm = BitmapFactory.decodeByteArray(data, 0, count, option);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * Same two-pass scaling as the byte-array version, reading from a file path; a null or empty
     * path returns null.
     */
    public static Bitmap TransferFile2Bitmap(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        Bitmap bm = null;
        try {
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, option);
            int oriWidth = option.outWidth;
            int oriHeigth = option.outHeight;
            // Double the sample size until the image fits within the max dimensions
            int option_checked = 1;
            while (true) {
                if ((oriHeigth / option_checked <= defaultMaxHeight) && (oriWidth / option_checked <= defaultMaxWidth)) {
                    break;
                }
                option_checked = option_checked * 2;
            }
            option.inJustDecodeBounds = false;
            option.inSampleSize = option_checked;
            bm = BitmapFactory.decodeFile(path, option);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;
    }

    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }


    /**
     * Used as Message.what: GET_SUCCESS carries the Bitmap as obj and GET_PERCENT carries an
     * Integer.
     */
    public static final int GET_FAILD = 101;
    public static final int GET_PERCENT = 102;
    public static final int GET_SUCCESS = 100;


    private BitmapLruCache bitmapCache = null;


    /**
     * Not a singleton, so bitmaps cached by one instance are invisible to another.
     */
    public static BitmapCache getInstance() {
        return new BitmapCache(cacheCount);
    }

    private BitmapCache(int count) {
        if (bitmapCache == null) {
            bitmapCache = new BitmapLruCache(count);
        }
    }


    /**
     * Non-static so that create() can reach the enclosing bitmapCache field.
     */
    private class BitmapLruCache extends LruCache<String, Bitmap> {

        public BitmapLruCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Each bitmap counts as one unit, so the limit counts entries, not bytes.
            return 1;
        }

        @Override
        protected void entryRemoved(boolean evicted, String key,
                                    Bitmap oldValue, Bitmap newValue) {
            super.entryRemoved(evicted, key, oldValue, newValue);

        }

        /**
         * LruCache.get calls this on a miss with the MD5 key and reads <cache dir>/<md5>.png; it
         * returns null if no cache directory is set or decoding fails.
         */
        @Override
        protected Bitmap create(String key) {
            Bitmap value = null;
            String path = GlobalOption.getDefaultCachePath();
            if (path == null || path.isEmpty()) {
                return null;
            }
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            try {
                value = TransferFile2Bitmap(file.getPath() + '/' + key + ".png");
                if (value != null) {
                    bitmapCache.put(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return value;
        }
    }


    public void getBitmap(final String key, final Handler handler) {

        // The MD5 serves both as the memory-cache key and as the disk file name.
        String md5 = MD5Util.Md5(key);


        // A null here means neither memory nor the disk PNG had the image.
        Bitmap bitmap = bitmapCache.get(md5);
        if (bitmap == null) {
            CustomHttpClient.download(new HttpByteTask.HttpByteListener() {

                @Override
                public void Respond(int code, byte[] data, int count) {
                    // An empty or missing response is reported as GET_FAILD and nothing is cached.
                    if (count == 0 || data == null) {

                        if (handler != null) {
                            handler.sendEmptyMessage(GET_FAILD);
                        }

                        return;
                    }


                    Bitmap bm = TransferByteArray2Bitmap(data, count);
                    if (bm == null) {
                        if (handler != null) {
                            handler.sendEmptyMessage(GET_FAILD);
                        }
                        return;

                    }
                    // Success is posted before the disk write, so the handler gets the bitmap even
                    // if saving fails.
                    if (handler != null) {
                        handler.sendMessage(handler.obtainMessage(GET_SUCCESS, bm));
                    }


                    // Without a cache path the bitmap is neither written nor put in memory.
                    String path = GlobalOption.getDefaultCachePath();
                    if (path == null || path.isEmpty()) {
                        return;
                    }
                    File file = new File(path);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    try {


                        String fpath;
                        String tail = key.substring(key.lastIndexOf(".") + 1);
                        fpath = file.getPath() + '/' + MD5Util.Md5(key);
                        if (tail == null || tail.isEmpty()) {

                        } else {
                            fpath = fpath + ".png";
                        }


                        FileOutputStream outs = new FileOutputStream(fpath);
                        // Always stored as PNG whatever the source format, matching the .png name
                        // that create() reads.
                        bm.compress(Bitmap.CompressFormat.PNG, 100, outs);
                        outs.close();
                        // Reached only if the file write succeeded; an exception while writing
                        // skips the memory put.
                        bitmapCache.put(MD5Util.Md5(key), bm);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onProgress(int write, int total) {
                    if (handler != null) {
                        // Sends the total byte count, not the bytes written so far.
                        handler.sendMessage(handler.obtainMessage(GET_PERCENT, new Integer(total)));
                    }

                }
            }, 100, key);
        } else {
            // Cache hits are also delivered through the handler, so callers handle both paths the
            // same way.
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(GET_SUCCESS, bitmap));
            }
        }

    }


}
