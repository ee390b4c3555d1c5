/*
 * Drives the push path under Robolectric. It covers topic subscription, storing a push, showing it
 * as a notification whose tap opens the list activity, and refreshing the list when another push
 * arrives.
 */
package com.braratec.maroc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.braratec.maroc.activity.ActivityNotification;
import com.braratec.maroc.notification.FCM;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startSubscribesToPackageTopic() {
        // Nothing here subscribes, so the package-named topic must already be subscribed by app
        // startup.
        assertTrue(FirebaseMessaging.getInstance().topics.contains("com.braratec.maroc"));
    }

    @Test
    public void pushIsStoredShownAndListed() {
        FCM fcm = Robolectric.setupService(FCM.class);
        NotificationManager manager = fcm.getSystemService(NotificationManager.class);
        // A push with an empty data map must produce no notification.
        fcm.onMessageReceived(new RemoteMessage(Map.of()));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        fcm.onMessageReceived(new RemoteMessage(Map.of("title", "First", "message", "Hi", "url", "http://a.b/")));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("First", notification.extras.getString(Notification.EXTRA_TITLE));
        ActivityNotification activity = open(notification);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://a.b/", view.getDataString());
        // Item 0 is the newest row, and column 1 is its title.
        assertEquals("First", ((Cursor) activity.getListAdapter().getItem(0)).getString(1));

        // The empty url means tapping this notification must open no link, which the final
        // assertion checks.
        fcm.onMessageReceived(new RemoteMessage(Map.of("title", "Second", "message", "Yo", "url", "")));
        // Idling runs pending main-thread work, including local broadcast delivery. This lets the
        // receiver swap in a cursor holding both rows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Second", ((Cursor) activity.getListAdapter().getItem(0)).getString(1));
        assertEquals(2, activity.getListAdapter().getCount());
        activity = open(shadowOf(manager).getAllNotifications().get(0));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static ActivityNotification open(Notification notification) {
        // Takes the intent saved in the tap PendingIntent and checks that it targets
        // ActivityNotification. The activity is then launched through its full lifecycle with that
        // intent.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ActivityNotification.class.getName(), tap.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityNotification.class, tap).setup().get();
    }
}
