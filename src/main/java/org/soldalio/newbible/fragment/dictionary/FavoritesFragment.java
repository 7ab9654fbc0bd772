/*
 * Shows the user's favorite dictionary words in a list with a search box. Rows come from
 * WordFavorites on an IO thread and are applied on the main thread, possibly in several parts.
 * initActions builds the search toolbar and the adapter, then starts the full favorites load.
 * Typing goes through onSearch, which replaces the running load with a filtered or full one. Each
 * WordSearchModel part first sizes the adapter to its total count and then appends its words. The
 * no-entries view stays up until some part reports a positive total.
 */
package org.soldalio.newbible.fragment.dictionary;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.soldalio.newbible.adapter.recycler.dictionary.WordRecyclerViewAdapter;
import org.soldalio.newbible.fragment.BaseFragment;
import org.soldalio.newbible.fragment.dictionary.holder.SearchDictionaryToolbarHolder;
import org.soldalio.newbible.model.db.Word;
import org.soldalio.newbible.model.dictionary.WordSearchModel;
import org.soldalio.newbible.service.db.dictionary.WordFavorites;

import theological.bible.dictionary.offline.R;

public class FavoritesFragment extends BaseFragment {

    /**
     * Set by FavoritesFragment_ViewBinding from the layout ids and nulled again on unbind, so they
     * are usable only between those two calls.
     */
    RecyclerView wordsRecyclerView;
    View noEntriesView;
    View toolbarContainer;

    private WordRecyclerViewAdapter adapter;
    private SearchDictionaryToolbarHolder toolbarHolder;
    /** The load now filling the list; a new search disposes it so its rows cannot arrive late. */
    private Disposable searchDisposable;
    /**
     * Set by the first word tap so further taps cannot open more word screens; cleared in
     * initActions and onResumeFromBackStack.
     */
    private boolean lockClickWord = false;

    @Override
    public void initToolbar(Toolbar toolbar) {
        super.initToolbar(toolbar);
        setToolbarShadowVisibility(false);
        // The shared activity toolbar is hidden and put in overlap mode; the search box lives in
        // toolbarContainer instead.
        mNavigationHandler.setToolbarMode(NavigationHandler.ToolbarMode.OVERLAP);
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_favorites_list;
    }

    @Override
    protected void initActions() {
        lockClickWord = false;
        prepareCustomToolbar();
        wordsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The empty view is shown first and is hidden only when a loaded part reports a non-zero
        // total.
        showNoEntries();
        // The adapter reports taps by position and star toggles by letter id, word id and
        // position. Both handlers re-read the model from the adapter and ignore rows that have
        // none.
        adapter = new WordRecyclerViewAdapter(this::onItemClick, this::updateFavorite);
        wordsRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        loadAllModels();
    }

    private void prepareCustomToolbar() {
        // The holder is created once per fragment instance; later calls reuse it and only replace
        // its listener.
        if (toolbarHolder == null) {
            toolbarHolder = new SearchDictionaryToolbarHolder(toolbarContainer);
        }

        toolbarHolder.setListener(new SearchDictionaryToolbarHolder.Listener() {
            @Override
            public void onSearchChange(String text) {
                FavoritesFragment.this.onSearch(text);
            }

            @Override
            public void onMenuClick() {
                getActivity().onBackPressed();
            }

            @Override
            public void onEditorActionSearch() {
            }
        });

        // The back listener is applied now and once more 350 ms later through the container's
        // message queue; the delayed call returns early if the fragment is detached by then.
        updateBackPressedListener();

        toolbarContainer.postDelayed(this::updateBackPressedListener, 350L);
    }

    private void updateBackPressedListener() {
        if (isDetached() || getActivity() == null || mNavigationHandler == null) {
            return;
        }

        // Returning false reports the back press as not handled, so leaving this screen is left to
        // the normal back handling.
        mNavigationHandler.setBackPressedListener(() -> false);
    }

    private void onItemClick(int position) {
        Word model = adapter.getModel(position);
        if (model == null) {
            return;
        }

        onWordClick(model);
    }

    private void onWordClick(Word word) {
        // The keyboard is hidden before the lock check, so a repeated tap still dismisses it.
        hideKeyBoard();
        if (lockClickWord) return;

        lockClickWord = true;
        // WordDictionaryFragment reads wordId and wordName; letterId and chapterNum are carried
        // for the other target.
        Bundle bundle = new Bundle();
        bundle.putLong("wordId", word.getId());
        bundle.putLong("letterId", word.getLetterId());
        bundle.putString("wordName", word.getName());
        bundle.putInt("chapterNum", word.getNum());
        mNavigationHandler.openFragment(settings.isDictionary() ? WordDictionaryFragment.class : ChaptersListFragment.class, true, bundle);
    }

    private void updateFavorite(long letterId, long wordId, int position) {
        Word model = adapter.getModel(position);
        if (model == null) {
            return;
        }

        // selectWord toggles the word's favorite state. The list is not reloaded, so an un-starred
        // word keeps its row until the next search or load.
        WordFavorites.instance().selectWord(letterId, wordId);
        adapter.notifyItemChanged(position);
    }

    private void loadAllModels() {
        // The Disposable goes both to the base class through addDisposable and into
        // searchDisposable, so onSearch can cancel just this load.
        addDisposable(searchDisposable = WordFavorites.instance()
                .getFavoritesModels()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onModelsPart, throwable -> {
                    showNoEntries();
                }, () -> {
                    // getItemCount follows the total set by setModelsCount, so the empty view
                    // appears only when no part counted any word.
                    if (adapter.getItemCount() < 1) {
                        showNoEntries();
                    }
                }));
    }

    private void onModelsPart(WordSearchModel wordSearchModel) {
        if (wordSearchModel.getAllCount() > 0) {
            hideNoEntries();
        }

        // The adapter is resized to the announced total before words are added. For example, a
        // first part with allCount 40 and 20 words sets 40 rows. realItemCount is then 0, and the
        // range notified is 0 to 19. A second part of 20 words notifies 20 to 39.
        if (adapter.getItemCount() != wordSearchModel.getAllCount()) {
            adapter.setModelsCount(wordSearchModel.getAllCount());
            adapter.notifyDataSetChanged();
        }

        int realItemCount = adapter.getRealItemCount();
        adapter.addModels(wordSearchModel.getWords());
        // A failing range notification is only logged; the models already added stay in the
        // adapter.
        try {
            adapter.notifyItemRangeChanged(realItemCount, wordSearchModel.getWords().size());
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
        }
    }

    public void onSearch(String text) {
        // Old results and a load still running are dropped before any reload so that two result
        // sets never mix. Empty text reloads all favorites.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        adapter.clearModels();
        adapter.notifyDataSetChanged();

        if (text.isEmpty()) {
            loadAllModels();
            return;
        }

        // Non-empty text uses searchModels and the same part, error and completion handling as the
        // full load. text must not be null.
        addDisposable(searchDisposable = WordFavorites.instance()
                .searchModels(text)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onModelsPart, throwable -> {
                    showNoEntries();
                }, () -> {
                    if (adapter.getItemCount() < 1) {
                        showNoEntries();
                    }
                }));
    }

    private void showNoEntries() {
        noEntriesView.setVisibility(View.VISIBLE);
    }

    private void hideNoEntries() {
        noEntriesView.setVisibility(View.GONE);
    }


    @Override
    public void onResumeFromBackStack() {
        super.onResumeFromBackStack();
        // Clears the tap lock set by onWordClick. All rows are redrawn because favorites may have
        // been toggled on the word screen.
        lockClickWord = false;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
