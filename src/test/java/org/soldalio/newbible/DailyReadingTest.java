/*
 * Robolectric tests of reading plans. They cover starting and stopping a plan through its dialog,
 * the date range and the month grouping of days, and expansion surviving a recreate. They also
 * cover a day's chapter opening the Bible, progress from viewed chapters and read days, and when
 * reminder alarms fire. The start and remind helpers write plans straight through PlanDBService.
 * The alarms helper reads the alarm manager's shadow, and openPlans waits for the list's three
 * plans.
 */
package org.soldalio.newbible;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.soldalio.newbible.activity.LaunchActivity;
import org.soldalio.newbible.dao.model.Plan;
import org.soldalio.newbible.fragment.DailyReadingFragment;
import org.soldalio.newbible.fragment.PlanFragment;
import org.soldalio.newbible.model.PlanMode;
import org.soldalio.newbible.service.BackStackService;
import org.soldalio.newbible.service.db.PlanDBService;
import org.soldalio.newbible.service.db.cache.DailyReadingCache;
import org.soldalio.newbible.service.notifications.NotificationDataService;
import org.soldalio.newbible.util.Settings;

import java.util.Calendar;
import java.util.List;

import theological.bible.dictionary.offline.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DailyReadingTest extends AppTest {

    /**
     * Milliseconds in an hour; notify times are stored as milliseconds since midnight.
     */
    private static final long HOUR = 3600000L;

    @Test
    public void startingAPlanAsksModeAndReminderAndStoppingClearsThem() {
        startApp();
        RecyclerView list = openPlans();
        assertEquals("The Gospel of John | Start", texts(row(list, 0).itemView));

        click(row(list, 0).itemView);
        AlertDialog dialog = (AlertDialog) waitFor(ShadowDialog::getLatestDialog);
        ((RadioGroup) dialog.findViewById(R.id.modeRadioGroup)).check(PlanMode.TWO_WEEKS.getId());
        TimePicker timePicker = dialog.findViewById(R.id.timePicker);
        timePicker.setHour(7);
        timePicker.setMinute(30);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> texts(row(list, 0).itemView).equals("The Gospel of John | In two weeks | 0% read | Stop"));
        Plan plan = service(PlanDBService.class).readById(1);
        assertEquals(14, plan.getPlanDays().size());
        // 7:30 becomes 7 × 3,600,000 + 1,800,000 = 27,000,000 ms after midnight.
        assertEquals(7 * HOUR + HOUR / 2, plan.getNotify_time());
        assertEquals(1, alarms().getScheduledAlarms().size());

        // The action text of a started plan stops it, which zeroes its mode and notify time and
        // leaves no alarms.
        click(row(list, 0).itemView.findViewById(R.id.actionTextView));
        waitFor(() -> texts(row(list, 0).itemView).equals("The Gospel of John | Start"));
        assertEquals(0, plan.getMode_id());
        assertEquals(0, plan.getNotify_time());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void aPlanShowsItsDatesModeAndDaysByMonthAndKeepsExpansionOverRestore() {
        startApp();
        // Plan 2 runs 14 days from December 20, 2024.
        start(2, PlanMode.TWO_WEEKS, 2024, Calendar.DECEMBER, 20);
        click(row(openPlans(), 1).itemView);
        waitFor(() -> top() instanceof PlanFragment);
        // 14 days from Dec 20 end on Jan 2 and fall in two months, sorted by date, not by name.
        assertEquals("12/20/2024 - 01/02/2025", ((TextView) view(R.id.dateTextView)).getText().toString());
        assertEquals("In two weeks", ((TextView) view(R.id.modeTextView)).getText().toString());
        RecyclerView days = view(R.id.recyclerView);
        waitFor(() -> days.getAdapter() != null && days.getAdapter().getItemCount() == 2);
        assertEquals("December, 2024", rowText(days, 0, R.id.nameTextView));
        assertEquals("January, 2025", rowText(days, 1, R.id.nameTextView));

        click(row(days, 1).itemView);
        // Expanding January adds its two days to the two month headers, making 4 rows. Day 1 is
        // December 20, so January 1 is day 13 and January 2 is day 14.
        assertEquals(4, days.getAdapter().getItemCount());
        assertEquals("Day 13 · Wed, Jan 1", rowText(days, 2, R.id.dayTextView));

        // After the recreate the January expansion must still be open, so the row count stays at
        // 4.
        recreate();
        assertTrue(top() instanceof PlanFragment);
        RecyclerView restored = view(R.id.recyclerView);
        waitFor(() -> restored.getAdapter() != null && restored.getAdapter().getItemCount() == 4);
    }

    @Test
    public void aDaysChapterOpensTheBibleAndViewedChaptersAndReadDaysCountAsProgress() {
        startApp();
        // John 1-3 over a week fall on days 1, 3 and 5.
        start(1, PlanMode.WEEK, 2024, Calendar.MARCH, 1);
        click(row(openPlans(), 0).itemView);
        waitFor(() -> top() instanceof PlanFragment);
        RecyclerView days = view(R.id.recyclerView);
        click(row(days, 0).itemView);
        // With the first month expanded, row 3 is the third day, so its read box marks plan day
        // index 2.
        click(row(days, 3).itemView.findViewById(R.id.readCheckBox));
        waitFor(() -> service(PlanDBService.class).readById(1).getPlanDays().get(2).isReaded());

        ViewGroup chapters = row(days, 1).itemView.findViewById(R.id.chaptersLayout);
        assertEquals("John 1", ((TextView) chapters.getChildAt(0)).getText().toString());
        // The listener is registered only around the click, so it catches the event that the
        // chapter click posts.
        DictionaryTest.ReopenListener reopen = new DictionaryTest.ReopenListener();
        EventBus.getDefault().register(reopen);
        click(chapters.getChildAt(0));
        EventBus.getDefault().unregister(reopen);
        assertTrue(BackStackService.getInstance().isDailyReadingStack());
        // Genesis has 3 chapters and Psalms 2, so John 1 is the sixth page.
        assertEquals(5, Settings.getInstance().getLastPage());
        assertTrue(Settings.getInstance().isBible());
        assertNotNull(reopen.event);

        // What the page's complete button does.
        service(PlanDBService.class).viewChapter(DailyReadingCache.getChapterDay());
        RecyclerView list = openPlans();
        // John 1 counts as viewed and John 2's day as read, so 2 of the 3 chapters show as 66%.
        waitFor(() -> texts(row(list, 0).itemView).contains("66% read"));
    }

    @Test
    public void aDueReminderPostsTheNotificationThatOpensTheApp() {
        startApp();
        // Plan 3 gets a reminder at 21:00, which is 21 × 3,600,000 = 75,600,000 ms.
        remind(3, 21 * HOUR);
        // Passing the plans to setNewPlans schedules their alarms, and firing the next one posts
        // the notification.
        NotificationDataService.getInstance().setNewPlans(service(PlanDBService.class).readAll());
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        idle(100);
        NotificationManager manager = (NotificationManager) activity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        assertEquals("The whole sample", notifications.get(0).extras.getString(Notification.EXTRA_TITLE));
        // Tapping the notification must start LaunchActivity, the app's normal entry point.
        assertEquals(LaunchActivity.class.getName(),
                shadowOf(notifications.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aReminderComesNextAtItsTimeTodayOrOnceItHasPassedTomorrow() {
        startApp();
        // The time is cut to a whole minute, because a notify time keeps only hours and minutes.
        long minute = System.currentTimeMillis() / 60000 * 60000;
        remind(1, timeOfDay(minute + 2 * HOUR));
        remind(2, timeOfDay(minute - 2 * HOUR));
        NotificationDataService.getInstance().setNewPlans(service(PlanDBService.class).readAll());
        // Each getNextScheduledAlarm call takes the earliest alarm. Plan 1's reminder, two hours
        // ahead, comes today at minute + 2 h. Plan 2's reminder, two hours past, comes tomorrow at
        // minute − 2 h + 24 h = minute + 22 h.
        assertEquals(minute + 2 * HOUR, alarms().getNextScheduledAlarm().getTriggerAtMs());
        assertEquals(minute + 22 * HOUR, alarms().getNextScheduledAlarm().getTriggerAtMs());
    }

    private RecyclerView openPlans() {
        open(DailyReadingFragment.class);
        RecyclerView list = view(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        return list;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) activity.getApplicationContext().getSystemService(Context.ALARM_SERVICE));
    }

    private static void start(long planId, PlanMode planMode, int year, int month, int day) {
        Plan plan = service(PlanDBService.class).readById(planId);
        Calendar calendar = Calendar.getInstance();
        // clear zeroes the time fields, so the start date is midnight of that day in the default
        // zone.
        calendar.clear();
        calendar.set(year, month, day);
        plan.setStart_date(calendar.getTimeInMillis());
        service(PlanDBService.class).startPlan(plan, planMode);
    }

    private static void remind(long planId, long notifyTime) {
        Plan plan = service(PlanDBService.class).readById(planId);
        plan.setNotify(true);
        plan.setNotify_time(notifyTime);
        // The notify flag and time are set before startPlan, which starts the plan in WEEK mode.
        service(PlanDBService.class).startPlan(plan, PlanMode.WEEK);
    }

    private static long timeOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // For example, 21:05 gives 21 × 3,600,000 + 5 × 60,000 = 75,900,000.
        return calendar.get(Calendar.HOUR_OF_DAY) * HOUR + calendar.get(Calendar.MINUTE) * 60000L;
    }

    /** Saves the state and builds the activity again from it, as a rotation does. */
    private void recreate() {
        // The fresh activity replaces the field, so later view lookups use the rebuilt fragment.
        activity = controller.recreate().get();
        idle(300);
    }
}
