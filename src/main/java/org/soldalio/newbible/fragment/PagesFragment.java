/*
 * Shows the book as swipeable pages and keeps the toolbar title, the saved reading position and
 * audio playback in step with the page on screen. The page count comes from the chapter cache, or
 * from a database query when the cache is empty. Once the adapter exists, the pager jumps to the
 * saved page and posts an UpdatePagePositionEvent after a delay. Each page change posts
 * OnPageChangeEvent and refreshes the title, and that refresh saves the position on a background
 * thread. Audio callbacks from SoundHelper move the pager to the page being read. The content
 * panel hides the toolbar and locks the drawer while open, and its state survives recreation.
 */
package org.soldalio.newbible.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.jakewharton.rxbinding2.view.RxView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.soldalio.newbible.adapter.pager.PageFragmentAdapter;
import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.event.DrawerOpenedEvent;
import org.soldalio.newbible.event.HideSelectedEvent;
import org.soldalio.newbible.event.OnPageChangeEvent;
import org.soldalio.newbible.event.PagesSwipeHintHideEvent;
import org.soldalio.newbible.event.SoundNextVerseEvent;
import org.soldalio.newbible.event.SoundStopPageEvent;
import org.soldalio.newbible.event.UpdatePagePositionEvent;
import org.soldalio.newbible.service.BackStackService;
import org.soldalio.newbible.service.LastChaptersService;
import org.soldalio.newbible.service.PowerManagerService;
import org.soldalio.newbible.service.db.ChapterDBService;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.sound.SoundHelper;
import org.soldalio.newbible.sound.listener.page.SoundPageListener;
import org.soldalio.newbible.util.RxUtil;
import org.soldalio.newbible.util.ScreenUtil;
import org.soldalio.newbible.view.VectorCompatTextView;
import org.soldalio.newbible.view.ViewPagerCustomDuration;
import org.soldalio.newbible.view.animation.ContentTitlePageAnimator;
import org.soldalio.newbible.view.content.ContentListener;
import org.soldalio.newbible.view.content.ContentViewHolder;
import org.soldalio.newbible.view.impl.OnPageChangeListenerImpl;

import theological.bible.dictionary.offline.R;

public class PagesFragment extends BaseFragment {

    VectorCompatTextView toolbarTitle;
    /**
     * Package-private, like pagesViewPager, because PagesFragment_ViewBinding assigns both from
     * the layout and sets them to null on unbind.
     */
    View contentContainer;
    ViewPagerCustomDuration pagesViewPager;
    private View contentView;
    private PageFragmentAdapter adapter;
    private ChapterDBService chapterDBService;
    private ContentViewHolder contentViewHolder;
    private SoundPageListener soundPageListener;
    /**
     * True while an audio-driven page move is pending, so onPageSelected does not start
     * PowerManagerService; onNextSoundPageUiThread sets it and clears it 500 ms later.
     */
    private boolean lockPowerManager = false;

    @Override
    public void initToolbar(Toolbar toolbar) {
        inflateToolbarMenu(toolbar);
        if (toolbarTitle != null) {
            updateTitle();
        }

    }

    public void inflateToolbarMenu(Toolbar toolbar) {
        super.initToolbar(toolbar);
        toolbar.inflateMenu(R.menu.menu_pages);
        mToolbar.findViewById(R.id.contentView).setVisibility(View.VISIBLE);
        mToolbar.setTitle("");
        initMainToolbar();
    }


    /**
     * Runs from onCreateView, inflateToolbarMenu and setAdapter; each run looks the views up
     * again, recolors the title and adds new click subscriptions through addDisposable. A button
     * missing from the current toolbar is skipped.
     */
    private void initMainToolbar() {
        toolbarTitle = mToolbar.findViewById(R.id.toolbarTitle);
        preparePageToolbarState();
        toolbarTitle.setPaintFlags(toolbarTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        contentView = mToolbar.findViewById(R.id.contentView);
        View favoritesButton = mToolbar.findViewById(R.id.favoritesButton);
        View searchButton = mToolbar.findViewById(R.id.searchButton);
        if (contentView != null) {
            addDisposable(RxView.clicks(contentView).subscribe(aVoid -> {
                onContentClick();
            }));
        }
        if (favoritesButton != null) {
            // Favorites and search both clear back mode and the back stack before opening their
            // screen with the same navigation arguments.
            addDisposable(RxView.clicks(favoritesButton).subscribe(aVoid -> {
                settings.clearNeedToBackMode();
                BackStackService.getInstance().clear();
                mNavigationHandler.openFragment(FoldersListFragment.class, true, null);
            }));
        }
        if (searchButton != null) {
            addDisposable(RxView.clicks(searchButton).subscribe(aVoid -> {
                settings.clearNeedToBackMode();
                BackStackService.getInstance().clear();
                mNavigationHandler.openFragment(SearchFragment.class, true, null);
            }));
        }
    }

    private void preparePageToolbarState() {
        // Day mode picks the normal icon color and night mode the _n variant; the same color tints
        // both the text and its drawable.
        int color = settings.isDayMode() ? R.color.toolbar_icon_color : R.color.toolbar_icon_color_n;
        toolbarTitle.setTextColor(ContextCompat.getColor(toolbarTitle.getContext(), color));
        toolbarTitle.setDrawableCompatColor(ContextCompat.getColor(toolbarTitle.getContext(), color));
    }

    @Override
    protected int getBackgroundColor() {
        return settings.getPageBgColor();
    }

    @Override
    protected void initActions() {
        // initListeners must run first because it creates chapterDBService, which the database
        // branch below uses.
        initListeners();
        ScreenUtil.hideKeyboard(getActivity());
        // A positive cached count builds the adapter at once. Otherwise the count is queried and
        // setAdapter runs with the result; a failed query is only logged and leaves no adapter.
        int size = ChapterCache.getInstance().getPageCount();
        if (size > 0) {
            setAdapter(size);
        } else {
            addDisposable(chapterDBService.getPagesCountObservable()
                    .compose(RxUtil.applyNetSchedulers())
                    .subscribe(this::setAdapter, e -> Log.e(e.getMessage(), e.getMessage(), e)));

            pagesViewPager.setScrollDurationFactor(4);

            ScreenUtil.hideKeyboard(getActivity());
            // The keyboard is hidden again after 500 ms; the null check skips this if the views
            // were unbound in the meantime.
            pagesViewPager.postDelayed(() -> {
                if (pagesViewPager != null) ScreenUtil.hideKeyboard(getActivity());
            }, 500);
        }
    }

    /**
     * The holder's listener undoes onContentClick when the panel hides and, if asked, jumps back
     * to the saved page. The rest of the method reopens a panel that was open when state was
     * saved.
     */
    @Override
    public void onCreateView(Bundle savedInstanceState) {
        initMainToolbar();
        contentViewHolder = new ContentViewHolder(contentContainer, new ContentListener() {
            @Override
            public void onHideContent(boolean needToMove) {
                setToolbarShadowVisibility(true);
                mNavigationHandler.setToolbarMode(BaseFragment.NavigationHandler.ToolbarMode.OVER);
                mToolbar.setVisibility(View.VISIBLE);
                mNavigationHandler.lockDrawer(false);
                mNavigationHandler.setBackPressedListener(contentViewHolder);
                if (!needToMove) return;
                moveToNewPosition();
            }
        });

        // Restore goes one level at a time: first the panel alone, then the sub-chapter list when
        // a chapter id of 1 or more was saved, then that chapter's text when its number is also 1
        // or more.
        if (savedInstanceState == null) return;
        if (!savedInstanceState.getBoolean("contentShow", false)) return;
        onContentClick();
        contentView.postDelayed(() -> {
            if (mNavigationHandler != null) {
                mNavigationHandler.setBackPressedListener(contentViewHolder);
            }
        }, 100);

        long chapterId = savedInstanceState.getLong("contentChapterId", 0);
        if (chapterId < 1) return;
        String chapterTitle = savedInstanceState.getString("contentChapterTitle");
        contentViewHolder.openSubChapterView(chapterId, chapterTitle);

        int chapterNum = savedInstanceState.getInt("contentChapterNum", 0);
        if (chapterNum < 1) return;
        contentViewHolder.openTextChapterView(chapterId, chapterTitle, chapterNum);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PagesSwipeHintHideEvent hintHideEvent) {
        animateContentButton();
    }

    /**
     * Runs once. The flag is cleared and saved inside the 1000 ms delay before the animation
     * starts, so later swipe-hint events do nothing. The delayed step first checks that the
     * fragment is still attached.
     */
    private void animateContentButton() {
        if (!settings.isAnimateContentTitle()) return;

        contentView.postDelayed(() -> {
            if (getActivity() == null || contentView == null) return;
            settings.setAnimateContentTitle(false);
            settings.save();
            new ContentTitlePageAnimator(toolbarTitle).start();
        }, 1000);
    }

    private void initListeners() {
        initSoundPageListener();
        // Keeps three pages on each side of the current one alive in the pager.
        pagesViewPager.setOffscreenPageLimit(3);
        chapterDBService = DaoServiceFactory.getInstance().getService(ChapterDBService.class);

        pagesViewPager.addOnPageChangeListener(new OnPageChangeListenerImpl() {
            @Override
            public void onPageSelected(final int position) {
                if (!lockPowerManager) PowerManagerService.getInstance().start();
                // The saved page still holds the previous position here, because updateTitle
                // stores the new one later on its own thread; any real change of page clears the
                // back stack.
                if (position != settings.getLastPage()) {
                    BackStackService.getInstance().clear();
                }
                if (mNavigationHandler != null) {
                    mNavigationHandler.setBackPressedListener(null);
                }

                EventBus.getDefault().post(new OnPageChangeEvent(position));

                updateTitle();
            }
        });
    }

    /**
     * The title reads "<title> <num>", so a chapter numbered 3 shows as "<title> 3". The chapter
     * is read on the calling thread. The background thread then saves the page, pauses audio
     * playing on another page, and records the chapter. Before the adapter is set the pager is at
     * page 0, which must not overwrite the saved page.
     */
    private void updateTitle() {
        if (pagesViewPager == null || adapter == null) return;
        Chapter chapter = ChapterCache.getInstance().getByPagePosition(pagesViewPager.getCurrentItem());
        if (toolbarTitle != null && chapter != null) {
            toolbarTitle.setText(chapter.getTitle() + " " + chapter.getNum());
        }
        new Thread(() -> {
            int currentPage = pagesViewPager.getCurrentItem();
            savePagePosition();
            if (soundPageListener == null) {
                initSoundPageListener();
            }
            if (SoundHelper.getInstance().getCurrentPage() != currentPage) {
                SoundHelper.getInstance().pause();
            }
            if (chapter != null) {
                LastChaptersService.getInstance().putChapterID(chapter.getId());
            }
            System.gc();
        }).start();
    }

    /**
     * Exceptions while building the adapter are logged and leave no adapter. The toolbar and
     * title are refreshed only once an adapter exists.
     */
    protected void setAdapter(int count) {
        try {
            adapter = new PageFragmentAdapter(getChildFragmentManager(), count);
            pagesViewPager.setAdapter(adapter);
            // Jumps to the saved page; the 1000 ms delay before UpdatePagePositionEvent is longer
            // than the 600 ms used when the panel hides.
            moveToNewPosition(1000);
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
            adapter = null;
        }
        if (adapter == null) return;

        // Now that the current page can be mapped to a chapter, the toolbar is set up again and
        // the title filled in.
        initMainToolbar();
        updateTitle();
    }

    public void moveToNewPosition() {
        moveToNewPosition(600);
    }

    /**
     * The pager jumps to the saved page without smooth scrolling, and
     * UpdatePagePositionEvent(true) follows after delay milliseconds on the pager's message queue.
     */
    public void moveToNewPosition(final long delay) {
        pagesViewPager.setCurrentItem(settings.getLastPage(), false);

        pagesViewPager.postDelayed(() -> {
            EventBus.getDefault().post(new UpdatePagePositionEvent(true));
        }, delay);
    }

    /**
     * Opposite of the holder's onHideContent: hides the toolbar, switches to OVERLAP mode, locks
     * the drawer and routes back presses to the panel. Does nothing until onCreateView has created
     * the holder.
     */
    private void onContentClick() {
        if (contentViewHolder == null) return;
        BackStackService.getInstance().clear();
        settings.clearNeedToBackMode();
        setToolbarShadowVisibility(false);
        mNavigationHandler.setToolbarMode(BaseFragment.NavigationHandler.ToolbarMode.OVERLAP);
        mToolbar.setVisibility(View.GONE);
        contentViewHolder.show();
        mNavigationHandler.lockDrawer(true);
        mNavigationHandler.setBackPressedListener(contentViewHolder);
    }

    private void savePagePosition() {
        settings.setLastPage(pagesViewPager.getCurrentItem());
        settings.save();
    }

    private void initSoundPageListener() {
        // The listener posts each callback to the UI thread and drops it once the fragment is
        // detached; it is registered with SoundHelper only after a 1500 ms delay.
        soundPageListener = (page, verse) -> {
            if (getActivity() == null) return;
            getActivity().runOnUiThread(() -> {
                onNextSoundPageUiThread(page, verse);
            });
        };
        pagesViewPager.postDelayed(() -> {
            SoundHelper.getInstance().setSoundPageListener(soundPageListener);
        }, 1500);
    }

    /**
     * The target is clamped to the last page, so with 10 pages a request for page 12 becomes 9. A
     * different target sets lockPowerManager and scrolls there after 200 ms. After 500 ms, if the
     * page changed, SoundStopPageEvent is posted for the old page. Then SoundNextVerseEvent is
     * posted with the verse, the unclamped page and whether a move happened, and the lock is
     * released.
     */
    private void onNextSoundPageUiThread(int page, int verse) {
        if (adapter == null) return;
        int targetPage = Math.min(adapter.getCount() - 1, page);
        int currentPosition = pagesViewPager.getCurrentItem();
        boolean needToMove = false;
        if (targetPage != pagesViewPager.getCurrentItem()) {
            needToMove = true;
            lockPowerManager = true;
            pagesViewPager.postDelayed(() -> pagesViewPager.setCurrentItem(targetPage), 200);
        }
        final boolean finalNeedToMove = needToMove;
        pagesViewPager.postDelayed(() -> {
            if (adapter == null) return;
            if (targetPage != currentPosition) {
                EventBus.getDefault().post(new SoundStopPageEvent(currentPosition));
            }
            EventBus.getDefault().post(new SoundNextVerseEvent(verse, page, finalNeedToMove));
            lockPowerManager = false;
        }, 500);

    }

    @Override
    public void onResume() {
        super.onResume();
        // If audio is already playing when the fragment resumes, it is replayed through the
        // listener, so the pager moves to the page and verse being read.
        if (SoundHelper.getInstance().isPlay()) {
            if (soundPageListener != null) {
                soundPageListener.onNextSoundPage(SoundHelper.getInstance().getCurrentPage(),
                        SoundHelper.getInstance().getCurrentPosition());
            }
        }
    }

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void onEvent(DrawerOpenedEvent event) {
        if (pagesViewPager != null && pagesViewPager.getCurrentItem() >= 0) {
            EventBus.getDefault().post(new HideSelectedEvent(pagesViewPager.getCurrentItem()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These are the keys onCreateView reads to reopen the content panel at the same chapter.
        outState.putBoolean("contentShow", contentViewHolder.isShow());
        outState.putLong("contentChapterId", contentViewHolder.getChapterId());
        outState.putInt("contentChapterNum", contentViewHolder.getChapterNum());
        outState.putString("contentChapterTitle", contentViewHolder.getChapterTitle());
        super.onSaveInstanceState(outState);
        // Drops the child fragment state that super just wrote under this key, so restored pages
        // come only from a newly built adapter.
        outState.remove("android:support:fragments");
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_pages;
    }
}
