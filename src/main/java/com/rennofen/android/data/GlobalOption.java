/*
 * Holds app-wide settings as static members: server and shake hosts and ports, upload and exercise
 * URLs, a bitmap cache path and an install directory. getDefaultCachePath returns null until init
 * has run. installDir stays null until setInstallDir finds an "Android" segment in the path.
 */
package com.rennofen.android.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * 全局变量
 *
 */

public class GlobalOption {
    /** 是否debug版本（测试用：正式版注意，一定是false） */
    public static  boolean isDebug = true;
    /** 服务器IP */
    public static String getServerIP() {
        @SuppressWarnings("unused")
        boolean isDeBug = isDebug ;
        if (isDeBug) {
            return "liveroom.mathtutor.example";
        } else {
            return "liveroom.mathtutor.example";
        }
    }

    /** 摇一摇IP */
    public static String getShakeIP() {
        @SuppressWarnings("unused")
        boolean isDeBug = isDebug ;
        if (isDeBug) {
            return "yaoyiyao.mathtutor.example";
        } else {
            return "yaoyiyao.mathtutor.example";
        }
    }

    /** 默认服务器端口 */
    public static int getServerPort() {
        return 9110;
    }

    /** 服务器端口 */
    public static int getShakePort() {
        return 12000;
    }

    /** 图片下载网址 */
    public static String getDefaultImageURL() {
        return "";
    }

    /** 视频上传网址 */
    public static String getCacheURL() {
        @SuppressWarnings("unused")
        boolean isDeBug = isDebug ;
        if (isDeBug) {
            return "https://uploadforios.mathtutor.example/coursevideofile";
        } else {
            return "https://uploadvideo.mathtutor.example/coursevideofile";
        }
    }

    public static String getLivingExercisesURL(String groupToken){
        return String.format("%s/live_question/client/%s.html","https://www.mathtutor.example",groupToken);
    }

    private static String bitmapCachePath;

    public static void init(Context context) {
        // For example, a cache dir of /data/x/cache gives /data/x/cache/Bitmap; the folder itself
        // is not created here.
        bitmapCachePath = context.getCacheDir()+ "/Bitmap";
    }

    public static String getDefaultCachePath() {
        return bitmapCachePath;
    }


    /***
     * 判断网络是否连接上
     * true 已连接上
     */
    public static boolean isWifiConnection(Context context) {
        // Reads only the Wi-Fi network's connected state, so a device that is on mobile data alone
        // gets false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return mWifi.isConnected();
    }


    /**
     * 定制的安装目录
     */
    public static String installDir;
    public static void setInstallDir(Context context) {
        File f = context.getExternalCacheDir();
        // getExternalCacheDir can return null while external storage is unavailable. It is
        // therefore retried up to ten more times with 100 ms pauses, about one second in all,
        // before falling back to the external storage root.
        if (f == null){
            for (int i = 10; i > 0; i--){
                f = context.getExternalCacheDir();
                if(f != null){
                    break;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        String appPahtString;
        if (f != null) {
            appPahtString = f.getAbsolutePath();
        } else {
            appPahtString = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
        }
        Log.e("Main", "appPahtString = " + appPahtString);
        // Keeps the path up to the slash before the first "Android". For example,
        // /storage/emulated/0/Android/data/app/cache gives /storage/emulated/0. Without "Android"
        // in the path, installDir keeps its previous value.
        int localStringToken = appPahtString.indexOf("Android");
        if (localStringToken != -1) {
            installDir = appPahtString.substring(0, localStringToken - 1);
        }

        Log.e("Main", "installDir = " + installDir);
    }

}
