/*
 * Covers the side menu: which entries show in dictionary and Bible mode, the screen each entry
 * opens, and the day and night switch. It also covers the start-count prompts to rate and share,
 * the no-ads offer with its rewarded ad and purchase, and the reminder notification scheduled when
 * the app stops. Menu entries are found by id in the activity through menu, and dialogs through
 * ShadowDialog's latest dialog. restart destroys the running activity and sets first load before
 * starting again, which moves the start counter forward one start at a time.
 */
package org.soldalio.newbible;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.soldalio.newbible.activity.LaunchActivity;
import org.soldalio.newbible.activity.MainActivity;
import org.soldalio.newbible.fragment.DailyReadingFragment;
import org.soldalio.newbible.fragment.DailyVerseFragment;
import org.soldalio.newbible.fragment.FeedbackFragment;
import org.soldalio.newbible.fragment.FoldersListFragment;
import org.soldalio.newbible.fragment.NotesListFragment;
import org.soldalio.newbible.fragment.PagesFragment;
import org.soldalio.newbible.fragment.SettingsFragment;
import org.soldalio.newbible.fragment.StatisticsFragment;
import org.soldalio.newbible.fragment.SynchronizationFragment;
import org.soldalio.newbible.fragment.dictionary.MainDictionaryFragment;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.Settings;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import theological.bible.dictionary.offline.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MenuTest extends AppTest {

    /**
     * Menu entry texts in the order shown in dictionary mode, joined with a bar.
     */
    private static final String DICTIONARY_MENU = "Turn off ads | Bible | Notes | Day / night | Settings | Share the app | Feedback";
    private static final String SHARE_PROMPT = "Do you like the dictionary? Share it with your friends.";
    private static final String RATE_PROMPT = "Do you like the dictionary? Please rate it in the store.";

    @Test
    public void theModeEntriesSwitchTheModeAndReopenTheBaseScreenAndTheMenuFollows() {
        startApp();
        // Kept so that the later wait can require a new dictionary screen rather than this first
        // one.
        Fragment dictionary = top();
        assertEquals(DICTIONARY_MENU, texts(menu(R.id.itemsContainer)));

        click(menu(R.id.menuToBibleView));
        assertTrue(Settings.getInstance().isBible());
        waitFor(() -> top() instanceof PagesFragment);
        // Bible mode adds its own entries, and the menu is rebuilt after the switch, so the test
        // waits for the new list.
        waitFor(() -> texts(menu(R.id.itemsContainer)).equals("Turn off ads | Dictionary | Reading plans | Daily verses"
                + " | Favorites | Notes | Day / night | Settings | Statistics | Synchronization | Share the app | Feedback"));

        click(menu(R.id.menuToDictionaryView));
        assertTrue(Settings.getInstance().isDictionary());
        waitFor(() -> top() instanceof MainDictionaryFragment && top() != dictionary);
        waitFor(() -> texts(menu(R.id.itemsContainer)).equals(DICTIONARY_MENU));
    }

    @Test
    public void eachEntryOpensItsScreen() {
        startApp();
        click(menu(R.id.menuToBibleView));
        waitFor(() -> menu(R.id.menuReadingPlanView).getVisibility() == View.VISIBLE);
        // entries[i] must open screens[i]; the two arrays are paired by index and must stay the
        // same length.
        int[] entries = {R.id.menuReadingPlanView, R.id.menuDailyVerseView, R.id.menuFavoritesView, R.id.menuCommonNotesView,
                R.id.menuSettingsView, R.id.menuStatisticsView, R.id.menuSynchronizationView, R.id.menuFeedbackView};
        Class<?>[] screens = {DailyReadingFragment.class, DailyVerseFragment.class, FoldersListFragment.class, NotesListFragment.class,
                SettingsFragment.class, StatisticsFragment.class, SynchronizationFragment.class, FeedbackFragment.class};
        for (int i = 0; i < entries.length; i++) {
            View entry = menu(entries[i]);
            assertEquals(View.VISIBLE, entry.getVisibility());
            click(entry);
            Class<?> screen = screens[i];
            // The class is copied into a local first because the lambda can only capture an
            // effectively final variable.
            waitFor(() -> screen.isInstance(top()));
        }
    }

    @Test
    public void dayNightRecoloursTheOpenScreenAndTheMenuAndIsSaved() {
        startApp();
        Fragment day = top();
        click(menu(R.id.menuDayNightView));
        // Day and night reopens the top screen, so a different fragment must appear before any
        // colour is read.
        waitFor(() -> top() != day);
        idle(300);
        int night = ColorUtil.getColorByResId(R.color.background_n);
        assertEquals(night, ((ColorDrawable) top().getView().getBackground()).getColor());
        View menu = activity.getSupportFragmentManager().findFragmentById(R.id.menuContainer).getView();
        assertEquals(night, ((ColorDrawable) menu.getBackground()).getColor());
        // The menu picture switches to its night drawable, and dayMode is saved as false.
        assertEquals(R.drawable.menu_night_image, shadowOf(((ImageView) menu(R.id.photoMenuImageView)).getDrawable()).getCreatedFromResId());
        assertFalse(activity.getSharedPreferences("Settings_preference", Context.MODE_PRIVATE).getBoolean("dayMode", true));
    }

    @Test
    public void shareOpensItsDialogAndTheStartCountersPromptToRateAndShare() {
        List<Intent> opened = new ArrayList<>();
        // Eight starts: the rate prompt is expected only on start 3 and the share prompt only on
        // start 8, and every other start must show no dialog.
        for (int start = 1; start <= 8; start++) {
            restart();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // A dialog left from an earlier start counts only if it is still showing.
            String prompt = dialog != null && dialog.isShowing() ? message(dialog) : null;
            assertEquals(start == 3 ? RATE_PROMPT : start == 8 ? SHARE_PROMPT : null, prompt);
            if (prompt != null) {
                // Accepting each prompt starts an activity, and opened keeps them in order: rate
                // first, then share.
                click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
                opened.add(shadowOf(activity).getNextStartedActivity());
            }
        }
        String store = "https://play.google.com/store/apps/details?id=theological.bible.dictionary.offline";
        // Rate opens the app's store page, and share sends the app name followed by that same
        // address.
        assertEquals(store, opened.get(0).getDataString());
        Intent share = opened.get(1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Theological Bible Dictionary: " + store, share.getStringExtra(Intent.EXTRA_TEXT));

        // The menu's share entry shows the same prompt as the eighth start.
        click(menu(R.id.menuShareView));
        assertEquals(SHARE_PROMPT, message((AlertDialog) ShadowDialog.getLatestDialog()));
    }

    @Test
    public void noAdsOffersTheRewardedAdWhoseRewardHidesTheEntryForTheTimeout() throws Exception {
        startApp();
        View entry = menu(R.id.menuNoAdView);
        entry.performClick();
        // With no ad ready, the offer first shows its loading view. After a short idle it closes
        // and a dialog with okView appears, while the entry stays in the menu.
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, offer.findViewById(R.id.loadContainerView).getVisibility());
        idle(100);
        assertFalse(offer.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.okView).isShown());
        assertTrue(Settings.getInstance().isShowAdvertisingMenu());

        // Once a rewarded ad is available, showing it hides the entry and records a disable time
        // that survives a pause and resume.
        RewardedAd.setTestAd();
        click(entry);
        AlertDialog ad = (AlertDialog) ShadowDialog.getLatestDialog();
        click(ad.findViewById(R.id.showView));
        assertEquals(View.GONE, entry.getVisibility());
        pauseAndResume();
        idle(100);
        assertEquals(View.GONE, entry.getVisibility());
        assertTrue(activity.getSharedPreferences("Settings_preference", Context.MODE_PRIVATE).getLong("advertising_disable_time", 0) > 0);

        // Moves the private disable time back by exactly the timeout through reflection, so on the
        // next resume the timeout has passed and the entry comes back.
        Field time = Settings.class.getDeclaredField("advertisingDisableTime");
        time.setAccessible(true);
        time.setLong(Settings.getInstance(), System.currentTimeMillis() - Constants.AD_DISABLE_ADS_TIMEOUT);
        pauseAndResume();
        idle(100);
        assertEquals(View.VISIBLE, entry.getVisibility());

        // With the purchase marked, clicking the entry hides it and sets no-advertising. The
        // finally resets the purchase so that later tests start unpurchased.
        BillingClient.setPurchased("no_ads.teological.bible.dictionary", true);
        try {
            click(entry);
            assertEquals(View.GONE, entry.getVisibility());
            assertTrue(Settings.getInstance().isNoAdvertising());
        } finally {
            BillingClient.setPurchased("no_ads.teological.bible.dictionary", false);
        }
    }

    @Test
    public void afterTheIdleTimeTheReminderIsPostedAndOpensTheApp() {
        startApp();
        long now = System.currentTimeMillis();
        // Stopping the activity schedules the reminder alarm three days ahead. The 1000 ms
        // tolerance covers the time between reading now and the alarm being set.
        controller.pause().stop();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(3 * AlarmManager.INTERVAL_DAY, alarm.getTriggerAtMs() - now, 1000);
        alarms.fireAlarm(alarm);
        idle(100);

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Firing the alarm posts the reminder. Its content intent must be immutable, and when
        // launched it brings up LaunchActivity, which goes on to MainActivity, after which the
        // notification is cleared.
        Notification notification = shadowOf(manager).getNotification(15000);
        assertEquals("A word a day: open the dictionary and read on.", notification.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class,
                shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        Intent main = waitFor(() -> shadowOf(launch).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        waitFor(() -> shadowOf(manager).getAllNotifications().isEmpty());

        // Coming back to the app cancels the pending reminder, leaving no scheduled alarm.
        controller.restart().resume();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    private View menu(int id) {
        return activity.findViewById(id);
    }

    /**
     * Reads a dialog's message from the platform message view.
     */
    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Ends the running app and starts it again, as a new process does. */
    private void restart() {
        // Only an existing activity is torn down, so the first call just starts the app. First
        // load is set again before each start, as a new process would have it.
        if (activity != null) {
            controller.pause().stop().destroy();
        }
        Settings.getInstance().setFirstLoad(true);
        startApp();
    }
}
