/*
 * Lists the words matching a letter and a search text, loaded in batches off the main thread, with
 * an empty-state view when nothing is found. onNewSearchText cancels the previous load, empties
 * the adapter and subscribes to WordDataService; each batch is appended by onModelsPart, an error
 * shows the empty state, and completion runs onFinishLoading. When a non-dictionary search finds
 * nothing, one placeholder row with the quoted text may be shown, which isComplexSearch detects by
 * its id of 0.
 */
package org.soldalio.newbible.fragment.dictionary.holder;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.adapter.recycler.dictionary.WordRecyclerViewAdapter;
import org.soldalio.newbible.model.db.Word;
import org.soldalio.newbible.model.dictionary.WordSearchModel;
import org.soldalio.newbible.service.db.dictionary.WordDataService;
import org.soldalio.newbible.service.db.dictionary.WordFavorites;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.util.SettingsTextUtil;

public class WordsViewHolder {
    View wordsContainer;
    RecyclerView wordRecyclerView;

    View noEntriesView;

    /**
     * Holds the running load; hide and each new search clear it, so batches of an older query are
     * not appended after a new one starts.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private Listener listener;

    private WordRecyclerViewAdapter adapter;

    public WordsViewHolder(View view) {
        ButterKnife.bind(this, view);
        initWordsList();
    }

    private void initWordsList() {
        wordRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        hideNoEntries();


        adapter = new WordRecyclerViewAdapter(
                position -> {
                    Word word = adapter.getModel(position);
                    if (word == null) return;
                    onWordClick(word);
                },
                (letterId, wordId, position) -> updateFavorite(letterId, wordId, position)

        );

        wordRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    private void onWordClick(Word word) {
        if (listener == null) return;
        listener.onWordClick(word);
    }


    /**
     * Nothing happens if the row has no model. Otherwise the favorite selection changes and only
     * that row is redrawn.
     */
    private void updateFavorite(long letterId, long wordId, int position) {
        Word model = adapter.getModel(position);
        if(model == null) return;

        WordFavorites.instance().selectWord(letterId, wordId);
        adapter.notifyItemChanged(position);

    }



    private Context getContext() {
        return wordsContainer.getContext();
    }

    public void show() {
        wordsContainer.setVisibility(View.VISIBLE);

    }

    public void hide() {
        wordsContainer.setVisibility(View.GONE);
        clearDisposables();
    }


    private void showNoEntries() {
        noEntriesView.setVisibility(View.VISIBLE);
    }

    private void hideNoEntries() {
        noEntriesView.setVisibility(View.GONE);
    }

    public void onNewSearchText(long letterId, String searchText) {
        clearDisposables();
        adapter.clearModels();
        // Loading runs on an IO thread while results arrive on the main thread, where the adapter
        // is changed.
        addDisposable(
                WordDataService.getAllWordModels(letterId, searchText)

                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())

                        .subscribe(this::onModelsPart,
                                throwable -> showNoEntries(),
                                () -> onFinishLoading(searchText)));
    }

    private void onFinishLoading(String searchText) {
        // The item count is set from the total of the first batch, so after a search with results
        // it is above zero.
        if (adapter != null && adapter.getItemCount() <= 0) {
            if (Settings.getInstance().isDictionary()) {
                showNoEntries();
            } else {
                showNoSearch(searchText);
            }

        }
    }

    private void showNoSearch(String searchText) {
        hideNoEntries();

        if (searchText == null || searchText.isEmpty()) {
            showNoEntries();
            return;
        }

        String[] concordances = SettingsTextUtil.getWordsConcordance(searchText);
        // The placeholder is offered only when getWordsConcordance yields at least two parts;
        // otherwise the plain empty state is shown.
        if (concordances == null || concordances.length < 2) {
            showNoEntries();
            return;
        }
        List<Word> models = new ArrayList<>();

        // Placeholder entry (id 0) that shows the quoted multi-word search text
        Word word = new Word();
        word.setId(0L);
        word.setName("\"" + searchText + "\"");

        models.add(word);
        // The placeholder is not a stored word, so its favorite button is hidden; onModelsPart
        // turns it back on for the next search with results.
        adapter.setShowFavoritesButton(false);
        adapter.setModels(models);
        adapter.notifyDataSetChanged();


    }


    private void onModelsPart(WordSearchModel searchModel) {

        if(searchModel.getAllCount() > 0) {
            hideNoEntries();
            adapter.setShowFavoritesButton(true);
        }


        // Item count is the total reported by the batch, while getRealItemCount counts only words
        // loaded so far. Example: 120 words arriving as 50, 50 and 20 cause one full refresh, then
        // appends at indexes 0, 50 and 100, each announced as a range of that batch's size.
        if (adapter.getItemCount() != searchModel.getAllCount()) {
            adapter.setModelsCount(searchModel.getAllCount());
            adapter.notifyDataSetChanged();
        }

        int startIndex = adapter.getRealItemCount();
        adapter.addModels(searchModel.getWords());
        try {
            adapter.notifyItemRangeChanged(startIndex, searchModel.getWords().size());
        }
        catch (Exception ex) {
            // A failed range notification is logged and loading goes on.
            Log.e(ex.getMessage(), ex.getMessage(), ex);
        }
    }

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    private void clearDisposables() {
        // Empties the list along with cancelling, so a hidden holder keeps no rows.
        adapter.clearModels();
        adapter.notifyDataSetChanged();
        disposables.clear();
    }

    public void update() {
        adapter.notifyDataSetChanged();
    }


    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isComplexSearch() {
        // True only for the showNoSearch placeholder: exactly one loaded row whose id is 0. A
        // result list holding one real word returns false unless that word's id is 0.
        if (adapter!=null && adapter.getRealItemCount() == 1) {
            Word word = adapter.getModel(0);
            if(word == null)
                return false;
            return word.getId() == 0L;
        }
        return false;

    }

    public Word getModel(int position) {
        return adapter.getModel(position);
    }

    public void updateSettingsColor() {
        if(adapter!=null) adapter.notifyDataSetChanged();
    }

    public interface Listener {

        void onWordClick(Word word);

    }


}
