/*
 * Broadcast receiver that classifies connectivity as none, mobile or wifi and sends each result,
 * with the previous state, to registered listeners. getInstance lazily creates one shared
 * instance. Listeners are added with setOnNetWorkChange, which ignores duplicates, and removed
 * with delOnNetWorkChange. Every handled broadcast notifies all listeners, even when the state has
 * not changed, so old can equal cur.
 */
package com.rennofen.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rennofen.android.utils.MyLogUtils;

import java.util.ArrayList;
import java.util.List;

public class NetworkChange extends BroadcastReceiver {
    private static NetworkChange networkChange;
    /**
     * State codes; each onChange call also passes all three so listeners can compare old and cur
     * against them.
     */
    public final int wifi=2;
    public final int mobile=1;
    public final int none=0;
    /**
     * Starts as none, so the first notification reports old as 0.
     */
    public int oldState=0;

    public List<OnNetWorkChange> onNetWorkChange=new ArrayList<>();
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr==null){
            return;
        }
        NetworkInfo mobInfo=connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo =connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // If either NetworkInfo is null, no listener is notified and oldState keeps its value.
        if (onNetWorkChange!=null&&mobInfo!=null&&wifiInfo!=null) {
            if (!mobInfo.isConnected()&&!wifiInfo.isConnected()){
                MyLogUtils.e("___监听网络不可以用");
                setChange(none);
            }else if (mobInfo.isConnected()){
                setChange(mobile);
            }else if (wifiInfo.isConnected()){
                setChange(wifi);
            }
        }
    }
    public static NetworkChange getInstance(){
        if (networkChange == null) {
            networkChange = new NetworkChange();
        }
        return networkChange;
    }

    public void setOnNetWorkChange(OnNetWorkChange onNetWorkChange) {
        // Duplicates are judged by equals, so one listener is registered at most once.
        if (this.onNetWorkChange.contains(onNetWorkChange)) {
            return;
        }
        this.onNetWorkChange.add(onNetWorkChange);
    }
    public void delOnNetWorkChange(OnNetWorkChange onNetWorkChange) {
        if (this.onNetWorkChange.contains(onNetWorkChange)) {
            this.onNetWorkChange.remove(onNetWorkChange);
        }
    }
    private void setChange(int state){

        // Adding or removing a listener from inside onChange would throw
        // ConcurrentModificationException during this loop.
        for (OnNetWorkChange t:onNetWorkChange) {
            t.onChange(wifi,mobile,none,oldState,state);
        }
        // Updated only after all listeners run, so each of them sees the previous state as old.
        oldState=state;
    }
    public interface OnNetWorkChange{
        void onChange(int wifi,int mobile,int none,int old,int cur);
    }
}
