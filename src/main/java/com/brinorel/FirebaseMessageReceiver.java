/*
 * Turns a push message into a single custom-layout notification that opens MainActivity when
 * tapped. onMessageReceived reads the title and body, wraps a MainActivity intent in a one-shot
 * PendingIntent, and fills a RemoteViews layout with the text and icon. It registers the channel
 * on Android O and later, then posts under a fixed id.
 */
package com.brinorel;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.brinorel.ui.MainActivity;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Shows each incoming message that carries a non-null getNotification() as one notification; messages without it
 * are ignored.
 */
public class FirebaseMessageReceiver extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // A message with no notification part, such as one carrying only data, falls through and
        // posts nothing.
        if (remoteMessage.getNotification() != null){
            String title = remoteMessage.getNotification().getTitle();
            String message = remoteMessage.getNotification().getBody();

            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP: if MainActivity is already in the task, the activities above it are
            // removed and it is brought forward, rather than a new copy being stacked on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ONE_SHOT lets this PendingIntent be sent only once, so it cannot launch the
            // activity a second time.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

            // The channel id must match the id of the channel created below; on Android O and
            // later a notification posted to a channel that does not exist is not shown.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this.getApplicationContext(), "notification_channel");
            notificationBuilder.setSmallIcon(R.drawable.micro_business_icon_welcome);
            // auto cancel
            notificationBuilder.setAutoCancel(true);
            // The pattern alternates wait and vibrate durations in milliseconds, starting with a
            // wait: 1000 ms off, 1000 ms on, 1000 ms off, 1000 ms on, 1000 ms off.
            notificationBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
            // only alert once
            notificationBuilder.setOnlyAlertOnce(true);
            notificationBuilder.setContentIntent(pendingIntent);

            // The custom layout replaces the standard content area, so the title and body appear
            // only through the R.id.title and R.id.message views set here.
            RemoteViews contentView = new RemoteViews(getApplicationContext().getPackageName(),R.layout.notification);
            contentView.setTextViewText(R.id.title,title);
            contentView.setTextViewText(R.id.message,message);
            contentView.setImageViewResource(R.id.icon,R.drawable.micro_business_icon_welcome);

            notificationBuilder.setContent(contentView);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Channels exist only from API 26. Creating a channel whose id already exists does not
            // reset its importance, so repeating this call on every message keeps whatever the
            // user changed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                NotificationChannel notificationChannel = new NotificationChannel("notification_channel","web_app",NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            // With the fixed id 0, each message replaces the one still showing instead of
            // stacking. Because of setOnlyAlertOnce, a replacement does not vibrate again while
            // the earlier notification is still visible.
            notificationManager.notify(0,notificationBuilder.build());
        }



    }


}
