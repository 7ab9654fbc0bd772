/*
 * Lists all common notes either as a single column or as a two-column staggered grid, with toolbar
 * search and a toolbar button that switches the layout and saves the choice in settings. Notes are
 * read asynchronously after a 200 ms delay, and every load builds a new adapter. Setup, deletion
 * and UpdateNoteEvent all trigger a reload. updateListState always swaps the layout manager and
 * the spacing decorations together, so the two never disagree about the current layout.
 */
package org.soldalio.newbible.fragment;

import android.os.Handler;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jakewharton.rxbinding2.support.v7.widget.RxSearchView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.adapter.recycler.CommonNotesAdapter;
import org.soldalio.newbible.dao.model.Note;
import org.soldalio.newbible.dialog.BaseDialog;
import org.soldalio.newbible.dialog.CommonNoteDialog;
import org.soldalio.newbible.event.UpdateNoteEvent;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.NoteDBService;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.RxUtil;

import theological.bible.dictionary.offline.R;

public class NotesListFragment extends BaseFragment {

    RecyclerView recyclerView;
    FloatingActionButton addButton;
    /**
     * Stays null until the first load finishes; the search stream and updateListState both check
     * it before use.
     */
    private CommonNotesAdapter commonNotesAdapter;
    private MenuItem listTypeButton;
    /**
     * Holds the decorations this fragment added, so each layout change can remove them before
     * adding new ones instead of stacking spacing.
     */
    private List<RecyclerView.ItemDecoration> decorationList;
    private NoteDBService noteDBService;
    private SearchView searchView;

    @Override
    public void initToolbar(Toolbar toolbar) {
        super.initToolbar(toolbar);

        toolbar.inflateMenu(R.menu.menu_common_notes);

        mToolbar.setTitle(R.string.common_notes_title);

        // The icon reflects the current setting, and updateListTypeButton re-sets it after every
        // toggle.
        listTypeButton = mToolbar.getMenu().findItem(R.id.listTypeButton);
        updateListTypeButton();
        // Taps are debounced by 700 ms, so a burst of taps produces one toggle, emitted 700 ms
        // after the last tap.
        addDisposable(RxView.clicks(mToolbar.findViewById(R.id.listTypeButton))
                .debounce(700, TimeUnit.MILLISECONDS)
                .compose(RxUtil.applyUISchedulers())
                .subscribe(item -> onListTypeChange())
        );


        searchView = (SearchView) MenuItemCompat.getActionView(mToolbar.getMenu().findItem(R.id.search));
        // Queries typed before the adapter exists are dropped, not replayed. Debounce emits on a
        // background scheduler, so results are moved back to the main thread before the adapter
        // filter runs.
        addDisposable(RxSearchView.queryTextChanges(searchView)
                .filter(charSequence -> commonNotesAdapter != null && commonNotesAdapter.getFilter() != null)
                .debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> commonNotesAdapter.getFilter().filter(charSequence))
        );
    }

    private void updateListTypeButton() {
        listTypeButton.setIcon(settings.isCommonNotesList() ? R.drawable.ic_view_quilt_white_24dp : R.drawable.ic_view_list_white_24dp);
        updateToolbarState();
    }

    private void onListTypeChange() {
        // The setting is saved before the list is rebuilt, so the chosen layout survives
        // recreation of the fragment.
        settings.setCommonNotesList(!settings.isCommonNotesList());
        settings.save();
        updateListState();
        updateListTypeButton();
    }

    @Override
    protected void initActions() {
        // A linear manager is set immediately so the RecyclerView has one before data arrives;
        // updateListState may replace it once the notes load.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        noteDBService = DaoServiceFactory.getInstance().getService(NoteDBService.class);

        loadData();

        RxView.clicks(addButton)
                .subscribe(o -> CommonNoteDialog.show(mToolbar.getContext()));

        ColorUtil.getInstance().prepareIconMode(searchView);
        ColorUtil.getInstance().prepareFABTint(addButton);
    }

    private void loadData() {
        // Each emission from readAllObservable replaces the adapter, so every reload rebuilds the
        // whole list.
        addDisposable(
                noteDBService.readAllObservable()
                        .delay(200, TimeUnit.MILLISECONDS)
                        .compose(RxUtil.applyNetSchedulers())
                        .subscribe(this::initAdapter)
        );
    }

    private void initAdapter(List<Note> noteList) {
        commonNotesAdapter = new CommonNotesAdapter(noteList, this::onItemClick, this::onItemLongClick);
        recyclerView.setAdapter(commonNotesAdapter);

        updateListState();
    }

    private void updateListState() {
        // Returns early when the RecyclerView field is null.
        if (recyclerView == null) return;

        if (settings.isCommonNotesList()) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            // Grid mode uses a vertical staggered grid with getSpanCount columns, which are 2.
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(getSpanCount(), StaggeredGridLayoutManager.VERTICAL));
        }
        updateDecorations();
        // the list type can be switched before the notes have been loaded
        if (commonNotesAdapter != null) {
            commonNotesAdapter.notifyDataSetChanged();
        }
    }

    private void onItemClick(int position) {
        // Opens the note editor dialog for the tapped note, with the dialog built from the
        // fragment's context.
        CommonNoteDialog.show(getContext(), commonNotesAdapter.getModel(position));
    }

    private void onItemLongClick(int position) {
        // A position with no model is ignored, so no delete prompt appears for it.
        final Note note = commonNotesAdapter.getModel(position);
        if (note == null) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), ColorUtil.getDialogThemeResId());
        builder.setMessage(getString(R.string.dialog_delete_item_message));
        // Deletion happens only after confirmation; Cancel simply dismisses the dialog.
        builder.setPositiveButton(getString(R.string.yes), (dialog, which) -> onDeleteItem(note));
        builder.setNegativeButton(getString(R.string.cancel), null);

        AlertDialog dialog = builder.create();
        dialog.show();

        // The background color is applied after show().
        BaseDialog.prepareBgColor(dialog);
    }

    private void onDeleteItem(Note note) {
        // After the delete, the list is reloaded from the database instead of removing the row
        // from the adapter.
        noteDBService.delete(note);
        loadData();
    }

    private void updateDecorations() {
        if (recyclerView == null) return;

        if (decorationList == null) {
            decorationList = new ArrayList<>();
        }

        // The old decorations are removed first; without this, each toggle would add another top
        // and bottom space.
        for (RecyclerView.ItemDecoration itemDecoration : decorationList) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        decorationList.clear();
        if (settings.isCommonNotesList()) {
            decorationList.add(BaseRecyclerViewAdapter.addTopSpaceDecoration(recyclerView, getDimenPixelSize(R.dimen.indent_medium)));
        } else {
            // The grid variant of the top spacing also receives the span count.
            decorationList.add(BaseRecyclerViewAdapter.addTopSpaceDecoration(recyclerView, getDimenPixelSize(R.dimen.indent_medium), getSpanCount()));
        }
        // The bottom space equals the action button size plus the xlarge indent, so the last notes
        // can scroll clear of the add button; for example 56 px plus 32 px gives 88 px.
        decorationList.add(BaseRecyclerViewAdapter.addButtonSpaceDecoration(recyclerView, getResources().getDimensionPixelSize(R.dimen.button_action_size) + getResources().getDimensionPixelSize(R.dimen.indent_xlarge)));
    }


    private int getSpanCount() {
        // A fixed two columns, shared by the grid layout manager and the grid top decoration.
        return 2;
    }


    // Events *********************************************************************************************************

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateNoteEvent event) {
        // Reloads after a note changes, then hides the keyboard 300 ms later unless the fragment
        // is no longer attached to an activity.
        loadData();

        new Handler().postDelayed(() -> {
            if (getActivity() == null) return;

            hideKeyBoard();
        }, 300);
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_notes_list;
    }
}
