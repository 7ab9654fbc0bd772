/*
 * Exercises Google sign-in, plan syncing and backup files on the synchronization screen and the
 * services behind it. Remote data goes through the Firebase classes under stubs, which keep the
 * database as one JSON file on the device. Each test can therefore seed remote entries with
 * savePlanExport and read them back with remote(). The two conflict tests set the last sync time
 * to 1000, give remote entries update times on either side of it, and call sync() directly.
 */
package org.soldalio.newbible;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.gson.Gson;

import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.soldalio.newbible.dao.model.Plan;
import org.soldalio.newbible.dao.model.PlanChapterDay;
import org.soldalio.newbible.fragment.DailyVerseFragment;
import org.soldalio.newbible.fragment.SynchronizationFragment;
import org.soldalio.newbible.model.PlanMode;
import org.soldalio.newbible.model.User;
import org.soldalio.newbible.model.export.PlanChapterDayExport;
import org.soldalio.newbible.model.export.PlanDayExport;
import org.soldalio.newbible.model.export.PlanExport;
import org.soldalio.newbible.model.export.PlanExportSimple;
import org.soldalio.newbible.service.backup.ExportImportService;
import org.soldalio.newbible.service.db.DailyVerseDBService;
import org.soldalio.newbible.service.db.PlanDBService;
import org.soldalio.newbible.service.firebase.FirebaseAppDatabase;
import org.soldalio.newbible.service.sync.SyncPlansService;
import org.soldalio.newbible.util.UserSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.TimeZone;

import theological.bible.dictionary.offline.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SynchronizationTest extends AppTest {

    /**
     * Milliseconds, the unit of start dates and notify times; DAY is 86,400,000.
     */
    private static final long HOUR = 3600000L;
    private static final long DAY = 24 * HOUR;

    @Test
    public void theGooglePickersAccountSignsInAndShowsTheUser() throws Exception {
        startApp();
        open(SynchronizationFragment.class);
        click(view(R.id.googleButton));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The request code and action show the screen launched the Google sign-in picker for a
        // result.
        assertEquals(3456, picker.requestCode);
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", picker.intent.getAction());

        // A real 2x2 PNG on disk, so the token's picture claim points at an image that can be
        // decoded.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String token = idToken("{\"sub\":\"u1\",\"name\":\"Ann Lee\",\"email\":\"ann@example.com\",\"picture\":\"" + photo.toURI() + "\"}");
        GoogleSignInAccount account = GoogleSignInAccount.zaa("1", token, "ann@example.com", "Ann Lee", null, null, null, 0L, "1", new HashSet<>());
        // Hands the account back as a successful picker result.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        waitFor(() -> texts(view(R.id.userContainer)).startsWith("Ann Lee | ann@example.com"));
        // The photo arrives separately from the text, as a decoded bitmap.
        waitFor(() -> ((ImageView) view(R.id.photoImageView)).getDrawable() instanceof BitmapDrawable);
        assertEquals(token, UserSettings.getInstance().getUserToken());
    }

    @Test
    public void syncStoresThePlansRemotelyAndTheTimeAndRefreshesTheReminders() {
        startApp();
        signIn();
        Plan plan = service(PlanDBService.class).readById(1);
        plan.setNotify(true);
        plan.setNotify_time(8 * HOUR);
        service(PlanDBService.class).startPlan(plan, PlanMode.WEEK);
        open(SynchronizationFragment.class);
        click(view(R.id.syncButton));
        waitFor(() -> ((TextView) view(R.id.lastSyncTextView)).getText().toString().startsWith("Last synchronized "));
        Map<Long, PlanExportSimple> remote = remote();
        // One remote entry per plan known here, with plan 1 marked started.
        assertEquals(3, remote.size());
        assertTrue(remote.get(1L).isStart());
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Plan 1's reminder, set above at the 8-hour notify time, shows as one scheduled alarm
        // after sync.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void theDeviceWinsOverMissingUnreadableAndOlderRemoteEntriesAndUnknownIdsAreDropped() {
        signIn();
        // Remote update times are compared with this: 2000 is newer, 500 older.
        UserSettings.getInstance().setLastSync(1000);
        for (long id = 1; id <= 3; id++) {
            service(PlanDBService.class).startPlan(service(PlanDBService.class).readById(id), PlanMode.WEEK);
        }
        // Plan 2 is newer but its JSON cannot be parsed, plan 3 is readable but older than the
        // last sync, and id 9 names no plan on the device; plan 1 has no remote entry at all.
        FirebaseAppDatabase.savePlanExport(Arrays.asList(
                entry(2, true, 2000, "{"),
                entry(3, true, 500, json(3, PlanMode.MONTH)),
                entry(9, true, 2000, json(9, PlanMode.MONTH))));
        sync();
        Map<Long, PlanExportSimple> remote = remote();
        // Id 9 is gone, and every remaining entry carries the device's WEEK mode, so no MONTH
        // entry was taken.
        assertEquals(new HashSet<>(Arrays.asList(1L, 2L, 3L)), remote.keySet());
        for (PlanExportSimple entry : remote.values()) {
            assertEquals(PlanMode.WEEK.getId(), new Gson().fromJson(entry.getPlan(), PlanExport.class).getModeId());
        }
        assertEquals(PlanMode.WEEK.getId(), service(PlanDBService.class).readById(3).getMode_id());
    }

    @Test
    public void aNewerRemoteEntryIsAppliedWithItsProgressAndAnUnstartedPairKeepsTheRemoteEntry() {
        signIn();
        UserSettings.getInstance().setLastSync(1000);
        // Only plan 3 is started on the device.
        service(PlanDBService.class).startPlan(service(PlanDBService.class).readById(3), PlanMode.WEEK);
        // Beginnings has Genesis 1-3 and Psalms 1-2; over two weeks Genesis 2 falls on day 3.
        PlanChapterDay genesis2 = service(PlanDBService.class).readById(2).getPlanDays().get(1).getPlanChapterDays().get(0);
        // Keys are 1-based day numbers: day 1 is marked read and day 3 lists Genesis 2 as viewed,
        // which the asserts below find at list indices 0 and 2.
        Map<Integer, PlanDayExport> days = new HashMap<>();
        days.put(1, new PlanDayExport(true, Collections.emptyList()));
        days.put(3, new PlanDayExport(false, Collections.singletonList(
                new PlanChapterDayExport(genesis2.getChapter_order(), genesis2.getChapter_num()))));
        // 02:00 on day 19000 in New York, whose midnight is 05:00 UTC then: the plan starts that day.
        PlanExport started = new PlanExport(2, PlanMode.TWO_WEEKS.getId(), 19000 * DAY + 7 * HOUR, true, 7 * HOUR, days);
        // Plan 1 is unstarted on both sides with an old time, plan 2 is started remotely and newer
        // than the last sync, and plan 3 is unstarted remotely and newer.
        FirebaseAppDatabase.savePlanExport(Arrays.asList(
                entry(1, false, 5, json(1, PlanMode.WEEK)),
                entry(2, true, 2000, new Gson().toJson(started)),
                entry(3, false, 2000, json(3, PlanMode.WEEK))));
        TimeZone zone = TimeZone.getDefault();
        // The start-of-day arithmetic uses the default zone, so New York is set for the sync and
        // the previous zone is restored in finally.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            sync();
        } finally {
            TimeZone.setDefault(zone);
        }
        Plan plan = service(PlanDBService.class).readById(2);
        assertEquals(PlanMode.TWO_WEEKS, plan.getPlanMode());
        // The remote start is moved back to local midnight: 7 hours UTC is 02:00 local, and 7
        // minus 2 gives 5 hours UTC.
        assertEquals(19000 * DAY + 5 * HOUR, plan.getStart_date());
        assertEquals(7 * HOUR, plan.getNotify_time());
        assertTrue(plan.getPlanDays().get(0).isReaded());
        assertTrue(plan.getPlanDays().get(2).getPlanChapterDays().get(0).isViewed());
        // The newer unstarted remote entry stops the plan the device had started.
        assertFalse(service(PlanDBService.class).readById(3).isStarted());
        Map<Long, PlanExportSimple> remote = remote();
        // Both sides unstarted, so the remote entry for plan 1 is left as it was, with time 5.
        assertEquals(5, remote.get(1L).getLastUpdate());
        // Plan 2 was written back after being applied, with a fresh update time.
        assertTrue(remote.get(2L).getLastUpdate() > 2000);
    }

    @Test
    public void backupsAreSavedListedSharedDeletedAndRestored() throws Exception {
        startApp();
        File dir = ExportImportService.getBackupDir();
        File old = new File(dir, "backup_0.backup");
        File unreadable = new File(dir, "backup_1.backup");
        // mkdirs must return true, so the folder cannot exist beforehand; both files are empty.
        assertTrue(dir.mkdirs() && old.createNewFile() && unreadable.createNewFile());
        open(SynchronizationFragment.class);
        RecyclerView list = view(R.id.recyclerView);
        click(view(R.id.exportButton));
        // The export adds a third row; row 0 holds the new file and row 2 holds backup_0, which
        // the steps below rely on.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        File backup = new File(dir, rowText(list, 0, R.id.titleTextView));
        assertTrue(backup.getName().startsWith("backup_Theological Bible Dictionary_"));
        assertEquals(ExportImportService.readableFileSize(backup.length()), rowText(list, 0, R.id.sizeTextView));

        click(row(list, 0).itemView.findViewById(R.id.shareView));
        // Sharing starts a chooser whose wrapped intent carries the backup's URI as its stream.
        Intent sent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(backup.getName(), ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());

        row(list, 2).itemView.performLongClick();
        confirm();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertFalse(old.exists());

        // Row 1 is backup_1, deleted from disk but still listed, so restoring it gives the
        // unreadable-file message.
        assertTrue(unreadable.delete());
        click(row(list, 1).itemView);
        confirm();
        waitFor(() -> "The backup file cannot be read".equals(ShadowToast.getTextOfLatestToast()));

        DailyVerseDBService verses = service(DailyVerseDBService.class);
        // Three rows after the restore show the fresh backup brought back this deleted verse.
        verses.delete(verses.readAll().get(0));
        click(row(list, 0).itemView);
        confirm();
        waitFor(() -> "The backup was restored".equals(ShadowToast.getTextOfLatestToast()));
        open(DailyVerseFragment.class);
        RecyclerView restored = view(R.id.recyclerView);
        waitFor(() -> restored.getAdapter() != null && restored.getAdapter().getItemCount() == 3);
    }

    private void confirm() {
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Signs in through the stand-in and keeps the user as the screen does. */
    private static void signIn() {
        // The stub FirebaseAuth needs only a sub claim and ignores the access token.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(idToken("{\"sub\":\"u1\"}"), null));
        UserSettings.getInstance().setUserToken("token");
        UserSettings.getInstance().setUser(new User("Ann Lee", "ann@example.com", null));
    }

    private static void sync() {
        // Runs the sync on an io thread while the test thread blocks for its first emission.
        new SyncPlansService().syncPlansObservable().subscribeOn(Schedulers.io()).blockingFirst();
    }

    private static Map<Long, PlanExportSimple> remote() {
        return FirebaseAppDatabase.getAllPlanExportObservable().subscribeOn(Schedulers.io()).blockingFirst();
    }

    private static PlanExportSimple entry(long id, boolean start, long lastUpdate, String plan) {
        // lastUpdate is what the conflict tests compare with the last sync time of 1000.
        PlanExportSimple entry = new PlanExportSimple();
        entry.setId(id);
        entry.setStart(start);
        entry.setLastUpdate(lastUpdate);
        entry.setPlan(plan);
        return entry;
    }

    private static String json(long id, PlanMode mode) {
        // A bare plan export with the given id and mode, start date DAY and no days read.
        return new Gson().toJson(new PlanExport(id, mode.getId(), DAY, false, 0, new HashMap<>()));
    }

    private static String idToken(String claims) {
        // The stub FirebaseAuth decodes only the middle part as URL-safe Base64 and never checks
        // the last part. NO_PADDING and NO_WRAP keep '=' and line breaks out of it.
        return "e30." + Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + ".sig";
    }
}
