/*
 * Walks the given plans and, for each, builds a broadcast PendingIntent to PlanAlarmReceiver keyed
 * by the plan id, then either sets a daily alarm from the next notify time or cancels it. When an
 * alarm fires, PlanAlarmReceiver reads the plan id and title from the extras and posts a
 * notification that opens LaunchActivity.
 */
package org.soldalio.newbible.service.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.List;

import org.soldalio.newbible.BaseApplication;
import org.soldalio.newbible.activity.LaunchActivity;
import org.soldalio.newbible.dao.model.Plan;
import org.soldalio.newbible.util.CalendarUtil;

import theological.bible.dictionary.offline.R;

/**
 * Daily reading reminders: one repeating alarm per plan, keyed by the plan id.
 */
public class NotificationDataService {

    private NotificationDataService() {
    }

    public static NotificationDataService getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * Schedules the reminder of every started plan with notify on, and cancels the others.
     */
    public void setNewPlans(List<Plan> plans) {
        Context context = BaseApplication.getContext();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) return;
        for (Plan plan : plans) {
            Intent intent = new Intent(context, PlanAlarmReceiver.class);
            intent.putExtra("planId", plan.getId());
            intent.putExtra("planTitle", plan.getTitle());
            // The same receiver intent and request code as an earlier call give the same
            // PendingIntent, so a new alarm replaces the old one and cancel finds it; extras are
            // not compared, and FLAG_UPDATE_CURRENT writes the current title into them.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, plan.getId().intValue(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            if (plan.isStarted() && plan.isNotify()) {
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                        getNextTime(plan.getNotify_time(), System.currentTimeMillis()),
                        AlarmManager.INTERVAL_DAY, pendingIntent);
            } else {
                alarmManager.cancel(pendingIntent);
            }
        }
    }

    /**
     * The first moment after now at notifyTime millis after local midnight: today, or tomorrow
     * once today's has passed.
     */
    private long getNextTime(long notifyTime, long now) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(CalendarUtil.getInstance().getTimeOfDay(now, notifyTime));
        // A notify time of 8:30 is 30,600,000 ms: at 9:00 today's 8:30 has passed and the alarm
        // starts tomorrow, at 8:00 it starts today; a time exactly equal to now also moves to
        // tomorrow.
        if (calendar.getTimeInMillis() <= now) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Shows a due reminder; tapping it opens the app.
     */
    public static class PlanAlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Put as a long and read as an int, to match the request code the alarm used; a
            // missing extra gives 0.
            int planId = (int) intent.getLongExtra("planId", 0);
            Intent openIntent = new Intent(context, LaunchActivity.class);
            openIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, planId, openIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // Notification id 16000 + planId gives each plan its own notification, so a later
            // reminder of a plan replaces its earlier one.
            BaseForegroundUtil.showNotification(
                    context,
                    "bible_plan_notification_channel",
                    "BiblePlan Notifications",
                    intent.getStringExtra("planTitle"),
                    context.getString(R.string.plan_notify_content),
                    16000 + planId,
                    pendingIntent);
        }
    }

    private static class SingletonHelper {
        private static final NotificationDataService INSTANCE = new NotificationDataService();
    }
}
