/*
 * Runs the contents panel as a three-level navigator, and keeps the open level in chapterId and
 * chapterNum. onBackPressed reads those two fields to step up one level. Each level's models
 * arrive through load, which cancels the previous subscription. The grid's span lookup and
 * onItemClick both branch on the model's type: Chapter, Integer or Text. The title search is
 * offered only at the root level, where it swaps the grid for a list backed by a cursor. Until
 * show is called, back presses are not consumed.
 */
package org.soldalio.newbible.view.content;

import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.adapter.ContentSearchAdapter;
import org.soldalio.newbible.adapter.recycler.ContentRecyclerViewAdapter;
import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.fragment.BaseFragment;
import org.soldalio.newbible.service.BackStackService;
import org.soldalio.newbible.service.LastChaptersService;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.TextDBService;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.RxUtil;
import org.soldalio.newbible.util.ScreenUtil;
import org.soldalio.newbible.util.Settings;

import theological.bible.dictionary.offline.R;

/**
 * The contents panel over the pages: the books (the recent ones first) with a search by title,
 * then a book's chapters, then a chapter's verses. Choosing a verse saves its page and text and
 * closes the panel, so the pager moves there. Back goes up a level and closes the panel from the
 * books.
 */
public class ContentViewHolder implements BaseFragment.OnBackPressedListener {

    /**
     * A number cell takes one of the five columns, and a full-width row takes all five.
     */
    private static final int SPAN_COUNT = 5;

    private final View container;
    private final ContentListener listener;
    private final TextView titleTextView;
    private final EditText searchEditText;
    private final RecyclerView recyclerView;
    private final ListView searchListView;
    private final ContentRecyclerViewAdapter adapter;
    private final ContentSearchAdapter searchAdapter;
    private final TextDBService textDBService = DaoServiceFactory.getInstance().getService(TextDBService.class);
    /**
     * Kept so that starting a new load or search can cancel the one still running.
     */
    private Disposable loadDisposable;
    private Disposable searchDisposable;
    /**
     * While this is false, onBackPressed returns false, so the back press goes elsewhere.
     */
    private boolean show;
    /**
     * A chapterId of 0 means the root list. A chapterId with chapterNum 0 means that id's
     * sub-list. A chapterNum above 0 means a verse grid.
     */
    private long chapterId;
    private String chapterTitle;
    private int chapterNum;

    public ContentViewHolder(View container, ContentListener listener) {
        this.container = container;
        this.listener = listener;
        titleTextView = container.findViewById(R.id.contentTitleTextView);
        searchEditText = container.findViewById(R.id.contentSearchEditText);
        recyclerView = container.findViewById(R.id.contentRecyclerView);
        searchListView = container.findViewById(R.id.contentSearchListView);

        adapter = new ContentRecyclerViewAdapter(this::onItemClick);
        GridLayoutManager layoutManager = new GridLayoutManager(container.getContext(), SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Books fill a row; chapter and verse numbers make a grid.
                Object model = adapter.getModel(position);
                // For example, an Integer or a Text takes 1 span and sits five to a row. A Chapter
                // or the null separator fails both instanceof checks and takes all 5 spans.
                return model instanceof Integer || model instanceof Text ? 1 : SPAN_COUNT;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The adapter starts with no cursor; search supplies one through changeCursor.
        searchAdapter = new ContentSearchAdapter(container.getContext(), null);
        searchListView.setAdapter(searchAdapter);
        // The row id the list reports is used as the chapter id for the sub-level.
        searchListView.setOnItemClickListener((parent, view, position, id) ->
                openSubChapterView(id, searchAdapter.getItemText(position)));
        // skipInitialValue stops a query for the starting text. Every later change is trimmed and
        // sent to search, including the clearing done by hide and showTitle.
        RxTextView.textChanges(searchEditText).skipInitialValue()
                .subscribe(text -> search(text.toString().trim()));
        container.findViewById(R.id.contentBackView).setOnClickListener(v -> onBackPressed());
    }

    /**
     * Each show starts again at the root level, whatever level was open before.
     */
    public void show() {
        show = true;
        prepareColors();
        container.setVisibility(View.VISIBLE);
        openRootView();
    }

    private void hide(boolean needToMove) {
        show = false;
        // The text watcher turns this clearing into search(""), which cancels any running search
        // and brings back the grid.
        searchEditText.setText("");
        container.setVisibility(View.GONE);
        ScreenUtil.hideKeyboard(container);
        // The listener is told last, after the panel is gone and the keyboard is hidden.
        listener.onHideContent(needToMove);
    }

    private void prepareColors() {
        container.setBackgroundColor(Settings.getInstance().getPageBgColor());
        View header = container.findViewById(R.id.contentHeader);
        header.setBackgroundResource(ColorUtil.getToolBarBackgroundResource());
        ColorUtil.getInstance().prepareIconMode(header);
        ColorUtil.getInstance().setTextColor(titleTextView);
        ColorUtil.getInstance().setTextColor(searchEditText);
    }

    private void openRootView() {
        // Zeroing the level fields makes the next back press hide the panel.
        chapterId = 0;
        chapterTitle = null;
        chapterNum = 0;
        titleTextView.setVisibility(View.GONE);
        searchEditText.setVisibility(View.VISIBLE);
        List<Chapter> last = LastChaptersService.getInstance().getLastChaptersModels();
        List<Object> models = new ArrayList<>(last);
        if (!last.isEmpty()) {
            // The null separator is added only when there are recent books. For example, with 2
            // recent books the models are [r1, r2, null, all books…] and lastCount is 2.
            models.add(null);
        }
        models.addAll(ChapterCache.getInstance().getChapterList());
        load(Observable.just(models), last.size());
    }

    public void openSubChapterView(long chapterId, String chapterTitle) {
        this.chapterId = chapterId;
        this.chapterTitle = chapterTitle;
        // Resetting chapterNum makes back from this level go to the root.
        chapterNum = 0;
        showTitle(chapterTitle);
        load(textDBService.getChapterTextListObservable(chapterId).map(ArrayList<Object>::new), 0);
    }

    public void openTextChapterView(long chapterId, String chapterTitle, int chapterNum) {
        this.chapterId = chapterId;
        this.chapterTitle = chapterTitle;
        this.chapterNum = chapterNum;
        // The title shows the chapter number too, for example the title followed by " 3".
        showTitle(chapterTitle + " " + chapterNum);
        load(textDBService.getContentTextCursorObservable(chapterId, chapterNum).map(ContentViewHolder::readTexts), 0);
    }

    private void showTitle(String title) {
        // Clearing the text fires search(""), which hides the search list and shows the grid
        // again.
        searchEditText.setText("");
        searchEditText.setVisibility(View.GONE);
        titleTextView.setText(title);
        titleTextView.setVisibility(View.VISIBLE);
        ScreenUtil.hideKeyboard(container);
    }

    /**
     * The verses' numbers and ids, from the cursor's position and _id columns.
     */
    private static List<Object> readTexts(Cursor cursor) {
        List<Object> texts = new ArrayList<>();
        // Rewinding to -1 lets the loop start at the first row wherever the cursor was left.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            Text text = new Text();
            text.setPosition(cursor.getInt(0));
            text.setId(cursor.getLong(2));
            texts.add(text);
        }
        // The cursor is closed here, so only the copied Text objects outlive this call.
        cursor.close();
        return texts;
    }

    /**
     * A newer load replaces one still running, so the last level opened is the one shown.
     */
    private void load(Observable<List<Object>> models, int lastCount) {
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        // lastCount is captured for each load, so only root loads pass a recent-book count; the
        // other levels pass 0.
        loadDisposable = models.compose(RxUtil.applyNetSchedulers())
                .subscribe(list -> adapter.setModels(list, lastCount));
    }

    private void search(String text) {
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        boolean searching = !text.isEmpty();
        searchListView.setVisibility(searching ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(searching ? View.GONE : View.VISIBLE);
        // A cleared field returns here after the dispose above, so it also cancels a search still
        // pending.
        if (!searching) return;
        searchDisposable = ChapterCache.getInstance().searchObservable(text)
                .compose(RxUtil.applyNetSchedulers())
                .subscribe(searchAdapter::changeCursor);
    }

    /**
     * Models that are none of the three types, such as the null separator, do nothing when
     * clicked.
     */
    private void onItemClick(int position) {
        Object model = adapter.getModel(position);
        if (model instanceof Chapter) {
            openSubChapterView(((Chapter) model).getId(), ((Chapter) model).getTitle());
        } else if (model instanceof Integer) {
            // The chapter id and title come from the level now open, not from the clicked item.
            openTextChapterView(chapterId, chapterTitle, (Integer) model);
        } else if (model instanceof Text) {
            moveTo((Text) model);
        }
    }

    /**
     * Saves the verse's page as the last page and the verse as the text to scroll to.
     */
    private void moveTo(Text text) {
        // The page is looked up from the open chapterId and chapterNum. It is saved before
        // hide(true), so the listener that moves the pager finds the new last page.
        Settings.getInstance().setLastPage(ChapterCache.getInstance().getPosition(chapterId, chapterNum));
        Settings.getInstance().save();
        BackStackService.getInstance().setTextId(text.getId());
        hide(true);
    }

    @Override
    public boolean onBackPressed() {
        if (!show) return false;
        // Back steps from verses to the sub-list, from the sub-list to the root, and from the root
        // closes the panel.
        if (chapterNum > 0) {
            openSubChapterView(chapterId, chapterTitle);
        } else if (chapterId > 0) {
            openRootView();
        } else {
            hide(false);
        }
        // Every back press is consumed while the panel is shown.
        return true;
    }

    public boolean isShow() {
        return show;
    }

    public long getChapterId() {
        return chapterId;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }
}
