package org.soldalio.newbible.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.ScreenUtil;
import org.soldalio.newbible.util.Settings;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import theological.bible.dictionary.offline.R;

/**
 * Base of every screen. The layout is inflated and bound through its _ViewBinding class, then
 * the activity toolbar is handed to initToolbar and initActions sets the screen up. Subscriptions
 * added with addDisposable end with the view.
 */
public abstract class BaseFragment extends Fragment {

    protected Settings settings = Settings.getInstance();
    protected Toolbar mToolbar;
    protected NavigationHandler mNavigationHandler;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private Unbinder unbinder;

    protected abstract int getLayoutResourceId();

    protected abstract void initActions();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof NavigationHandler) {
            mNavigationHandler = (NavigationHandler) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // A screen without @Subscribe methods has nothing to receive.
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResourceId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // Screens are stacked in one container, so each one takes the touches over its area.
        view.setClickable(true);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateBackgroundColor();
        initToolbar(getActivity().findViewById(R.id.toolbar));
        onCreateView(savedInstanceState);
        initActions();
        updateSettingsColor();
    }

    /**
     * Runs after the views are bound and the toolbar is set, before initActions.
     */
    public void onCreateView(Bundle savedInstanceState) {
    }

    /**
     * Shows the activity toolbar with no menu, the drawer or back button and the content below it.
     * Screens with their own toolbar hide it again.
     */
    public void initToolbar(Toolbar toolbar) {
        mToolbar = toolbar;
        mToolbar.getMenu().clear();
        mToolbar.setTitle("");
        mToolbar.setVisibility(View.VISIBLE);
        // The base screen's button opens the drawer; a screen stacked on it goes back.
        boolean base = getParentFragmentManager().getBackStackEntryCount() == 0;
        mToolbar.setNavigationIcon(base ? R.drawable.ic_menu_24dp : R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(v -> {
            if (base) {
                mNavigationHandler.openDrawer();
            } else {
                getActivity().onBackPressed();
            }
        });
        setToolbarShadowVisibility(true);
        if (mNavigationHandler != null) {
            mNavigationHandler.setToolbarMode(NavigationHandler.ToolbarMode.OVER);
        }
        updateToolbarState();
    }

    /**
     * Called by the activity when this screen is on top again after the one above it closed.
     */
    public void onResumeFromBackStack() {
        if (mToolbar != null) {
            initToolbar(mToolbar);
        }
    }

    protected void updateSettingsColor() {
    }

    protected void updateToolbarState() {
        if (mToolbar != null) {
            updateToolbarState(mToolbar);
        }
    }

    protected void updateToolbarState(Toolbar toolbar) {
        toolbar.setBackgroundResource(getToolBarBackgroundResource());
        toolbar.setTitleTextColor(ContextCompat.getColor(toolbar.getContext(), getToolbarTextColor()));
        ColorUtil.getInstance().prepareIconMode(toolbar);
    }

    protected int getToolBarBackgroundResource() {
        return ColorUtil.getToolBarBackgroundResource();
    }

    protected int getToolbarTextColor() {
        return ColorUtil.getToolbarIconColorResId();
    }

    protected int getBackgroundColor() {
        return ColorUtil.getColorByResId(ColorUtil.getBackgroundResource());
    }

    protected void updateBackgroundColor() {
        if (getView() != null) {
            getView().setBackgroundColor(getBackgroundColor());
        }
    }

    protected void setToolbarShadowVisibility(boolean visible) {
        View shadow = getActivity() == null ? null : getActivity().findViewById(R.id.toolbarShadow);
        if (shadow != null) {
            shadow.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected int getDimenPixelSize(int resId) {
        return getResources().getDimensionPixelSize(resId);
    }

    protected void hideKeyBoard() {
        ScreenUtil.hideKeyboard(getActivity());
    }

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * What a screen asks of the activity that holds it.
     */
    public interface NavigationHandler {

        enum ToolbarMode {
            /** The content starts below the toolbar. */
            OVER,
            /** The content fills the screen from the top, under a hidden or own toolbar. */
            OVERLAP
        }

        void setToolbarMode(ToolbarMode mode);

        void openFragment(Class<? extends BaseFragment> fragmentClass, boolean addToBackStack, Bundle args);

        /**
         * isFirst opens the screen as the only one, with the back stack cleared.
         */
        void openFragment(Class<? extends BaseFragment> fragmentClass, boolean addToBackStack, Bundle args, boolean isFirst);

        void bindCustomToolbar(Toolbar toolbar);

        void setBackPressedListener(OnBackPressedListener listener);

        void openDrawer();

        void closeNavigationDrawer();

        void lockDrawer(boolean lock);

        void showProgress();

        void hideProgress();
    }

    /**
     * Gets back presses first; returns true when it consumed one.
     */
    public interface OnBackPressedListener {
        boolean onBackPressed();
    }
}
