/*
 * Builds the side navigation drawer: each run of initActions shows or hides entries for the
 * current app mode and ad setting, wires every entry to a click action, and recolors the header
 * and icons for day or night mode. A click either switches the app mode, opens a screen through
 * mNavigationHandler, shows the share dialog, or flips day and night. Mode switches and the
 * day/night flip close the drawer, post a ReopenBaseFragmentEvent and later rerun initActions,
 * because which entries are visible depends on the new mode. The event handlers rerun the same
 * setup or change only the ad-removal entry, and every view field must already be bound when
 * initActions runs.
 */
package org.soldalio.newbible.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.soldalio.newbible.dialog.ShareAppDialog;
import org.soldalio.newbible.event.HideAdEvent;
import org.soldalio.newbible.event.MenuOpenFragmentEvent;
import org.soldalio.newbible.event.PurchaseNoAdEvent;
import org.soldalio.newbible.event.ReopenBaseFragmentEvent;
import org.soldalio.newbible.event.UpdateAdMenuEvent;
import org.soldalio.newbible.service.BackStackService;
import org.soldalio.newbible.service.db.cache.DailyReadingCache;
import org.soldalio.newbible.util.BitmapSpanUtil;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.util.SettingsTextStyleUtil;

import theological.bible.dictionary.offline.R;

public class LeftMenuFragment extends BaseFragment {

    /**
     * Parent of all menu rows; updateSettingsColor resets the text colors of everything inside it.
     */
    View itemsContainer;
    View menuNoAdView;
    View menuToBibleView;
    View menuToDictionaryView;
    View menuToConcordanceView;
    View menuReadingPlanView;
    View menuDailyVerseView;
    View menuFavoritesView;
    View menuCommonNotesView;
    View menuDayNightView;
    View menuSettingsView;
    View menuStatisticsView;
    View menuSynchronizationView;
    View menuShareView;
    View menuFeedbackView;

    ImageView photoMenuImageView;
    ImageView crossImage;
    TextView titleTextView;

    @Override
    protected void initActions() {

        // The ad-removal entry follows the stored setting here; HideAdEvent can hide it later
        // without that setting being read.
        updateAdMenuState();

        // Each mode-switch entry is hidden while its own mode is active, so in Bible mode the
        // Bible entry is gone and the dictionary entry is shown.
        menuToDictionaryView.setVisibility(settings.isDictionary() ? View.GONE : View.VISIBLE);
        menuToBibleView.setVisibility(settings.isBible() ? View.GONE : View.VISIBLE);
        // The concordance entry is hidden in every mode, although a click listener is still
        // attached to it below.
        menuToConcordanceView.setVisibility(View.GONE);

        // Reading plan, daily verse, favorites, statistics and synchronization only make sense for
        // Bible content, so they are shown in Bible mode alone.
        menuReadingPlanView.setVisibility(settings.isBible() ? View.VISIBLE : View.GONE);
        menuDailyVerseView.setVisibility(settings.isBible() ? View.VISIBLE : View.GONE);
        menuFavoritesView.setVisibility(settings.isBible() ? View.VISIBLE : View.GONE);
        menuStatisticsView.setVisibility(settings.isBible() ? View.VISIBLE : View.GONE);
        menuShareView.setVisibility(View.VISIBLE);
        menuSynchronizationView.setVisibility(settings.isBible() ? View.VISIBLE : View.GONE);

        // The back stack and the daily reading cache are cleared before the mode changes, so no
        // screen from the old mode can be restored afterwards. The menu is then rebuilt after a
        // delay to match the new mode.
        menuToDictionaryView.setOnClickListener(view -> {
            clearBackStack();
            mNavigationHandler.closeNavigationDrawer();
            settings.changeAndBackAppMode(Settings.AppMode.DICTIONARY);
            EventBus.getDefault().post(new ReopenBaseFragmentEvent(true));
            initActionsByDelay();
        });

        menuToBibleView.setOnClickListener(view -> {
            clearBackStack();
            mNavigationHandler.closeNavigationDrawer();
            settings.changeAndBackAppMode(Settings.AppMode.BIBLE);
            EventBus.getDefault().post(new ReopenBaseFragmentEvent(true));
            initActionsByDelay();
        });

        menuToConcordanceView.setOnClickListener(view -> {
            clearBackStack();
            mNavigationHandler.closeNavigationDrawer();
            settings.changeAndBackAppMode(Settings.AppMode.CONCORDANCE);
            EventBus.getDefault().post(new ReopenBaseFragmentEvent(true));
            initActionsByDelay();
        });
        // The purchase itself is handled by a subscriber of PurchaseNoAdEvent; this only posts the
        // product id.
        menuNoAdView.setOnClickListener(view -> EventBus.getDefault()
                .post(new PurchaseNoAdEvent("no_ads.teological.bible.dictionary")));

        // Screens reached from the menu all go through onMenuClick, which resets the back stack
        // first.
        menuReadingPlanView.setOnClickListener(view -> onMenuClick(DailyReadingFragment.class));
        menuDailyVerseView.setOnClickListener(view -> onMenuClick(DailyVerseFragment.class));
        menuFavoritesView.setOnClickListener(view -> onMenuClick(FoldersListFragment.class));
        menuCommonNotesView.setOnClickListener(view -> onMenuClick(NotesListFragment.class));
        menuDayNightView.setOnClickListener(view -> onDayNightClick());
        menuSettingsView.setOnClickListener(view -> onMenuClick(SettingsFragment.class));
        menuStatisticsView.setOnClickListener(view -> onMenuClick(StatisticsFragment.class));
        menuSynchronizationView.setOnClickListener(view -> onMenuClick(SynchronizationFragment.class));
        menuShareView.setOnClickListener(view -> {
            mNavigationHandler.closeNavigationDrawer();
            ShareAppDialog.show(getActivity());
        });
        menuFeedbackView.setOnClickListener(view -> onMenuClick(FeedbackFragment.class));

        // The header picture, cross tint and title color are chosen from the day/night flag on
        // every run, so a rerun after onDayNightClick repaints them.
        photoMenuImageView.setImageResource(settings.isDayMode() ? R.drawable.menu_day_image : R.drawable.menu_night_image);

        ColorUtil.getInstance().setColorState(crossImage, settings.isDayMode() ? R.color.menu_cross : R.color.menu_cross_n);
        ColorUtil.getInstance().setTextColor(titleTextView, settings.isDayMode() ? R.color.menu_title_text : R.color.menu_title_text_n);

        updateSettingsColor();
    }


    /**
     * Reruns the whole setup 280 ms later on the UI thread, with menuToBibleView serving only as
     * the view to post on. Because setOnClickListener replaces the previous listener, a repeated
     * run resets state rather than stacking handlers.
     */
    private void initActionsByDelay() {
        menuToBibleView.postDelayed(this::initActions, 280L);
    }

    private void onMenuClick(Class<? extends BaseFragment> fragmentClass) {
        onMenuClick(fragmentClass, false);
    }

    /**
     * When isFirst is set, it is passed through to mNavigationHandler.openFragment unchanged. A
     * pending back-to-mode flag is cleared, so opening a screen from the menu cancels any planned
     * return to an earlier mode.
     */
    private void onMenuClick(Class<? extends BaseFragment> fragmentClass, boolean isFirst) {
        clearBackStack();
        settings.clearNeedToBackMode();

        // If the requested screen, or a subclass of it, is already in the container, the drawer
        // only closes, so tapping the current entry does not push a duplicate. A null open
        // fragment fails isInstance, so the screen opens.
        if (fragmentClass.isInstance(getOpenFragment())) {
            mNavigationHandler.closeNavigationDrawer();
        } else {
            EventBus.getDefault().post(new MenuOpenFragmentEvent());
            mNavigationHandler.openFragment(fragmentClass, true, null, isFirst);
        }
    }

    /**
     * Returns the fragment now held in R.id.container, or null when the container is empty.
     */
    private Fragment getOpenFragment() {
        return getFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Both the global back stack and the daily reading cache are reset, so a mode or screen switch
     * starts from an empty history.
     */
    private void clearBackStack() {
        BackStackService.getInstance().clear();
        DailyReadingCache.clear();
    }

    /**
     * The mode flag is flipped and cached bitmaps are dropped at once. The repaint, the base
     * fragment reopen and the menu rebuild wait 300 ms, while the drawer is closing.
     */
    private void onDayNightClick() {
        mNavigationHandler.closeNavigationDrawer();
        settings.changeDayMode();
        BitmapSpanUtil.getInstance().clearBitmapCache();
        photoMenuImageView.postDelayed(() -> {
            updateBackgroundColor();
            EventBus.getDefault().post(new ReopenBaseFragmentEvent(true));
            initActions();
        }, 300);
    }

    /**
     * Hides the entry unconditionally; unlike updateAdMenuState it does not consult settings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HideAdEvent event) {
        menuNoAdView.setVisibility(View.GONE);
    }

    /**
     * Any reopen request, including one this fragment posts itself, schedules a delayed rebuild of
     * the menu.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReopenBaseFragmentEvent event) {
        initActionsByDelay();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateAdMenuEvent event) {
        // Re-reads the ad setting, so the entry can reappear as well as disappear.
        updateAdMenuState();
    }

    private void updateAdMenuState() {
        menuNoAdView.setVisibility(settings.isShowAdvertisingMenu() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void updateSettingsColor() {
        // Every entry is tinted, including those hidden in the current mode, so they already have
        // the right colors when a mode switch shows them.
        ColorUtil.prepareIconModeColor(menuToDictionaryView);
        ColorUtil.prepareIconModeColor(menuToConcordanceView);
        ColorUtil.prepareIconModeColor(menuToBibleView);
        ColorUtil.prepareIconModeColor(menuReadingPlanView);
        ColorUtil.prepareIconModeColor(menuDailyVerseView);
        ColorUtil.prepareIconModeColor(menuFavoritesView);
        ColorUtil.prepareIconModeColor(menuCommonNotesView);
        ColorUtil.prepareIconModeColor(menuDayNightView);
        ColorUtil.prepareIconModeColor(menuSettingsView);
        ColorUtil.prepareIconModeColor(menuStatisticsView);
        ColorUtil.prepareIconModeColor(menuSynchronizationView);
        ColorUtil.prepareIconModeColor(menuShareView);
        ColorUtil.prepareIconModeColor(menuFeedbackView);

        SettingsTextStyleUtil.prepareSettingsTextColor(itemsContainer);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_menu;
    }
}
