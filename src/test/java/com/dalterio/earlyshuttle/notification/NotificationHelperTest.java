/*
 * Robolectric test that the app's notification channel already exists once the application is up,
 * and that displayNotification posts a single notification on that channel carrying the given
 * title and text.
 */
package com.dalterio.earlyshuttle.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    @Test
    public void notificationIsPostedOnTheAppChannel() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is checked before any notification is posted, so it must exist without
        // displayNotification having run.
        assertNotNull(manager.getNotificationChannel("EarlyShuttle Notification"));
        NotificationHelper.displayNotification(app, "Ride booked", "Bus KA01AB1234 at 08:00 AM");
        ShadowNotificationManager shadow = shadowOf(manager);
        // Exactly one notification is posted, and it is read back under id 1.
        assertEquals(1, shadow.size());
        Notification shown = shadow.getNotification(1);
        assertEquals("EarlyShuttle Notification", shown.getChannelId());
        // Title and text are read from the notification's extras, where the builder stores them.
        assertEquals("Ride booked", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Bus KA01AB1234 at 08:00 AM", shown.extras.getString(Notification.EXTRA_TEXT));
    }
}
