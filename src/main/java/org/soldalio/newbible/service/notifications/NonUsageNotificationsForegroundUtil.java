/*
 * Posts a reminder notification for users who have not used the app, and removes it again.
 * startForeground builds a one-shot tap intent to LaunchActivity carrying a nonUsage extra, logs
 * an analytics event, and hands everything to BaseForegroundUtil with big text enabled.
 * cancelNotifications removes it using the same fixed id 15000.
 */
package org.soldalio.newbible.service.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.soldalio.newbible.activity.LaunchActivity;
import org.soldalio.newbible.analytics.AnalyticsEvent;
import org.soldalio.newbible.analytics.AnalyticsModule;

import theological.bible.dictionary.offline.R;

public class NonUsageNotificationsForegroundUtil {

    public static void startForeground(Context context) {

        Intent notificationIntent = new Intent(context, LaunchActivity.class);
        notificationIntent.setAction("ACTION.MAIN_ACTION");
        notificationIntent.putExtra("nonUsage", true);
        // CLEAR_TOP with SINGLE_TOP reuses a LaunchActivity already at the top of the task,
        // delivering the intent to it instead of stacking a new copy.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // 15000 is both this request code and the notification id, and cancelNotifications must
        // use the same id. FLAG_ONE_SHOT lets the intent fire only once; Android 12 and later also
        // require FLAG_IMMUTABLE or FLAG_MUTABLE.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 15000, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        String title = context.getResources().getString(R.string.app_name);
        String content = context.getResources().getString(R.string.non_usage_notification_content);

        // The event is logged before posting, so it is recorded even when the notification is not
        // shown.
        AnalyticsModule.logger().logEvent(AnalyticsEvent.SHOW_NOT_USED_NOTIFICATION);

        BaseForegroundUtil.showNotification(
                context,
                "bible_non_usage_notification_channel",
                "BibleNonUsage Notifications",
                title,
                content,
                15000,
                pendingIntent,
                true
        );

    }

    public static void cancelNotifications(Context context) {
        BaseForegroundUtil.cancelNotifications(context, 15000);
    }
}
