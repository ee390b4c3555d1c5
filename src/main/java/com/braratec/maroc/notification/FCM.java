/*
 * Receives Firebase data messages, saves each one to the local database, shows a system
 * notification that opens ActivityNotification, and then sends an in-process broadcast so open
 * screens can refresh. onMessageReceived reads title, message and url from the data map and hands
 * them to the static showNotification, which any Context can call. The database row is written
 * before the broadcast goes out.
 */
package com.braratec.maroc.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.braratec.maroc.R;
import com.braratec.maroc.activity.ActivityNotification;
import com.braratec.maroc.data.DatabaseHelper;
import com.braratec.maroc.utils.Constant;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FCM extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only messages with a non-empty data payload are handled; a message with no data keys
        // gets no notification and no broadcast.
        if (remoteMessage.getData().size() > 0) {

            Map<String, String> data = remoteMessage.getData();

            // A missing key gives null from the map, and that null is passed through to the
            // database and notification unchanged.
            showNotification(this.getApplication(), data.get("title"), data.get("message"), data.get("url"));

            //Broadcasting new notification
            broadcastNewNotification();
        }
    }

    public static void showNotification(Context context, String title, String message, String url) {

        //inserting notification message into database
        DatabaseHelper mDatabaseHelper = new DatabaseHelper(context);
        mDatabaseHelper.openDataBase();
        // The row is stored before the notification is built.
        mDatabaseHelper.insertData(title, message, url);

        Intent intent = new Intent(context, ActivityNotification.class);
        intent.putExtra(Constant.FCM_TITLE, title);
        intent.putExtra(Constant.FCM_MESSAGE, message);
        intent.putExtra(Constant.FCM_URL, url);
        // This flag lets the opened activity tell that it was launched from a push.
        intent.putExtra(Constant.FCM_PUSH, true);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder ncBuilder;
        // Android 8.0 and later need a channel; calling createNotificationChannel again with the
        // existing "Push" id does not reset its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel("Push", context.getResources().getString(R.string.push_notification), importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationManager.createNotificationChannel(notificationChannel);

            ncBuilder = new NotificationCompat.Builder(context, "Push")
                    .setSmallIcon(R.drawable.ic_notify)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSound(null)
                    .setAutoCancel(true);

        } else {
            // Before Android 8.0 the channel id is ignored.
            ncBuilder = new NotificationCompat.Builder(context, "Push")
                    .setSmallIcon(R.drawable.ic_notify)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSound(null)
                    .setAutoCancel(true);
        }

        // NEW_TASK is needed to start an activity from a service context; CLEAR_TASK makes it
        // start in a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // With request code 0 and FLAG_UPDATE_CURRENT, one PendingIntent is reused and its extras
        // are replaced by the latest message.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        ncBuilder.setContentIntent(resultPendingIntent);
        // The fixed id 0 makes each new notification replace the previous one.
        notificationManager.notify(0, ncBuilder.build());

    }

    /**
     * Broadcasting new notification
     */
    private void broadcastNewNotification() {
        // Only receivers registered with LocalBroadcastManager in this process for this action get
        // it.
        Intent intent = new Intent(Constant.NEW_NOTI);
        LocalBroadcastManager.getInstance(FCM.this).sendBroadcast(intent);
    }

}
