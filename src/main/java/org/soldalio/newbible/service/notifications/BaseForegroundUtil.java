/*
 * Builds and posts app notifications and cancels them by id. showNotification first ensures the
 * channel exists through createChannel, then fills a compat builder with title, text, launcher
 * icons, tap intent and an optional big-text style before posting under the given id.
 * cancelNotifications removes a posted notification by that same id on a background thread.
 * Failures while posting or cancelling are swallowed, so callers get no signal when nothing is
 * shown.
 */
package org.soldalio.newbible.service.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import theological.bible.dictionary.offline.R;

public class BaseForegroundUtil {
    /**
     * Same as the full overload with bigText false, so the content shows on a single collapsed
     * line.
     */
    public static void showNotification(Context context, String channelId, String channelName, String title, String content, int notificationId, PendingIntent pendingIntent) {
        showNotification(context, channelId, channelName, title, content, notificationId, pendingIntent, false);
    }

    /**
     * bigText true shows the full content as expanding big text. Otherwise only one collapsed line
     * of text shows.
     */
    public static void showNotification(Context context, String channelId, String channelName, String title, String content, int notificationId, PendingIntent pendingIntent, boolean bigText) {
        // The launcher bitmap is decoded on every call and then scaled to 128 by 128 pixels
        // without filtering for the large icon.
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

        NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // On Android 8.0 and later a notification is not shown unless its channel exists, so the
        // channel is created before posting; creating it again with the same id is harmless.
        createChannel(mNotifyManager, channelId, channelName);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);
        // Defaults, vibration and the sound set below only take effect before Android 8.0; from
        // then on the channel's settings decide.
        notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setContentText(content);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setLargeIcon(Bitmap.createScaledBitmap(bm, 128, 128, false));
        // Tapping fires pendingIntent and removes the notification.
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);

        if (bigText) {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(content);
            notificationBuilder.setStyle(bigTextStyle);
        }

        // Without a manager nothing is posted, and an exception from notify is dropped, so this
        // method never reports failure.
        if (mNotifyManager == null) {
            return;
        }

        try {
            mNotifyManager.notify(notificationId, notificationBuilder.build());
        } catch (Exception e) {
            return;
        }
    }

    /**
     * After the first creation, later calls with the same id do not change the channel's sound or
     * vibration.
     */
    public static void createChannel(NotificationManager notificationManager, String channelId, String channelName) {

        // if the build version greater than 25, we will create the NotificationChannel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // IMPORTANCE_DEFAULT lets the notification make sound but not pop up over the screen.
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
            mChannel.setDescription("Channel description");
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .build();
            mChannel.setSound(
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                    audioAttributes);

            mChannel.enableLights(true);
            mChannel.enableVibration(false);
            mChannel.enableLights(false);
            mChannel.setVibrationPattern(new long[]{0});

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);

            }


        }
    }


    /**
     * Cancels on a new thread so the caller never blocks; any exception, including one from a null
     * manager, is ignored.
     */
    public static void cancelNotifications(Context context, int id) {
        (new Thread(() -> {
            try {
                NotificationManager mNotificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancel(id);
            } catch (Exception e) {
            }
        })).start();
    }
}
