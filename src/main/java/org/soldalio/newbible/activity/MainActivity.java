/*
 * Runs every screen of the app in one fragment container. openFragment either stacks screens or
 * resets to the base screen of the current mode. Back presses go through a fixed chain: the
 * drawer, the current screen's own handler, the fragment back stack, a return screen from
 * BackStackService, a return to the previous app mode, and only then the default finish. EventBus
 * events drive menu closing, base-screen resets and the ad flows, which end in a purchase or a
 * rewarded ad that turns ads off. Lifecycle hooks save settings on pause and keep the non-usage
 * alarm scheduled only while the activity is stopped.
 */
package org.soldalio.newbible.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.soldalio.newbible.dialog.AdsLoadErrorDialog;
import org.soldalio.newbible.dialog.AdsShowDialog;
import org.soldalio.newbible.dialog.ProgressDialog;
import org.soldalio.newbible.dialog.RateAppDialog;
import org.soldalio.newbible.dialog.ShareAppDialog;
import org.soldalio.newbible.event.DrawerOpenedEvent;
import org.soldalio.newbible.event.HideAdEvent;
import org.soldalio.newbible.event.MenuOpenFragmentEvent;
import org.soldalio.newbible.event.OnMainActivityResultEvent;
import org.soldalio.newbible.event.PurchaseNoAdEvent;
import org.soldalio.newbible.event.ReopenBaseFragmentEvent;
import org.soldalio.newbible.event.UpdateAdMenuEvent;
import org.soldalio.newbible.fragment.BaseFragment;
import org.soldalio.newbible.fragment.DailyReadingFragment;
import org.soldalio.newbible.fragment.DailyVerseFragment;
import org.soldalio.newbible.fragment.FoldersListFragment;
import org.soldalio.newbible.fragment.LeftMenuFragment;
import org.soldalio.newbible.fragment.PagesFragment;
import org.soldalio.newbible.fragment.SearchFragment;
import org.soldalio.newbible.fragment.dictionary.MainDictionaryFragment;
import org.soldalio.newbible.service.BackStackService;
import org.soldalio.newbible.service.notifications.NonUsageAlarmReceiver;
import org.soldalio.newbible.util.Settings;

import theological.bible.dictionary.offline.R;

/**
 * Holds every screen in one container above a drawer. The base screen of the app mode sits at the
 * bottom, and openFragment stacks the others on it.
 */
public class MainActivity extends AppCompatActivity implements BaseFragment.NavigationHandler {

    /**
     * Set when the bundled database could not be copied.
     */
    public static boolean copyDbError = false;

    private final Settings settings = Settings.getInstance();
    private DrawerLayout drawerLayout;
    private View container;
    private ProgressDialog progressDialog;
    /**
     * Back handler of the current screen. Cleared whenever a screen opens or one is popped, so a
     * handler from a screen that is no longer on top never runs.
     */
    private BaseFragment.OnBackPressedListener backPressedListener;
    /**
     * Back stack size seen last time, compared in onBackStackChanged to tell a pop (the count
     * falls) from a push.
     */
    private int backStackCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawerLayout);
        container = findViewById(R.id.container);
        progressDialog = new ProgressDialog(this);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                EventBus.getDefault().post(new DrawerOpenedEvent());
            }
        });

        getSupportFragmentManager().addOnBackStackChangedListener(this::onBackStackChanged);
        EventBus.getDefault().register(this);

        // On re-creation the fragment manager restores the screens itself, so adding them again
        // would duplicate them; starts are also counted only on a fresh creation.
        if (savedInstanceState == null) {
            // Added before the base screen, whose toolbar set-up then comes last.
            getSupportFragmentManager().beginTransaction().replace(R.id.menuContainer, new LeftMenuFragment()).commit();
            openBaseFragment();
            countStart();
        }
        // The flag is static and only read here, so the toast shows on each creation of the
        // activity while it stays true.
        if (copyDbError) {
            Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Any app mode other than the three listed gives null, and then openBaseFragment opens
     * nothing.
     */
    private Class<? extends BaseFragment> getBaseFragmentClass() {
        switch (settings.getAppMode()) {
            case DICTIONARY:
            case CONCORDANCE:
                return MainDictionaryFragment.class;
            case BIBLE:
                return PagesFragment.class;
            default:
                return null;
        }
    }

    private void openBaseFragment() {
        Class<? extends BaseFragment> baseClass = getBaseFragmentClass();
        if (baseClass != null) {
            openFragment(baseClass, false, null, true);
        }
    }

    @Override
    public void openFragment(Class<? extends BaseFragment> fragmentClass, boolean addToBackStack, Bundle args) {
        openFragment(fragmentClass, addToBackStack, args, false);
    }

    @Override
    public void openFragment(Class<? extends BaseFragment> fragmentClass, boolean addToBackStack, Bundle args, boolean isFirst) {
        BaseFragment fragment;
        try {
            // newInstance needs a public no-argument constructor; if that fails, an
            // IllegalStateException wrapping the cause is thrown.
            fragment = fragmentClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot open " + fragmentClass.getName(), e);
        }
        fragment.setArguments(args);
        // The new screen registers its own handler through setBackPressedListener if it needs one.
        backPressedListener = null;

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (isFirst) {
            // Reset first, so the base screen being replaced is not resumed by the pop.
            backStackCount = 0;
            // A null name with the inclusive flag pops every entry at once, so the base screen
            // starts with an empty back stack.
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Adding keeps the screen below alive, so a pop shows it again. The entry and the tag are
        // both the class name. A reset always replaces, even when addToBackStack is true.
        if (addToBackStack && !isFirst) {
            transaction.add(R.id.container, fragment, fragmentClass.getName());
            transaction.addToBackStack(fragmentClass.getName());
        } else {
            transaction.replace(R.id.container, fragment, fragmentClass.getName());
        }
        // Allowed after the state is saved, because event handlers can open screens at any time.
        // Such a transaction may be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * The screen a page was opened from, which back at the Bible's pages returns to; it scrolls to
     * the page's row by itself. Null when the page was not opened from one.
     */
    private Class<? extends BaseFragment> getBackStackFragmentClass() {
        BackStackService backStack = BackStackService.getInstance();
        // The first flag that matches wins, in the order search, favourites, daily reading, daily
        // verse.
        if (!settings.isBible()) {
            return null;
        } else if (backStack.isSearchStack()) {
            return SearchFragment.class;
        } else if (backStack.isFavoritesStack()) {
            return FoldersListFragment.class;
        } else if (backStack.isDailyReadingStack()) {
            return DailyReadingFragment.class;
        } else if (backStack.isDailyVerseStack()) {
            return DailyVerseFragment.class;
        }
        return null;
    }

    /**
     * After a screen closes, the one below gets the toolbar and its back handling again. Back at
     * the pages, the way back to a screen is used up.
     */
    private void onBackStackChanged() {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        // Example: with 2 entries, a pop gives 1 < 2, so the screen now on top is resumed. A push
        // from 1 to 2, or the reset in openFragment where both counts are 0, resumes nothing.
        if (count < backStackCount) {
            backPressedListener = null;
            // Finding by container id gives the fragment now on top, which is the one just shown
            // again.
            Fragment top = getSupportFragmentManager().findFragmentById(R.id.container);
            if (top instanceof BaseFragment) {
                ((BaseFragment) top).onResumeFromBackStack();
            }
            if (top instanceof PagesFragment) {
                BackStackService.getInstance().clear();
            }
        }
        backStackCount = count;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReopenBaseFragmentEvent event) {
        openBaseFragment();
    }

    /**
     * Each step that handles the press returns. Example: on the pages opened from search, with an
     * empty stack, back adds SearchFragment (0 to 1 entries). The next back pops it (1 to 0) and
     * clears BackStackService, so the following back falls through to the mode return or to
     * finish.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeNavigationDrawer();
            return;
        }
        // The handler returns true when it used the press itself.
        if (backPressedListener != null && backPressedListener.onBackPressed()) {
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // The pop is asynchronous; onBackStackChanged runs once it is done.
            getSupportFragmentManager().popBackStack();
            return;
        }
        Class<? extends BaseFragment> backStackFragmentClass = getBackStackFragmentClass();
        if (backStackFragmentClass != null) {
            // Added with a back stack entry, so the next back pops it and returns to the pages.
            openFragment(backStackFragmentClass, true, null);
            return;
        }
        // A mode opened from another one (such as a dictionary link to the Bible) returns to it.
        if (settings.isNeedToBackMode()) {
            settings.setBackMode();
            openBaseFragment();
            return;
        }
        // Reached only when nothing above took the press, which finishes the activity.
        super.onBackPressed();
    }

    @Override
    public void setToolbarMode(ToolbarMode mode) {
        // OVER moves the container down by the toolbar's height. Every other mode removes the
        // margin, so content sits under the screen's own toolbar.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        params.topMargin = mode == ToolbarMode.OVER ? getResources().getDimensionPixelSize(R.dimen.toolbar_height) : 0;
        container.setLayoutParams(params);
    }

    @Override
    public void bindCustomToolbar(Toolbar customToolbar) {
        customToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // The arrow goes through the same chain as the system back button.
        customToolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    public void setBackPressedListener(BaseFragment.OnBackPressedListener listener) {
        backPressedListener = listener;
    }

    @Override
    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    @Override
    public void closeNavigationDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public void lockDrawer(boolean lock) {
        // Locked closed stops the drawer from being opened by a swipe; unlocking allows it again.
        drawerLayout.setDrawerLockMode(lock ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void showProgress() {
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        progressDialog.hide();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cancelled while the activity is visible and scheduled again in onStop, so the non-usage
        // alarm is only pending while the app is not in view.
        NonUsageAlarmReceiver.cancel(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume, so the ad menu catches up with any change made while the
        // activity was in the background.
        EventBus.getDefault().post(new UpdateAdMenuEvent());
    }

    @Override
    protected void onPause() {
        // Setters only change memory; what changed on the screens reaches disk here.
        settings.save();
        super.onPause();
    }

    @Override
    protected void onStop() {
        NonUsageAlarmReceiver.schedule(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so a destroyed activity receives no events.
        EventBus.getDefault().unregister(this);
        // Dismissed so the dialog's window does not outlive the activity.
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and the data are passed on; the result code is not.
        EventBus.getDefault().post(new OnMainActivityResultEvent(requestCode, data));
    }

    /**
     * Counts this start; on the starts Settings names, the first of the process offers sharing or
     * rating.
     */
    private void countStart() {
        // Runs only on a fresh creation. At most one dialog shows per start, and sharing goes
        // first. The first-load flag is cleared only after both checks have read it. The counts
        // are saved at once, not left for onPause.
        settings.incStartAppShareCount();
        settings.incStartAppCountRateUs();
        if (settings.isShowShareDialog()) {
            ShareAppDialog.show(this);
        } else if (settings.isShowEvaluationDialog()) {
            RateAppDialog.show(this);
        }
        settings.setFirstLoad(false);
        settings.save();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MenuOpenFragmentEvent event) {
        closeNavigationDrawer();
    }

    /**
     * A bought product turns ads off for good; unpaid, a watched rewarded ad turns them off for
     * Constants.AD_DISABLE_ADS_TIMEOUT.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PurchaseNoAdEvent event) {
        // When the product is not counted as purchased, the user is offered a rewarded ad instead.
        if (BillingClient.isPurchased(event.getProductId())) {
            settings.setNoAdvertising(true);
            onAdsHidden();
        } else {
            offerRewardedAd();
        }
    }

    /**
     * The ad and the dialog are locals held only by the callbacks. The dialog opens while the ad
     * loads. A loaded ad ends the dialog's loading mode, so the user can choose to watch it. A
     * failed load swaps the dialog for an error dialog. Cancelling destroys the ad. Only an earned
     * reward records the time and turns ads off.
     */
    private void offerRewardedAd() {
        RewardedAd rewardedAd = new RewardedAd();
        AdsShowDialog adsShowDialog = new AdsShowDialog();
        adsShowDialog.show(this, new AdsShowDialog.OnAdsDialogClickListener() {
            @Override
            public void show() {
                adsShowDialog.hide();
                rewardedAd.show();
            }

            @Override
            public void cancel() {
                rewardedAd.destroy();
            }
        }, true);
        rewardedAd.load(new RewardedAd.Listener() {
            @Override
            public void onAdLoaded() {
                adsShowDialog.setLoadingMode(false);
            }

            @Override
            public void onAdFailedToLoad() {
                adsShowDialog.hide();
                AdsLoadErrorDialog.show(MainActivity.this);
            }

            @Override
            public void onUserEarnedReward() {
                settings.setAdvertisingDisableTime();
                onAdsHidden();
            }
        });
    }

    private void onAdsHidden() {
        // Saved before the event, so the change is on disk before any screen reacts to
        // HideAdEvent.
        settings.save();
        EventBus.getDefault().post(new HideAdEvent());
    }
}
