package com.rennofen.android.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Builds and posts a status-bar notification: NotifyHelper.with(ctx).title(..).message(..).show().
 */
public class NotifyHelper {
    private static final String CHANNEL = "download";
    private static int nextId = 1;

    private final Context context;
    private final NotificationCompat.Builder builder;

    private NotifyHelper(Context context) {
        this.context = context.getApplicationContext();
        this.builder = new NotificationCompat.Builder(this.context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_sys_download_done);
    }

    public static NotifyHelper with(Context context) {
        return new NotifyHelper(context);
    }

    public NotifyHelper autoCancel(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    public NotifyHelper when(long when) {
        builder.setWhen(when);
        return this;
    }

    public NotifyHelper defaults(int defaults) {
        builder.setDefaults(defaults);
        return this;
    }

    public NotifyHelper title(String title) {
        builder.setContentTitle(title);
        return this;
    }

    public NotifyHelper message(String message) {
        builder.setContentText(message);
        return this;
    }

    public NotifyHelper ticker(String ticker) {
        builder.setTicker(ticker);
        return this;
    }

    public void show() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "下载", NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(nextId++, builder.build());
    }
}
