/*
 * Returns true only when a ConnectivityManager exists and reports an active network that is
 * available, and false otherwise.
 */
package com.rennofen.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    public static boolean isNetworkAvailable(Context context){
        boolean available;
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm == null){
            return false;
        }else {
            NetworkInfo nwi = cm.getActiveNetworkInfo();
            available = nwi != null && nwi.isAvailable();
        }
        return available;
    }
}
