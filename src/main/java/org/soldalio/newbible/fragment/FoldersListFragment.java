/*
 * Shows the favorites screen in one of two roles, chosen by whether the fragment has arguments.
 * The root role loads two things separately: the count of all marks for the header row, and a list
 * of rows. Those rows are either folders, with a divider after the fixed ones, or books filtered
 * by content type. Tapping a row opens a new instance with MODEL_ID, which reads the matching
 * marks and filters them the same way. Tapping a mark switches to the Bible page and records a
 * FAVORITES back stack entry; on return, the root instance reopens that entries list, which
 * scrolls to the saved row and clears the entry. The folder popup's rename, delete and fix actions
 * save through FolderDBService and reload the rows.
 */
package org.soldalio.newbible.fragment;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Stream;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.soldalio.newbible.adapter.recycler.FavoritesAdapter;
import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.dao.model.Folder;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.dialog.BaseDialog;
import org.soldalio.newbible.event.ReopenBaseFragmentEvent;
import org.soldalio.newbible.model.ChapterViewModel;
import org.soldalio.newbible.model.ContentTypeFilter;
import org.soldalio.newbible.model.FolderViewModel;
import org.soldalio.newbible.model.TextViewModel;
import org.soldalio.newbible.popup.FolderMorePopup;
import org.soldalio.newbible.service.BackStackService;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.FolderDBService;
import org.soldalio.newbible.service.db.TextDBService;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.RxUtil;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.util.SettingsTextStyleUtil;

import theological.bible.dictionary.offline.R;

/**
 * Favorites. Without arguments it lists the folders (or, as Settings chooses, the books) that hold
 * marks, with their counts and a row for all marks. Opened again with MODEL_ID it lists the marks
 * of that folder or book, or all marks when Settings.isAllFavorites, filtered by the content type.
 * The open list's id is the back stack's sliderModelId.
 */
public class FoldersListFragment extends BaseFragment implements FolderMorePopup.OnMoreListener {

    private static final String MODEL_ID = "modelId";
    /**
     * Passed as MODEL_ID by the all row. readEntries and getEntriesTitle check isAllFavorites
     * first, so this id is never looked up.
     */
    private static final long ALL_MODELS = -1L;

    /**
     * These three views are assigned by FoldersListFragment_ViewBinding.
     */
    RecyclerView recyclerView;
    TextView allTextView;
    View noEntriesView;

    /**
     * Both services are fetched when the fragment object is created, before any view exists.
     */
    private final TextDBService textDBService = DaoServiceFactory.getInstance().getService(TextDBService.class);
    private final FolderDBService folderDBService = DaoServiceFactory.getInstance().getService(FolderDBService.class);
    private FavoritesAdapter adapter;
    /**
     * Created on the first more click and reused after that; it reports back through the
     * OnMoreListener methods below.
     */
    private FolderMorePopup morePopup;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_folders_list;
    }

    private boolean isEntriesList() {
        // Arguments mark an entries list; the root list is created without any.
        return getArguments() != null;
    }

    private long getModelId() {
        // Valid only on an entries list; on the root list getArguments is null and this call
        // throws.
        return getArguments().getLong(MODEL_ID);
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        super.initToolbar(toolbar);
        if (isEntriesList()) {
            mToolbar.setTitle(getEntriesTitle());
            return;
        }
        mToolbar.setTitle(R.string.folders_title);
        mToolbar.inflateMenu(R.menu.menu_folders_list);
        MenuItem listTypeButton = mToolbar.getMenu().findItem(R.id.listTypeButton);
        // The icon shows the other choice: a folder icon while books are listed, a book icon while
        // folders are.
        listTypeButton.setIcon(settings.isFavoritesBookList() ? R.drawable.ic_folder_24dp : R.drawable.ic_book_24dp);
        listTypeButton.setOnMenuItemClickListener(item -> {
            onListTypeChange();
            return true;
        });
        updateToolbarState();
    }

    private String getEntriesTitle() {
        if (settings.isAllFavorites()) {
            return getString(R.string.folders_all);
        }
        // In book mode the id is a chapter id looked up in ChapterCache; in folder mode it is the
        // folder's server id, as openEntries received it.
        return settings.isFavoritesBookList() ? ChapterCache.getInstance().getChapterNameById(getModelId())
                : folderDBService.getName(getModelId());
    }

    private void onListTypeChange() {
        settings.setFavoritesBookList(!settings.isFavoritesBookList());
        settings.save();
        // Rebuilding the toolbar swaps the icon; loadRows then reloads the rows in the new mode.
        initToolbar(mToolbar);
        loadRows();
    }

    @Override
    protected void initActions() {
        adapter = new FavoritesAdapter(this::onItemClick, this::onMoreClick);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        if (isEntriesList()) {
            loadEntries();
            return;
        }
        SettingsTextStyleUtil.prepareSettingsTextColor(allTextView);
        // The all row opens the entries list with ALL_MODELS and the all flag on.
        allTextView.setOnClickListener(view -> openEntries(ALL_MODELS, true));
        loadRows();
        // Back from a page opened here: the list it was opened from comes back on top.
        BackStackService backStack = BackStackService.getInstance();
        if (backStack.isFavoritesStack()) {
            // Reopens the entries list the user came from, with the same all flag, on top of this
            // one.
            openEntries(backStack.getSliderModelId(), settings.isAllFavorites());
        }
    }

    private void loadRows() {
        // Counts every favorite without the content type filter; showAllCount hides the row at
        // zero.
        addDisposable(Single.fromCallable(() -> textDBService.loadAllFavorites().size())
                .compose(RxUtil.applyNetSchedulersSingle())
                .subscribe(this::showAllCount));
        // In book mode the books from ChapterCache are filtered by content type and each is
        // counted; in folder mode each folder is counted and the divider is added. Either way the
        // result is a List of Object for the adapter.
        Single<List<Object>> rows = settings.isFavoritesBookList()
                ? ChapterCache.getInstance().getChapterViewListObservable()
                        .flatMap(books -> textDBService.chapterCountObservable(
                                Stream.of(books).filter(book -> isShown(book.getChapter())).toList()))
                        .cast(Object.class)
                        .toList()
                : folderDBService.readAllModelsObservable()
                        .flatMap(textDBService::folderCountObservable)
                        .toList()
                        .map(this::withDivider);
        addDisposable(rows.compose(RxUtil.applyNetSchedulersSingle())
                .subscribe(this::showRows, throwable -> showRows(new ArrayList<>())));
    }

    /**
     * The folders come fixed first; a divider row (null) parts them from the others.
     */
    private List<Object> withDivider(List<FolderViewModel> folders) {
        List<Object> rows = new ArrayList<>(folders);
        int fixedCount = (int) Stream.of(folders).filter(model -> model.getFolder().isFixed()).count();
        // Example: five folders with two fixed give the rows f0, f1, null, f2, f3, f4. When no
        // folder is fixed, or every folder is, no divider is added.
        if (fixedCount > 0 && fixedCount < folders.size()) {
            rows.add(fixedCount, null);
        }
        return rows;
    }

    private void showAllCount(int count) {
        allTextView.setText(getString(R.string.folders_all_count, count));
        // The header row is hidden when there are no marks at all.
        allTextView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    private void showRows(List<?> rows) {
        adapter.setModels(rows);
        // Shown for an empty list in either role.
        noEntriesView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void loadEntries() {
        long id = getModelId();
        // The id is read before the callable runs. Marks whose text is missing, or whose book
        // fails the content type filter, are dropped.
        addDisposable(Single.fromCallable(() -> Stream.of(readEntries(id))
                .filter(model -> model.getText() != null
                        && isShown(ChapterCache.getInstance().getChapterById(model.getText().getChapter_id())))
                .toList())
                .compose(RxUtil.applyNetSchedulersSingle())
                .subscribe(this::showEntries));
    }

    private List<TextViewModel> readEntries(long id) {
        if (settings.isAllFavorites()) {
            // With the all flag on, the id is ignored.
            return textDBService.loadAllFavorites();
        }
        return settings.isFavoritesBookList() ? textDBService.getByBookId(id) : textDBService.getByFolderId(id);
    }

    /**
     * Chapter modes 1, 2 and 3 (OT, NT, apocrypha) are the ordinals of the filter's values.
     */
    private boolean isShown(Chapter book) {
        ContentTypeFilter filter = settings.getContentTypeFilter();
        // Example: with ALL, every book is shown; with a filter whose ordinal is 2, only books
        // with mode 2 are shown; a null book is never shown.
        return book != null && (filter == ContentTypeFilter.ALL || filter.ordinal() == book.getMode());
    }

    private void showEntries(List<TextViewModel> entries) {
        showRows(entries);
        BackStackService backStack = BackStackService.getInstance();
        if (backStack.isFavoritesStack()) {
            // Scrolls to the row the user left, then clears the entry so that a later return to
            // the root list does not reopen this list again.
            recyclerView.scrollToPosition(backStack.getListPosition());
            backStack.clear();
        }
    }

    private void openEntries(long modelId, boolean all) {
        // The flag is set before the new instance reads it in getEntriesTitle and readEntries.
        settings.setAllFavorites(all);
        Bundle args = new Bundle();
        args.putLong(MODEL_ID, modelId);
        mNavigationHandler.openFragment(FoldersListFragment.class, true, args);
    }

    private void onItemClick(int position) {
        Object model = adapter.getModel(position);
        if (model instanceof FolderViewModel) {
            // Folders are opened by server id, the same id PageFragment gives the marks it files
            // into a folder.
            openEntries(FolderDBService.getServerId(((FolderViewModel) model).getFolder()), false);
        } else if (model instanceof ChapterViewModel) {
            // Books are opened by chapter id.
            openEntries(((ChapterViewModel) model).getChapter().getId(), false);
        } else if (model instanceof TextViewModel) {
            // Mark rows appear only in an entries list, so getModelId inside openText always finds
            // arguments.
            openText(position, ((TextViewModel) model).getText());
        }
    }

    private void openText(int position, Text text) {
        // The pager page is computed once and written both to the back stack and to lastPage.
        int page = ChapterCache.getInstance().getPosition(text.getChapter_id(), text.getChapter_num());
        settings.setAppMode(Settings.AppMode.BIBLE);
        BackStackService backStack = BackStackService.getInstance();
        backStack.addType(BackStackService.Type.FAVORITES, position, text.getId());
        backStack.setPagerPosition(page);
        // The entries list's own id is stored so the root list can reopen it on return.
        backStack.setSliderModelId(getModelId());
        settings.setLastPage(page);
        settings.save();
        EventBus.getDefault().post(new ReopenBaseFragmentEvent(true));
    }

    private void onMoreClick(View anchorView, int position) {
        if (morePopup == null) {
            morePopup = new FolderMorePopup(this);
        }
        // The row position passed here comes back to the OnMoreListener methods.
        morePopup.showPopup(anchorView, position, getFolder(position).isFixed());
    }

    private Folder getFolder(int position) {
        // Casts without checking, so position must hold a FolderViewModel; a book or divider row
        // would throw ClassCastException.
        return ((FolderViewModel) adapter.getModel(position)).getFolder();
    }

    @Override
    public void onFolderRename(int position) {
        Folder folder = getFolder(position);
        EditText nameEditText = new EditText(getContext());
        nameEditText.setId(android.R.id.edit);
        nameEditText.setText(folder.getName());
        SettingsTextStyleUtil.prepareSettingsTextColor(nameEditText);
        showDialog(new AlertDialog.Builder(getActivity(), ColorUtil.getDialogThemeResId())
                .setTitle(R.string.folder_rename)
                .setView(nameEditText)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String name = nameEditText.getText().toString().trim();
                    // An empty or blank name closes the dialog without renaming.
                    if (name.isEmpty()) return;
                    folder.setName(name);
                    folderDBService.save(folder);
                    loadRows();
                }));
    }

    @Override
    public void onFolderDelete(int position) {
        Folder folder = getFolder(position);
        showDialog(new AlertDialog.Builder(getActivity(), ColorUtil.getDialogThemeResId())
                .setMessage(getString(R.string.folder_delete_message, folder.getName()))
                .setPositiveButton(R.string.folder_delete, (dialog, which) -> {
                    // The folder goes through deleteWithMarks before the saved last folder is
                    // compared with its server id.
                    folderDBService.deleteWithMarks(folder);
                    // New marks must not go on into a folder that is gone.
                    if (settings.getLastFolder() == FolderDBService.getServerId(folder)) {
                        settings.setLastFolder(FolderDBService.DEFAULT_FOLDER);
                        settings.save();
                    }
                    loadRows();
                }));
    }

    private void showDialog(AlertDialog.Builder builder) {
        BaseDialog.initAppShowDialog();
        // Every dialog here gets the same cancel button and has the app's dialog background
        // applied after show.
        BaseDialog.prepareBgColor(builder.setNegativeButton(R.string.cancel, null).show());
    }

    @Override
    public void onFolderFix(int position, boolean fix) {
        Folder folder = getFolder(position);
        // The rows reload so the folder moves into or out of the fixed group and the divider is
        // placed again.
        folder.setFixed(fix);
        folderDBService.save(folder);
        loadRows();
    }
}
