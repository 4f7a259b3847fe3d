/*
 * Downloads one file over HTTP or HTTPS on a background thread into a cache folder and reports
 * each stage to a Handler as Message objects. The constructor fixes the URL and the target file.
 * download() starts a DownloadThread unless the downloading flag is set, and the thread posts
 * V_BEGIN, periodic V_FINISH progress, V_COMPLETE or V_FAILURE. setHandler must be called before
 * download(), since the thread sends to the handler without checking it.
 */
package com.rennofen.android.http.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.rennofen.android.constants.Code;
import com.rennofen.android.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class VersionDownloader {
    public static final String TAG = "version";
    private long totalLen;
    private long totalFinish;
    private URL url;
    private File file;
    private boolean downloading;
    private Handler handler;

    public void setHandler(Handler handler){
        this.handler = handler;
    }
    public VersionDownloader(String urlString, Context context) {
        String fileName = urlString.substring(urlString.lastIndexOf("/") +1);
        if(TextUtils.isEmpty(urlString)){
            return;
        }
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        File dir = new File(Utils.getCacheDir()+"/xuezhong/download/version");
        if(!dir.exists()){
            dir.mkdirs();
        }

        file = new File(dir, fileName);
    }
    private class DownloadThread extends Thread{

        @Override
        public void run() {
            try{
                HttpURLConnection conn;
                if(url == null)
                    return;
                downloading = true;
                totalFinish = 0;
                conn = (HttpURLConnection) url.openConnection();
                // getResponseCode sends the first request. A 302 is followed once, with Location
                // resolved against the original URL; other redirect codes are not followed here.
                int statusCode = conn.getResponseCode();
                if(statusCode == 302){
                    conn = (HttpURLConnection) new URL(url, conn.getHeaderField("Location")).openConnection();
                }

                // A fresh connection is opened on the final URL because the one already used for
                // the response code can no longer take new settings; HTTPS connections also get
                // DEFAULT_VERIFIER.
                if (conn instanceof HttpsURLConnection) {
                    conn = (HttpsURLConnection) conn.getURL().openConnection();
                    ((HttpsURLConnection) conn).setHostnameVerifier(DEFAULT_VERIFIER);
                } else {
                    conn = (HttpURLConnection) conn.getURL().openConnection();
                }

                conn.setConnectTimeout(8000);
                // Identity encoding keeps the body uncompressed, so the content length counts the
                // same bytes the loop writes.
                conn.setRequestProperty("Accept-Encoding", "identity");
                totalLen = conn.getContentLength();
                // file already downloaded completely
                if(file.length() == totalLen){
                    Message msg = Message.obtain();
                    msg.what = Code.V_COMPLETE;
                    msg.obj = file;
                    handler.sendMessage(msg);
                    return;
                }
                Message msg = new Message();
                msg.what = Code.V_BEGIN;
                msg.getData().putLong("totalLen", totalLen);
                handler.sendMessage(msg);
                InputStream inputStream = conn.getInputStream();
                // The stream is opened without append, so any partial file is overwritten and the
                // download restarts from byte 0.
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len;
                int count = 0;
                while((len = inputStream.read(buffer)) != -1){
                    fileOutputStream.write(buffer, 0, len);

                    totalFinish += len;

                    count += len;
                    // Progress goes out each time more than 204,800 bytes have accumulated since
                    // the last report, after which the counter resets.
                    if(count>50*1024*4){
                        Message pmsg = new Message();
                        pmsg.what = Code.V_FINISH;
                        pmsg.getData().putLong("totalFinish", totalFinish);
                        handler.sendMessage(pmsg);
                        count = 0;
                    }

                    // If the server sent no length, totalLen is -1 and the loop never sends
                    // V_COMPLETE.
                    if(totalFinish == totalLen){
                        Message fmsg = Message.obtain();
                        fmsg.what = Code.V_COMPLETE;
                        fmsg.obj = file;
                        handler.sendMessage(fmsg);
                    }
                }
                inputStream.close();
                fileOutputStream.close();
            }catch (IOException e){
                e.printStackTrace();
                Message msg = Message.obtain();
                msg.what = Code.V_FAILURE;
                handler.sendMessage(msg);
            }
            downloading = false;
        }
    }

    private final HostnameVerifier DEFAULT_VERIFIER = new HostnameVerifier() {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    };

    public void download(){
        if(downloading)
            return;
        try{
            new DownloadThread().start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
