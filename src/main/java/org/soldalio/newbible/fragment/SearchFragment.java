/*
 * Runs a verse search whenever the query, the search type or one of the two switches changes, and
 * shows the found rows or a message. initActions fills the controls from SearchCache and Settings,
 * and from then on every listener, and the first load, goes through search(). search() cancels any
 * query still running, stores the trimmed text and subscribes to TextDBService. onItemClick and
 * onResults share BackStackService: a click records the row and sets the last page before asking
 * for the base screen, and the next result list scrolls back to that row once.
 */
package org.soldalio.newbible.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.soldalio.newbible.adapter.recycler.SearchRecyclerViewAdapter;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.event.ReopenBaseFragmentEvent;
import org.soldalio.newbible.model.SearchType;
import org.soldalio.newbible.service.BackStackService;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.TextDBService;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.service.db.cache.SearchCache;
import org.soldalio.newbible.util.RxUtil;
import org.soldalio.newbible.util.SettingsTextStyleUtil;

import theological.bible.dictionary.offline.R;

/**
 * Bible search: a word or phrase in a range of books, with the exact-phrase and parts-of-words
 * switches kept in Settings. It opens with the last search; a found verse opens its page, and
 * coming back from that page scrolls to the verse's row again.
 */
public class SearchFragment extends BaseFragment {

    /**
     * These view fields are set by SearchFragment_ViewBinding and set back to null by its unbind,
     * so they are only usable while the view is bound.
     */
    EditText searchEditText;
    RadioGroup searchTypeGroup;
    SwitchCompat exactPhraseSwitch;
    SwitchCompat partialSwitch;
    RecyclerView recyclerView;
    TextView notFoundTextView;

    private SearchRecyclerViewAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Holds the query in flight, so search() can dispose it before starting another; otherwise an
     * older, slower result could replace a newer one.
     */
    private Disposable searchDisposable;

    @Override
    public void initToolbar(Toolbar toolbar) {
        super.initToolbar(toolbar);
        mToolbar.setTitle(R.string.search_title);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_search;
    }

    @Override
    protected int getBackgroundColor() {
        return settings.getPageBgColor();
    }

    @Override
    protected void updateSettingsColor() {
        SettingsTextStyleUtil.prepareSettingsTextColor(getView());
    }

    @Override
    protected void initActions() {
        // The adapter reports a click by row position; onItemClick turns it back into a Text
        // through getModel.
        adapter = new SearchRecyclerViewAdapter(this::onItemClick);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The last search is restored before the listeners are set, so it runs only once, below.
        SearchCache cache = SearchCache.getInstance();
        searchEditText.setText(cache.getText());
        ((RadioButton) searchTypeGroup.getChildAt(cache.getSearchType().ordinal())).setChecked(true);
        exactPhraseSwitch.setChecked(settings.isSearchExactPhrase());
        partialSwitch.setChecked(settings.isSearchPartial());

        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            search();
            return true;
        });
        searchTypeGroup.setOnCheckedChangeListener((group, checkedId) -> search());
        exactPhraseSwitch.setOnCheckedChangeListener((button, checked) -> {
            settings.setSearchExactPhrase(checked);
            search();
        });
        partialSwitch.setOnCheckedChangeListener((button, checked) -> {
            settings.setSearchPartial(checked);
            search();
        });
        search();
    }

    /**
     * Needs a checked button. initActions checks one before any search runs, and a radio group
     * cannot be unchecked by the user.
     */
    private SearchType getSearchType() {
        View checked = searchTypeGroup.findViewById(searchTypeGroup.getCheckedRadioButtonId());
        return SearchType.values()[searchTypeGroup.indexOfChild(checked)];
    }

    private void search() {
        // Every trigger hides the keyboard, including switch and radio changes, not only the
        // editor action.
        hideKeyBoard();
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        // The trimmed text is cached before the empty check, so a query of only spaces is
        // remembered as empty and reopens as an empty field.
        String text = searchEditText.getText().toString().trim();
        SearchCache.getInstance().setText(text);
        // An empty query never reaches the database; it clears the list and shows the search_empty
        // prompt instead.
        if (text.isEmpty()) {
            showResults(new ArrayList<>(), R.string.search_empty);
            return;
        }
        // Exact phrase keeps only verses holding the whole text; without parts of words every word
        // must stand on its own.
        searchDisposable = DaoServiceFactory.getInstance().getService(TextDBService.class)
                .searchObservable(text, getSearchType(), settings.isSearchExactPhrase(), !settings.isSearchPartial())
                .compose(RxUtil.applyNetSchedulers())
                .subscribe(this::onResults, throwable -> showResults(new ArrayList<>(), R.string.error));
        // Also registered with the base fragment, besides being kept in searchDisposable for the
        // early cancel above.
        addDisposable(searchDisposable);
    }

    /**
     * Back from a page opened here, the list is scrolled to that page's row once.
     */
    private void onResults(List<Text> texts) {
        // Three messages share the one view: search_empty for no query, error when the query
        // fails, and no_entries when it finds nothing.
        showResults(texts, R.string.no_entries);
        BackStackService backStack = BackStackService.getInstance();
        if (backStack.isSearchStack()) {
            // The position is the row recorded by onItemClick. The entry is cleared right after,
            // so later searches from a switch or new text start at the top.
            layoutManager.scrollToPositionWithOffset(backStack.getListPosition(), 0);
            backStack.clear();
        }
    }

    private void showResults(List<Text> texts, int emptyMessage) {
        adapter.setModels(texts);
        // The message is set even for a non-empty list, but only shown when the list is empty.
        notFoundTextView.setText(emptyMessage);
        notFoundTextView.setVisibility(texts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void onItemClick(int position) {
        Text text = adapter.getModel(position);
        // Records the clicked row position, which onResults reads on return, together with the
        // verse id.
        BackStackService.getInstance().addType(BackStackService.Type.SEARCH, position, text.getId());
        // The verse's chapter id and number become a page position through ChapterCache. It is
        // saved before the event is posted, so the page is stored when the base screen is asked
        // for.
        settings.setLastPage(ChapterCache.getInstance().getPosition(text.getChapter_id(), text.getChapter_num()));
        settings.save();
        hideKeyBoard();
        EventBus.getDefault().post(new ReopenBaseFragmentEvent(true));
    }
}
