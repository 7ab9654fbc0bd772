/*
 * Replaces the activity toolbar with a toolbar held in the fragment's own layout. initToolbar
 * hides the activity toolbar in overlap mode. initActions reads showMenu and wires the back and
 * menu icons, the drawer lock and the icon colors. The custom toolbar is hidden when a
 * MenuOpenFragmentEvent arrives and shown again on onResumeFromBackStack. Subclasses call
 * super.initActions before their own setup and supply onErrorLoad and setToolbarTitle to loaders.
 */
package org.soldalio.newbible.fragment.dictionary;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.soldalio.newbible.event.MenuOpenFragmentEvent;
import org.soldalio.newbible.fragment.BaseFragment;
import org.soldalio.newbible.util.ColorUtil;

import theological.bible.dictionary.offline.R;

public abstract class CustomToolbarFragment extends BaseFragment {

    View toolbarContainer;

    View backIconContainer;
    ImageView backIcon;

    View menuIconContainer;
    ImageView menuIcon;

    TextView toolbarTitle;

    /**
     * Defaults to true when arguments exist without the key. With no arguments at all it stays
     * false, which hides the menu icon and locks the drawer.
     */
    protected boolean showMenu;

    /**
     * The activity toolbar is hidden and drawn without a shadow, since the layout's
     * toolbarContainer takes its place.
     */
    @Override
    public void initToolbar(Toolbar toolbar) {
        super.initToolbar(toolbar);
        setToolbarShadowVisibility(false);
        mNavigationHandler.setToolbarMode(BaseFragment.NavigationHandler.ToolbarMode.OVERLAP);
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    protected void initActions() {
        if (getArguments() != null) {
            showMenu = getArguments().getBoolean("showMenu", true);
        }
        initCustomToolbar();
    }

    /**
     * Locks the drawer when the menu is hidden, applies the background from
     * getToolBarBackgroundResource, and tints both icons through ColorUtil. The back icon goes
     * back through the activity, and the menu icon opens the drawer.
     */
    protected void initCustomToolbar() {
        mNavigationHandler.lockDrawer(!showMenu);
        menuIconContainer.setVisibility(showMenu ? View.VISIBLE : View.GONE);
        toolbarContainer.setBackgroundResource(getToolBarBackgroundResource());
        ColorUtil.getInstance().setIconColorState(backIcon);
        ColorUtil.getInstance().setIconColorState(menuIcon);
        backIconContainer.setOnClickListener(v -> onBackPressed());
        menuIconContainer.setOnClickListener(v -> mNavigationHandler.openDrawer());
    }


    protected void onBackPressed() {
        getActivity().onBackPressed();
    }

    protected void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    protected void onErrorLoad() {
        Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the custom toolbar again after it was hidden by a MenuOpenFragmentEvent, and clears
     * the activity toolbar title. Both views are checked for null first.
     */
    @Override
    public void onResumeFromBackStack() {
        super.onResumeFromBackStack();
        if (toolbarContainer != null) {
            toolbarContainer.setVisibility(View.VISIBLE);
        }
        if (mToolbar != null) {
            mToolbar.setTitle("");
        }
    }

    /**
     * Runs on the main thread, so the view change happens on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MenuOpenFragmentEvent event) {
        if (toolbarContainer != null) {
            toolbarContainer.setVisibility(View.GONE);
        }
    }
}
