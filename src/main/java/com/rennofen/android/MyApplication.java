package com.rennofen.android;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.data.GlobalOption;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.DownloadBean;
import com.rennofen.android.entity.LocalConfigBean;
import com.rennofen.android.entity.UpdateVersionsBean;
import com.rennofen.android.greendao.gen.DaoMaster;
import com.rennofen.android.greendao.gen.DaoSession;
import com.rennofen.android.receiver.BaseIUmengRegisterCallback;
import com.rennofen.android.receiver.NetworkChange;
import com.rennofen.android.utils.ACache;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.OsUtil;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The app: sets up the REST client, the local stores, the download database, the network watcher,
 * the image library and push before any screen starts.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    /** Members of the current class, as the class screen last counted them. */
    public static int classmemebercount;
    /** The user agreed to play videos without Wi-Fi. */
    public static boolean PlayNoWIFI;

    private DaoSession daoSession;

    public static MyApplication newInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ApiAll.init();
        GlobalOption.setInstallDir(this);
        GlobalOption.init(this);
        DownloadBean.init(this);
        LocalConfigBean.init(this);
        UpdateVersionsBean.init(this);
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "rennofen.db").getWritableDb()).newSession();
        // Registered in code: the listeners live on this one receiver instance.
        registerReceiver(NetworkChange.getInstance(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).build());
        PushAgent.getInstance(this).register(new BaseIUmengRegisterCallback(this));
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Headers the video servers expect from the player.
     */
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("referer", "www.app-site.example");
        return headers;
    }

    /**
     * Fetches how long the member may open each downloaded course (read back through
     * Utils.getTimeLimits) and marks in the preferences "rennofen" whether the member has
     * membership information (a membership's end time, annualFeeEffectiveTime).
     */
    public void getCourseTimeLimit() {
        if (!UserUtils.isLogin()) {
            return;
        }
        ApiAll.synchronizeMemberDownloadCourseOrder(this, OsUtil.getAndroid_id(this), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseResponseEntity entity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if (entity != null && entity.isOk() && entity.result != null) {
                    ACache.get(MyApplication.this).put(Utils.COURSE_TIME_LIMIT, entity.result);
                    getSharedPreferences("rennofen", Context.MODE_PRIVATE).edit().putBoolean("has_memeber_info", UserUtils.getSingleston().annualFeeEffectiveTime > 0).apply();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
            }
        });
    }
}
