/*
 * Lists the chapters in which a word, or the words of a complex search text, occur, and opens
 * ChapterWordsListFragment for a tapped chapter. initActions reads the arguments, builds the
 * adapter and starts loadModels. onModelsPart appends each streamed ChapterSearchModel part. A
 * part may carry a WordSearchResult; the fragment keeps it and forwards it in the click bundle.
 * lockClickWord stops a second detail screen from opening until this screen resumes from the back
 * stack.
 */
package org.soldalio.newbible.fragment.dictionary;

import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.soldalio.newbible.adapter.recycler.dictionary.ChaptersResultRecyclerViewAdapter;
import org.soldalio.newbible.model.dictionary.ChapterSearchModel;
import org.soldalio.newbible.model.dictionary.ChapterShortNameAndMode;
import org.soldalio.newbible.model.dictionary.WordSearchResult;
import org.soldalio.newbible.service.db.dictionary.ChapterResultDataService;
import org.soldalio.newbible.util.AppUtil;
import org.soldalio.newbible.util.RxUtil;
import org.soldalio.newbible.util.SettingsTextUtil;

import theological.bible.dictionary.offline.R;

public class ChaptersListFragment extends CustomToolbarFragment {

    private long wordId = -1;
    private ChapterResultDataService dataService = new ChapterResultDataService();
    private ChaptersResultRecyclerViewAdapter adapter;

    RecyclerView recyclerView;

    private boolean complexSearch;
    private String complexSearchText;
    private String wordName;
    private int chapterNum;

    /**
     * Set by the first accepted row click. Cleared in initActions and onResumeFromBackStack.
     */
    private boolean lockClickWord = false;

    private WordSearchResult searchResult;

    @Override
    protected void initActions() {
        super.initActions();
        lockClickWord = false;
        wordName = "";
        chapterNum = 0;
        if (getArguments() != null) {
            complexSearch = getArguments().getBoolean("complexSearch", false);
            complexSearchText = getArguments().getString("complexSearchText", "");
            wordId = getArguments().getLong("wordId", -1);
            wordName = getArguments().getString("wordName", "");
            chapterNum = getArguments().getInt("chapterNum", 0);
        }
        // A complex search shows its text in quotes. Otherwise the title is the word name.
        setToolbarTitle(complexSearch ? "\"" + complexSearchText + "\"" : wordName);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Only the single-word adapter receives chapterNum. Both variants report row taps to
        // onItemClick.
        adapter = complexSearch ? new ChaptersResultRecyclerViewAdapter(this::onItemClick)
                : new ChaptersResultRecyclerViewAdapter(this::onItemClick, chapterNum);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        loadModels();
    }

    @SuppressWarnings("unchecked")
    private void loadModels() {
        // Nothing is loaded without a positive word id, unless this is a complex search.
        if (wordId < 1 && !complexSearch) {
            return;
        }
        if (wordId > 0) {
            addDisposable(dataService.getChapterResultModels(wordId)
                    .compose(RxUtil.applyNetSchedulers())
                    .subscribe(
                            this::onModelsPart,
                            throwable -> onErrorLoad()));
        } else {
            // For a complex search, the raw text is first turned into a concordance query by
            // SettingsTextUtil.getWordsConcordance. Errors from either query show the onErrorLoad
            // toast.
            addDisposable(dataService.getWordSearchConcordance(SettingsTextUtil.getWordsConcordance(complexSearchText))
                    .compose(RxUtil.applyNetSchedulers())
                    .subscribe(
                            this::onModelsPart,
                            throwable -> onErrorLoad()));
        }
    }

    /**
     * Keeps the latest non-null search result and updates the adapter's looking and not-found
     * texts from it. If the adapter's item count minus one differs from the part's total, the
     * adapter is resized and fully refreshed. The new models are then appended and only their
     * range is notified; with 5 real items and 3 new models, positions 5 to 7 are notified. A
     * failing notification is only logged.
     */
    @SuppressWarnings("unchecked")
    private void onModelsPart(ChapterSearchModel model) {
        if (model.getWordSearchResult() != null) {
            searchResult = model.getWordSearchResult();
            adapter.updateLooking(AppUtil.getLookingText(searchResult.getLook()),
                    AppUtil.getNotFoundText(searchResult.getNotFound()));
        }
        if (adapter.getItemCount() - 1 != model.getAllCount()) {
            adapter.setModelsCount(model.getAllCount());
            adapter.notifyDataSetChanged();
        }
        int startIndex = adapter.getRealItemCount();
        adapter.addModels(model.getModels());
        try {
            adapter.notifyItemRangeChanged(startIndex, model.getModels().size());
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
        }
    }

    /**
     * Ignores taps on positions without a model, and taps while a detail screen is already
     * opening. The bundle keys match those that ChapterWordsListFragment.initActions reads, and
     * wordId is always included.
     */
    private void onItemClick(int position) {
        ChapterShortNameAndMode model = adapter.getModel(position);
        if (model == null) {
            return;
        }
        if (lockClickWord) {
            return;
        }
        lockClickWord = true;
        Bundle bundle = new Bundle();
        bundle.putLong("wordId", wordId);
        bundle.putLong("chapterId", model.getChapterID());
        bundle.putInt("chapterNum", chapterNum);
        if (complexSearch) {
            bundle.putBoolean("complexSearch", true);
            bundle.putString("complexSearchText", complexSearchText);
            // If no part has delivered a search result yet, null is passed here. The detail
            // adapter is then built without the looking and not-found texts.
            bundle.putSerializable("wordSearchResult", searchResult);
        } else {
            bundle.putString("wordName", wordName);
            // Only single-word mode passes the adapter's current value as chapterVNum.
            bundle.putInt("chapterVNum", adapter.getCurrentVCount());
        }
        mNavigationHandler.openFragment(ChapterWordsListFragment.class, true, bundle);
    }

    /**
     * Coming back from the detail screen unlocks row clicks and rebinds the rows.
     */
    @Override
    public void onResumeFromBackStack() {
        super.onResumeFromBackStack();
        lockClickWord = false;
        updateSettingsColor();
    }

    @Override
    protected void updateSettingsColor() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * This layout must contain the recyclerView id and the toolbar ids looked up by the binding
     * classes.
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_strong_chapter_list;
    }

}
