/*
 * Shows the stored daily verses and carries out each row's actions. The list is read once in
 * initActions and kept in a DailyVerseAdapter. Edits change the DailyVerse object in place, store
 * it through DailyVerseDBService and redraw only that row; delete removes the verse from the
 * database and the adapter. Opening a verse writes the target page into Settings and a DAILY_VERSE
 * entry into BackStackService, then posts ReopenBaseFragmentEvent. On return, initAdapter reads
 * that entry to scroll back to the row.
 */
package org.soldalio.newbible.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.soldalio.newbible.adapter.recycler.DailyVerseAdapter;
import org.soldalio.newbible.dao.model.DailyVerse;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.dialog.BaseDialog;
import org.soldalio.newbible.event.ReopenBaseFragmentEvent;
import org.soldalio.newbible.model.DailyVerseAction;
import org.soldalio.newbible.service.BackStackService;
import org.soldalio.newbible.service.db.DailyVerseDBService;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.TextDBService;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.RxUtil;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.util.SettingsTextStyleUtil;
import org.soldalio.newbible.util.ShareTextUtil;
import org.soldalio.newbible.util.SpannedUtil;

import theological.bible.dictionary.offline.R;

/**
 * The stored daily verses. A row's buttons share or copy its verse, rename it, put a random verse
 * in its place or delete it; a tap on a row opens the verse's page in the Bible.
 */
public class DailyVerseFragment extends BaseFragment {

    /**
     * The new verse of UPDATE is drawn from every verse.
     */
    private static final int ALL_VERSES = Integer.MAX_VALUE;

    /**
     * Assigned by DailyVerseFragment_ViewBinding, not in this class.
     */
    RecyclerView recyclerView;

    /**
     * One generator is kept for the fragment's life and reused by every UPDATE.
     */
    private final Random random = new Random();
    private DailyVerseDBService dailyVerseDBService;
    private TextDBService textDBService;
    private DailyVerseAdapter adapter;

    @Override
    public void initToolbar(Toolbar toolbar) {
        super.initToolbar(toolbar);
        mToolbar.setTitle(R.string.daily_verse_title);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_daily_verse;
    }

    @Override
    protected void initActions() {
        dailyVerseDBService = DaoServiceFactory.getInstance().getService(DailyVerseDBService.class);
        textDBService = DaoServiceFactory.getInstance().getService(TextDBService.class);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list is loaded only here; later actions change the adapter directly instead of
        // reloading.
        addDisposable(dailyVerseDBService.readAllObservable()
                .compose(RxUtil.applyNetSchedulers())
                .subscribe(this::initAdapter));
    }

    private void initAdapter(List<DailyVerse> verses) {
        adapter = new DailyVerseAdapter(verses, this::onItemClick, this::onDailyVerseAction);
        recyclerView.setAdapter(adapter);
        // Back from a verse opened here, the list shows its row again.
        BackStackService backStack = BackStackService.getInstance();
        if (backStack.isDailyVerseStack()) {
            recyclerView.scrollToPosition(backStack.getListPosition());
        }
    }

    /**
     * Records the way back to this row, stores the verse's page and reopens the Bible's base
     * screen.
     */
    private void onItemClick(int position) {
        DailyVerse verse = adapter.getModel(position);
        Text text = textDBService.readById(verse.getText_id());
        // A verse whose text id no longer resolves is ignored before any setting or back stack
        // entry is touched.
        if (text == null) return;
        settings.setAppMode(Settings.AppMode.BIBLE);
        // The row position is kept for initAdapter's scroll on return, together with the text id.
        BackStackService.getInstance().addType(BackStackService.Type.DAILY_VERSE, position, verse.getText_id());
        // The page index comes from ChapterCache for the verse's book and chapter number; save
        // runs before the event, so the new mode and page are stored before the base screen is
        // reopened.
        settings.setLastPage(ChapterCache.getInstance().getPosition(text.getChapter_id(), text.getChapter_num()));
        settings.save();
        EventBus.getDefault().post(new ReopenBaseFragmentEvent(true));
    }

    private void onDailyVerseAction(DailyVerse verse, DailyVerseAction action, int position) {
        // A row that no longer has an adapter position reports NO_POSITION (-1); such clicks, and
        // clicks with a null verse, are dropped.
        if (verse == null || position == RecyclerView.NO_POSITION) return;
        switch (action) {
            case SHARE:
                share(verse);
                break;
            case COPY:
                copy(verse);
                break;
            case EDIT:
                edit(verse, position);
                break;
            case UPDATE:
                update(verse, position);
                break;
            case DELETE:
                // Deletes from the database first, then drops the row at that position from the
                // adapter without reloading.
                dailyVerseDBService.delete(verse);
                adapter.remove(position);
                break;
        }
    }

    /**
     * The reference, then the verse without markup, as ShareTextUtil writes a verse.
     */
    private String getShareText(DailyVerse verse) {
        // SpannedUtil.fromHtml turns the stored markup into styled text, and its string form is
        // appended after the reference.
        return verse.getChapter() + "\n" + SpannedUtil.fromHtml(verse.getText());
    }

    private void share(DailyVerse verse) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // The chooser offers every app that accepts plain text, under the daily_verse_share title.
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, getShareText(verse));
        startActivity(Intent.createChooser(sendIntent, getString(R.string.daily_verse_share)));
    }

    private void copy(DailyVerse verse) {
        ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // With no clipboard service, nothing is copied and no toast is shown.
        if (clipboard == null) return;
        clipboard.setPrimaryClip(ClipData.newPlainText("text", getShareText(verse)));
        Toast.makeText(getContext(), R.string.copied, Toast.LENGTH_SHORT).show();
    }

    private void edit(DailyVerse verse, int position) {
        EditText titleEditText = new EditText(getContext());
        // The field starts with the current title; OK stores the text exactly as typed, without
        // trimming.
        titleEditText.setText(verse.getTitle());
        SettingsTextStyleUtil.prepareSettingsTextColor(titleEditText);
        AlertDialog dialog = new AlertDialog.Builder(requireActivity(), ColorUtil.getDialogThemeResId())
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    verse.setTitle(titleEditText.getText().toString());
                    save(verse, position);
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        int indent = getResources().getDimensionPixelSize(R.dimen.indent_xlarge);
        // The field is inset by indent_xlarge on the left, top and right, with no bottom inset.
        dialog.setView(titleEditText, indent, indent, indent, 0);
        // initAppShowDialog runs before show and prepareBgColor after it, the same order the other
        // dialogs in these fragments use.
        BaseDialog.initAppShowDialog();
        dialog.show();
        BaseDialog.prepareBgColor(dialog);
    }

    /**
     * Puts a random other verse, with its text and reference, in this one's place; the title
     * stays.
     */
    private void update(DailyVerse verse, int position) {
        addDisposable(textDBService.getFirstTextObservable(ALL_VERSES)
                .compose(RxUtil.applyNetSchedulersSingle())
                .subscribe(texts -> {
                    // With one text, nextInt(0) would throw IllegalArgumentException, and with
                    // none there is no verse to take; both cases leave the verse unchanged.
                    if (texts.size() < 2) return;
                    // The last verse stands in for the current one, so each other verse is
                    // equally likely.
                    Text text = texts.get(random.nextInt(texts.size() - 1));
                    // Example with 5 texts: nextInt(4) gives an index from 0 to 3. If index 2 is
                    // the current verse, index 4 is taken instead, so each of the other four
                    // verses has a 1 in 4 chance.
                    if (text.getId() == verse.getText_id()) {
                        text = texts.get(texts.size() - 1);
                    }
                    verse.setText_id(text.getId());
                    verse.setText(text.getText());
                    // The stored reference is rebuilt by ShareTextUtil from the new text alone, so
                    // it names only that verse.
                    verse.setChapter(ShareTextUtil.prepareText(Collections.singletonList(text),
                            text.getChapter_id(), text.getChapter_num(), false));
                    save(verse, position);
                }));
    }

    private void save(DailyVerse verse, int position) {
        // Saves first, then redraws only the row at position.
        dailyVerseDBService.save(verse);
        adapter.notifyItemChanged(position);
    }
}
