package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for Umeng push's PushAgent (a push service that is not rebuilt): no push ever arrives.
 * Registering the device fails (there is no push server); switching push on or off succeeds.
 */
public class PushAgent {
    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onFailure("-1", "no push service");
    }

    public void onAppStart() {
    }

    public void enable(IUmengCallback callback) {
        callback.onSuccess();
    }

    public void disable(IUmengCallback callback) {
        callback.onSuccess();
    }
}
