/*
 * Application subclass that stores itself in a static field at start and, on Android 8 and later,
 * registers the app's notification channel.
 */
package com.dalterio.earlyshuttle.common;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

/**
 * Keeps itself for LocalDataBase and creates the channel NotificationHelper posts to.
 */
public class ApniShuttleApp extends Application {

    /**
     * Null until onCreate runs.
     */
    private static ApniShuttleApp application;

    public static ApniShuttleApp getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // Notification channels exist only from API 26, so older versions skip this. The same
        // string serves as the channel's id and its name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("EarlyShuttle Notification", "EarlyShuttle Notification", NotificationManager.IMPORTANCE_DEFAULT);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }
}
