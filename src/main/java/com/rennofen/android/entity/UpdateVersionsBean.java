/*
 * Process-wide holder of a version list, loaded lazily from the disk cache under the key
 * updateBean and written back when asked. init has to run first, because it sets the only context
 * used for cache access.
 */
package com.rennofen.android.entity;

import android.content.Context;

import com.rennofen.android.MyApplication;
import com.rennofen.android.utils.ACache;

import java.util.ArrayList;
import java.util.List;

public class UpdateVersionsBean extends BaseDate {

    private static UpdateVersionsBean updateVersionsBean;
    private static Context mContext;

    public static UpdateVersionsBean getSingleston() {
        // Only the first call reads the cache; later calls return the same instance, even if the
        // cache has changed since.
        if (updateVersionsBean == null) {
            if (ACache.get(mContext).getAsObject("updateBean") == null) {
                updateVersionsBean = new UpdateVersionsBean();
            } else {
                updateVersionsBean = (UpdateVersionsBean) ACache.get(mContext).getAsObject("updateBean");
            }
        }
        return updateVersionsBean;
    }

    public static void init(MyApplication context) {
        mContext = context;
    }

    public void saveUpdateBean() {
        ACache.get(mContext).put("updateBean", updateVersionsBean);
    }


    public List<UpdateResEntity> mVersionList;

    private UpdateVersionsBean() {

    }

    /**
     * Only replaces the list in memory; call saveUpdateBean() afterwards to write it to the cache.
     */
    public void saveUpdateBean(List<UpdateResEntity> versionList) {
        if (mVersionList == null) {
            mVersionList = new ArrayList<>();
        }
        this.mVersionList = versionList;
    }
}
