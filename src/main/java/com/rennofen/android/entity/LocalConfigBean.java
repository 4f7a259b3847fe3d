/*
 * Keeps three local switches in one shared instance and, on every setter call, stores the whole
 * instance in ACache under the key localConfig. init must supply the application context first,
 * because getSingleston and each setter pass mContext to ACache.get.
 */
package com.rennofen.android.entity;

import android.content.Context;

import com.rennofen.android.MyApplication;
import com.rennofen.android.utils.ACache;

/**
 * @描述: 本地配置上下文
 */
public class LocalConfigBean extends BaseDate{

    private static LocalConfigBean localConfigBean;
    private static Context mContext;
    public boolean pushSetting =true;//默认开启接收推送通知
    public boolean downloadWifiSetting = true;//默认为仅在wifi下缓存
    public boolean downloadCompleteNoticeSetting = true;//默认打开缓存完成通知设置

    private LocalConfigBean(){}

    /**
     * Synchronized lazy load: the first call returns the object stored under localConfig if there
     * is one, or else a new instance with the defaults above. Later calls return that same
     * instance without reading the cache again.
     */
    public static synchronized  LocalConfigBean getSingleston(){
        if (localConfigBean==null){
            if (ACache.get(mContext).getAsObject("localConfig")==null){
                localConfigBean = new LocalConfigBean();
            }else{
                localConfigBean = (LocalConfigBean) ACache.get(mContext).getAsObject("localConfig");
            }

        }
        return localConfigBean;
    }
    public static void init(MyApplication context){
        mContext = context;
    }

    public void setPushSetting(boolean pushSetting) {
        this.pushSetting = pushSetting;
        ACache.get(mContext).put("localConfig",this);
    }

    public void setDownloadWifiSetting(boolean downloadWifiSetting) {
        this.downloadWifiSetting = downloadWifiSetting;
        ACache.get(mContext).put("localConfig",this);
    }

    public void setDownloadCompleteNoticeSetting(boolean downloadCompleteNoticeSetting) {
        this.downloadCompleteNoticeSetting = downloadCompleteNoticeSetting;
        ACache.get(mContext).put("localConfig",this);
    }
}
