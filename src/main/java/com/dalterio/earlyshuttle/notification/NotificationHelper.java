package com.dalterio.earlyshuttle.notification;

import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Posts to channel id "EarlyShuttle Notification"; this class never creates that channel, and on
 * Android 8+ nothing is shown until it exists.
 */
public class NotificationHelper {

    /*
     * This method will be called to create and display Android Notification with
     * channel or channel_id
     * */
    public static void displayNotification(Context context, String title, String body) {

        // Here is code to create and display Android Notification
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "EarlyShuttle Notification")
                .setSmallIcon(android.R.drawable.ic_dialog_alert)
                .setContentTitle(title)
                .setContentText(body)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);    // set priority of notification

        // called to display notification
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // The fixed id 1 makes each new notification replace the one still shown, so only the
        // latest message stays visible.
        notificationManager.notify(1, mBuilder.build());
    }
}
