/*
 * Runs the dictionary start screen, which switches between a letter index and a word result list
 * under its own search toolbar. Empty search text shows the letters and unlocks the drawer. Any
 * other text looks up a letter id in LetterCache, shows matching words and locks the drawer. While
 * words are shown, back clears the search text instead of leaving. Tapping a word, or the keyboard
 * search action in complex-search mode, opens the word screen once until the fragment resumes from
 * the back stack.
 */
package org.soldalio.newbible.fragment.dictionary;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.soldalio.newbible.event.MenuOpenFragmentEvent;
import org.soldalio.newbible.fragment.BaseFragment;
import org.soldalio.newbible.fragment.dictionary.holder.LettersViewHolder;
import org.soldalio.newbible.fragment.dictionary.holder.MainDictionaryToolbarHolder;
import org.soldalio.newbible.fragment.dictionary.holder.WordsViewHolder;
import org.soldalio.newbible.model.db.Word;
import org.soldalio.newbible.service.db.dictionary.cache.LetterCache;
import org.soldalio.newbible.util.ScreenUtil;

import theological.bible.dictionary.offline.R;

public class MainDictionaryFragment extends BaseFragment {
    View toolbarContainer;
    View letterContainer;
    View wordsContainer;

    private MainDictionaryToolbarHolder toolbarHolder;
    private LettersViewHolder lettersHolder;
    private WordsViewHolder wordsHolder;

    /**
     * Blocks further word taps after one has started navigation; cleared by setWordsView and
     * onResumeFromBackStack.
     */
    private boolean lockClickWord = false;

    @Override
    public void initToolbar(Toolbar toolbar) {
        super.initToolbar(toolbar);
        setToolbarShadowVisibility(false);
        mNavigationHandler.setToolbarMode(NavigationHandler.ToolbarMode.OVERLAP);
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_main_dictionary;
    }

    @Override
    protected void initActions() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        prepareCustomToolbar();
        initLettersView();
        initWordsView();
        // Starts on the letter index. setLetterView uses both holders, so it must follow
        // initLettersView and initWordsView.
        setLetterView();
    }

    private void prepareCustomToolbar() {
        if (toolbarHolder == null) {
            toolbarHolder = new MainDictionaryToolbarHolder(toolbarContainer);
        }
        toolbarContainer.setBackgroundResource(getToolBarBackgroundResource());

        toolbarHolder.setListener(new MainDictionaryToolbarHolder.Listener() {
            @Override
            public void onFavoritesClick() {
                openFavorites();
            }

            @Override
            public void onSearchChange(String text) {
                if (text.isEmpty()) {
                    setLetterView();
                } else {
                    setWordsView(text);
                }
            }

            @Override
            public void onMenuClick() {
                mNavigationHandler.openDrawer();
            }

            @Override
            public void onEditorActionSearch() {
                // In complex-search mode the first result row is opened when the keyboard's search
                // key is pressed; otherwise the key does nothing.
                if (wordsHolder.isComplexSearch()) {
                    onClickWord(wordsHolder.getModel(0));
                }
            }
        });

        updateBackPressedListener();
        // Applied again after 350 ms; the delayed call returns early once the fragment is detached
        // or has no activity.
        toolbarContainer.postDelayed(this::updateBackPressedListener, 350L);
    }

    private void updateBackPressedListener() {
        if (isDetached() || getActivity() == null) {
            return;
        }
        if (mNavigationHandler == null) {
            // Falls back to the host activity, which then must implement NavigationHandler or this
            // cast throws.
            mNavigationHandler = (NavigationHandler) getActivity();
        }
        mNavigationHandler.setBackPressedListener(() -> {
            boolean eventHandled = false;
            // Whenever the letter index is not visible, back clears the search text and is
            // reported as handled. With letters visible, back is left to the default handling.
            if (letterContainer.getVisibility() != View.VISIBLE) {
                eventHandled = true;
                toolbarHolder.clearSearchText();
            }
            return eventHandled;
        });
    }

    private void openFavorites() {
        // The clear-search back listener is removed before leaving, so it does not act on the next
        // screen. prepareCustomToolbar sets it again on resume.
        clearBackPressedListener();
        settings.clearNeedToBackMode();
        mNavigationHandler.openFragment(FavoritesFragment.class, true, null);
    }

    private void clearBackPressedListener() {
        mNavigationHandler.setBackPressedListener(null);
        ScreenUtil.hideKeyboard(getActivity());
    }

    private void initLettersView() {
        lettersHolder = new LettersViewHolder(letterContainer);
        lettersHolder.setListener(letter -> {
            settings.clearNeedToBackMode();
            // Choosing a letter does not open words directly; it fills the search box with the
            // letter's upper-cased name.
            toolbarHolder.setSearchText(letter.getName().toUpperCase());
        });
    }

    private void initWordsView() {
        wordsHolder = new WordsViewHolder(wordsContainer);
        wordsHolder.setListener(this::onClickWord);
    }

    private void onClickWord(Word word) {
        if (lockClickWord) return;

        ScreenUtil.hideKeyboard(getActivity());

        lockClickWord = true;
        Bundle bundle = new Bundle();
        bundle.putLong("wordId", word.getId());
        bundle.putString("wordName", word.getName());
        // An id of 0 marks the complex-search row. Instead of letter and chapter, the current
        // search text is sent with complexSearch true.
        if (word.getId() == 0) {
            bundle.putBoolean("complexSearch", true);
            bundle.putString("complexSearchText", toolbarHolder.getSearchText());
        } else {
            bundle.putLong("letterId", word.getLetterId());
            bundle.putInt("chapterNum", word.getNum());
        }

        clearBackPressedListener();
        mNavigationHandler.openFragment(settings.isDictionary() ? WordDictionaryFragment.class : ChaptersListFragment.class, true, bundle);
    }

    private void setLetterView() {
        lettersHolder.show();
        wordsHolder.hide();
        if (mNavigationHandler != null) {
            mNavigationHandler.lockDrawer(false);
        }
    }

    private void setWordsView(String text) {
        // The letter id is resolved from the typed text for the current settings mode and handed
        // to the words holder along with that text.
        long letterId = LetterCache.getInstance().getModelIdByLetter(text, settings.isDictionary());
        lettersHolder.hide();
        // A new search re-enables word taps, so a lock left from an earlier tap does not block the
        // fresh results.
        lockClickWord = false;
        wordsHolder.show();
        settings.clearNeedToBackMode();
        wordsHolder.onNewSearchText(letterId, text);
        if (mNavigationHandler != null) {
            mNavigationHandler.lockDrawer(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MenuOpenFragmentEvent event) {
        if (toolbarHolder != null) {
            // onResumeFromBackStack shows the toolbar again.
            toolbarHolder.hide();
        }
    }

    @Override
    public void onResumeFromBackStack() {
        super.onResumeFromBackStack();
        lockClickWord = false;
        // Rebuilds the toolbar listener and back listener, which openFavorites and onClickWord
        // cleared before leaving.
        prepareCustomToolbar();

        // If words were showing when the user left, they are refreshed and the drawer is locked
        // again.
        if (wordsContainer.getVisibility() == View.VISIBLE) {
            wordsHolder.update();
            if (mNavigationHandler != null) {
                mNavigationHandler.lockDrawer(true);
            }
        }

        if (toolbarHolder != null) {
            toolbarHolder.show();
        }
        if (mToolbar != null) {
            mToolbar.setTitle("");
        }
        updateSettingsColor();
    }

    @Override
    protected void updateSettingsColor() {
        // Holders stay null until initActions runs, so each is checked.
        if (lettersHolder != null) {
            lettersHolder.updateSettingsColor();
        }

        if (wordsHolder != null) {
            wordsHolder.updateSettingsColor();
        }
    }
}
