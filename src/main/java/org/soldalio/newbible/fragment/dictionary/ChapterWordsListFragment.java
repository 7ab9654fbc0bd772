/*
 * Shows the texts in which one word, or the terms of a complex search, occur in one chapter, and
 * streams them into a recycler list that supports copy mode through CopyToolbarFragment.
 * initActions reads the arguments that ChaptersListFragment puts in its bundle, sets the title,
 * builds the adapter from those values and then calls loadModels. loadModels subscribes to
 * ChapterWordsDataService, and onModelsPart appends each TextSearchModel part it receives. The
 * adapter has to be built after the arguments are parsed, because its constructor takes the parsed
 * word, chapter numbers and search result.
 */
package org.soldalio.newbible.fragment.dictionary;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.soldalio.newbible.adapter.recycler.dictionary.ChapterWordsRecyclerViewAdapter;
import org.soldalio.newbible.adapter.recycler.dictionary.DictionaryDynamicRecyclerViewAdapter;
import org.soldalio.newbible.model.dictionary.Link;
import org.soldalio.newbible.model.dictionary.TextSearchModel;
import org.soldalio.newbible.model.dictionary.WordSearchResult;
import org.soldalio.newbible.service.db.dictionary.ChapterWordsDataService;
import org.soldalio.newbible.util.AppUtil;
import org.soldalio.newbible.util.RxUtil;

import theological.bible.dictionary.offline.R;

public class ChapterWordsListFragment extends CopyToolbarFragment {

    /**
     * -1 means no word id was passed. loadModels skips loading while this is below 1, unless the
     * screen is showing a complex search.
     */
    protected long wordId = -1;
    protected long chapterId = -1;
    protected String wordName;

    private int chapterNum;
    private int chapterVNum;

    protected RecyclerView recyclerView;

    private boolean complexSearch;
    private String complexSearchText;
    private WordSearchResult searchResult;

    @Override
    protected void initActions() {
        // Runs the toolbar and copy-panel setup of the parent classes before this class reads its
        // arguments and builds its list.
        super.initActions();
        wordName = "";
        chapterNum = 0;
        if (getArguments() != null) {
            complexSearch = getArguments().getBoolean("complexSearch", false);
            complexSearchText = getArguments().getString("complexSearchText", "");
            searchResult = (WordSearchResult) getArguments().getSerializable("wordSearchResult");

            wordId = getArguments().getLong("wordId", -1);
            chapterId = getArguments().getLong("chapterId", -1);
            wordName = getArguments().getString("wordName", "");
            chapterNum = getArguments().getInt("chapterNum", 0);
            chapterVNum = getArguments().getInt("chapterVNum", 0);
        }
        // A complex search shows its text in quotes, so grace becomes "grace". Otherwise the title
        // is the plain word name.
        if (complexSearch) {
            setToolbarTitle("\"" + complexSearchText + "\"");
        } else {
            setToolbarTitle(wordName);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // createAdapter picks its constructor from complexSearch, searchResult, chapterNum and
        // chapterVNum, so it must run after these are read from the arguments.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        loadModels();
    }

    private void loadModels() {
        // Without a positive word id and outside a complex search there is nothing to query, and
        // the list stays empty.
        if (wordId < 1 && !complexSearch) {
            return;
        }
        // A positive word id wins even during a complex search. Otherwise the search result's
        // looked-up terms are queried for the chapter. Each part goes to onModelsPart, and any
        // error shows the toast from onErrorLoad.
        if (wordId > 0) {
            addDisposable(ChapterWordsDataService.getChapterWordsModels(wordId, chapterId)
                    .compose(RxUtil.applyNetSchedulers())
                    .subscribe(
                            this::onModelsPart,
                            throwable -> onErrorLoad()));
        } else {
            addDisposable(ChapterWordsDataService.getChapterWordsModels(searchResult.getLook(), chapterId)
                    .compose(RxUtil.applyNetSchedulers())
                    .subscribe(
                            this::onModelsPart,
                            throwable -> onErrorLoad()));
        }
    }

    /**
     * Handles one streamed part. If the adapter's item count minus two differs from the part's
     * total, the adapter is resized and fully refreshed. The part's texts are then appended and
     * only the new range is notified. For example, with 20 real items and a part of 10 texts,
     * positions 20 to 29 are notified. An exception from that notification is logged rather than
     * thrown out of the subscriber.
     */
    @SuppressWarnings("unchecked")
    private void onModelsPart(TextSearchModel model) {
        if (adapter.getItemCount() - 2 != model.getAllCount()) {
            adapter.setModelsCount(model.getAllCount());
            adapter.notifyDataSetChanged();
        }
        int startIndex = adapter.getRealItemCount();
        adapter.addModels(model.getTexts());
        try {
            adapter.notifyItemRangeChanged(startIndex, model.getTexts().size());
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
        }
    }

    /**
     * During a complex search with a search result, the adapter also gets the looking text and
     * not-found text built by AppUtil. Otherwise it gets only the word name and chapter numbers.
     * This fragment is registered for back-row clicks and copy events, and the shared marker
     * listener sends row taps into copy-mode selection.
     */
    protected DictionaryDynamicRecyclerViewAdapter createAdapter() {
        ChapterWordsRecyclerViewAdapter adapter;
        if (complexSearch && searchResult != null) {
            adapter = new ChapterWordsRecyclerViewAdapter(searchResult.getLook(), chapterNum, chapterVNum,
                    AppUtil.getLookingText(searchResult.getLook()),
                    AppUtil.getNotFoundText(searchResult.getNotFound()));
        } else {
            adapter = new ChapterWordsRecyclerViewAdapter(wordName, chapterNum, chapterVNum);
        }
        adapter.setOnItemBackClick(this);
        adapter.setOnCopyItemListener(this);
        adapter.setMarkerSimpleListener(getMarkerSimpleListener());
        return adapter;
    }

    /**
     * Link taps outside copy mode do nothing on this screen.
     */
    @Override
    protected void onItemUrlClick(Link link) {

    }

    /**
     * Rebinds every row after a settings color change. The adapter is still null before
     * initActions runs.
     */
    @Override
    protected void updateSettingsColor() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * This layout must contain the recyclerView id as well as the toolbar and copy-panel ids that
     * the binding classes look up.
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_strong_chapter_words_list;
    }
}
