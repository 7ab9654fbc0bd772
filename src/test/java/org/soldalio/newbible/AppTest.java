package org.soldalio.newbible;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.soldalio.newbible.activity.LaunchActivity;
import org.soldalio.newbible.activity.MainActivity;
import org.soldalio.newbible.fragment.BaseFragment;
import org.soldalio.newbible.service.BackStackService;
import org.soldalio.newbible.service.db.BaseDBService;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.util.Settings;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.Supplier;

import theological.bible.dictionary.offline.R;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its launcher does and drives it. Background work runs on real threads, so
 * waiting lets real time pass while the main looper's clock follows it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected MainActivity activity;
    protected ActivityController<MainActivity> controller;

    protected MainActivity startApp() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = waitFor(() -> shadowOf(launch).getNextStartedActivity());
        controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        activity = controller.get();
        idle(300);
        return activity;
    }

    /** The mode and the page stored, as a later start finds them, then the app started. */
    protected void startIn(Settings.AppMode mode, int lastPage) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("Settings_preference", Context.MODE_PRIVATE)
                .edit().putString("appMode", mode.name()).putInt("lastPage", lastPage).commit();
        waitFor(() -> Settings.getInstance().getWordZoomSize() != null);
        Settings.getInstance().setAppMode(mode);
        Settings.getInstance().setLastPage(lastPage);
        dropServices();
        startApp();
    }

    /** Opens the screen as the app does and waits until it is shown. */
    protected void open(Class<? extends BaseFragment> screen) {
        activity.openFragment(screen, true, null);
        waitFor(() -> screen.isInstance(top()));
    }

    /** Sends the app to the background and back, as leaving it for a moment does. */
    protected void pauseAndResume() {
        controller.pause().resume();
    }

    /** Lets background work finish and the main looper run for about ms milliseconds. */
    protected void idle(long ms) {
        for (long waited = 0; waited < ms; waited += 20) {
            sleep();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    protected <T> T waitFor(Supplier<T> condition) {
        for (int i = 0; i < 250; i++) {
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            idle(20);
        }
        fail("timed out");
        return null;
    }

    protected Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V view(int id) {
        return (V) top().getView().findViewById(id);
    }

    protected RecyclerView.ViewHolder row(RecyclerView list, int position) {
        return waitFor(() -> list.findViewHolderForAdapterPosition(position));
    }

    protected String rowText(RecyclerView list, int position, int textId) {
        return ((TextView) row(list, position).itemView.findViewById(textId)).getText().toString();
    }

    /** The shown texts of a view and its children, joined by " | ". */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collectTexts(view, out);
        return out.toString();
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    protected void click(View view) {
        view.performClick();
        idle(100);
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The process-wide singletons outlive a test here, unlike in a real process: services bound to
     * the closed database and the mode to go back to are dropped.
     */
    @After
    public void closeApp() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        dropServices();
        Settings.getInstance().clearPreviousAppMode();
        Settings.getInstance().setNeedToBackMode(false);
        BackStackService.getInstance().clear();
    }

    protected static <T extends BaseDBService<?>> T service(Class<T> type) {
        return DaoServiceFactory.getInstance().getService(type);
    }

    /** Services made from now on read the settings of this moment, as at a process start. */
    @SuppressWarnings("unchecked")
    protected static void dropServices() throws Exception {
        Field services = DaoServiceFactory.class.getDeclaredField("mServices");
        services.setAccessible(true);
        ((Map<Object, Object>) services.get(DaoServiceFactory.getInstance())).clear();
    }
}
