/*
 * Fetches a URL's body as a byte array, either by GET or as a multipart/form-data POST, and hands
 * it with its length to an HttpByteListener. Each constructor stores the request settings and then
 * starts the task at once through Repuest, so no further setup call is needed. doInBackground
 * picks Get or Post by the isPost flag that the chosen constructor set. Both fill mLen and return
 * the body, or null on a non-200 status or an exception. onPostExecute passes that result, reqId
 * and mLen to Respond, and Get also reports percentage progress through onProgress while it reads.
 */
package com.quadetec.frimlibs.tools;

import android.util.Log;

import com.rennofen.android.utils.BitmapCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;

public class HttpByteTask extends FriAsyncTask<String, Void, byte[]> {

    private HttpByteListener listener;
    private int reqId;
    /**
     * Byte count of the last body read. It stays 0 when no body was read, so Respond then gets
     * null with length 0.
     */
    private int mLen = 0;
    private boolean isPost = false;
    private Map<String, String> params;
    /**
     * Upload body held one byte per char, each in 0-255, so Post can write it back unchanged
     * through an ISO-8859-1 writer.
     */
    private char[] postdata;
    /**
     * Shared by all instances: each constructor adds one and each Get or Post call takes one away,
     * so it counts tasks built whose request has not yet begun.
     */
    private static int taskCount = 0;

    public interface HttpByteListener {
        public void Respond(final int reqId, byte[] bytes, int len);

        void onProgress(final int reqId, int progress);
    }

    /**
     * Builds a GET task and starts it immediately; a null url leaves the task unstarted.
     */
    public HttpByteTask(HttpByteListener listener, final int reqId, String url) {
        super(null);
        taskCount++;

        this.reqId = reqId;
        this.listener = listener;
        mLen = 0;
        isPost = false;

        // Called last so that listener, reqId and isPost are set before the request can run.
        Repuest(url);
    }

    /**
     * Builds a POST task. postdata must not be null, since its length is read here, while params
     * may be null and then adds no form-field parts.
     */
    public HttpByteTask(HttpByteListener listener, final int reqId, String url, Map<String, String> params, byte[] postdata) {
        super(null);
        taskCount++;

        this.reqId = reqId;
        this.listener = listener;
        mLen = 0;
        isPost = true;
        this.params = params;
        // For example, a byte of -1 masked with 0xFF becomes char 255; a plain cast would
        // sign-extend it to 0xFFFF, which ISO-8859-1 could not write back as one byte.
        this.postdata = new char[postdata.length];

        // byte[] cannot be array-copied into char[]; widen each byte instead
        for (int i = 0; i < postdata.length; i++)
            this.postdata[i] = (char) (postdata[i] & 0xFF);

        Repuest(url);
    }

    /**
     * Skips the request when url is null, and cancels a task that is still running before execute
     * is called with the url.
     */
    private void Repuest(String url) {
        if (url == null)
            return;

        if (getStatus() == Status.RUNNING)
            cancel(true);

        execute(url);
    }

    private byte[] Get(String url) {
        taskCount--;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = null;
        byte[] byteArray = null;

        try {
            URL _url =  new URL(url);

            Log.d("Classes", "url = " + url);
            HttpURLConnection conn = (HttpURLConnection) _url.openConnection();
            conn.setConnectTimeout(3000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);

            int response_code = conn.getResponseCode();

            Log.d("Classes", "response_code = " + response_code);
            // Expected total size used to scale progress; it is looked up separately from this
            // connection's response.
            int file_size = (int) BitmapCache.getFileSize(url);

            Log.e("HttpTask", "file size = " + file_size);
            byte[] buffer = new byte[1024];


            // Only a 200 status reads the body; any other code leaves byteArray null and mLen
            // unchanged.
            if (response_code == 200) {
                if (listener != null)
                    listener.onProgress(reqId, 0);

                in = conn.getInputStream();

                int offset = 0;
                int len = 0;
                while ((len = in.read(buffer)) != -1) {
                    buf.write(buffer, 0, len);
                    offset += len;
                    // Progress is bytes read times 100 over the expected size, so 512 of 2048
                    // bytes gives 25.
                    if (listener != null)
                        listener.onProgress(reqId, offset*100 / file_size);
                }

                byteArray = buf.toByteArray();
                mLen = buf.size();
                if (listener != null)
                    listener.onProgress(reqId, 100);
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed, so the listener receives null instead of an
            // exception.
            System.out.printf("exception at http byte url:%s\n", url);
            Log.d("Classes", "error = " + e.getMessage());
            e.printStackTrace();
        }
        finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return byteArray;
    }

    private byte[] Post(String url) {
        taskCount--;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = null;
        byte[] byteArray = null;

        try {
            URL _url =  new URL(url);

            HttpURLConnection conn = (HttpURLConnection) _url.openConnection();
            conn.setConnectTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // The same boundary and parts as HttpTask's form post.
            String BOUNDARY = "================================123456";
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

            // Form fields and boundaries are written as UTF-8 text through this writer.
            OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");

            if ( params != null ) {
                StringBuffer post_params  = new StringBuffer();

                Set<Map.Entry<String, String>> set = params.entrySet();

                // Each entry becomes one part, e.g. a=1 gives "--BOUNDARY", "Content-Disposition:
                // form-data;name="a"", a blank line and 1.
                for ( Map.Entry<String, String> me : set) {
                    post_params.append("\r\n--" + BOUNDARY + "\r\nContent-Disposition: form-data;name=\"" + me.getKey() + "\"\r\n\r\n" + me.getValue());
                }

                out.write(post_params.toString());
            }
            if (postdata != null) {
                out.write("\r\n--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"headImageFile\"; filename=\"headerimg.bmp\"\r\nContent-Type:image/*\r\n\r\n");
                // Flushing first puts the part header on the stream ahead of the raw bytes written
                // through the second writer.
                out.flush();
                // Each char holds one byte (0-255); ISO-8859-1 writes it back as that single byte
                OutputStreamWriter rawOut = new OutputStreamWriter(conn.getOutputStream(), "ISO-8859-1");
                rawOut.write(postdata, 0, postdata.length);
                rawOut.flush();
            }
            // The closing delimiter, with its trailing dashes, ends the multipart body after the
            // last part.
            out.write("\r\n--" + BOUNDARY + "--\r\n");

            out.flush();
            out.close();

            // The body is fully written and the writer closed before the status is read.
            int response_code = conn.getResponseCode();

            byte[] buffer = new byte[1024];


            if (response_code == 200) {

                in = conn.getInputStream();

                int len = 0;
                while ((len = in.read(buffer)) != -1) {
                    buf.write(buffer, 0, len);
                }

                byteArray = buf.toByteArray();
                mLen = buf.size();
            }
        } catch (Exception e) {
            System.out.printf("exception at http byte url:%s\n", url);
            e.printStackTrace();
        }
        finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return byteArray;
    }


    @Override
    protected byte[] doInBackground(String... url) {
        if (!isPost)
            return Get(url[0]);
        // isPost is fixed by the constructor used, and only the first url argument is read.
        return Post(url[0]);
    }

    @Override
    protected void onPostExecute(byte[] result) {
        // Respond runs even when result is null, after a failed or non-200 request.
        if (listener != null) {
            listener.Respond(reqId, result, mLen);
        }
    }
}
