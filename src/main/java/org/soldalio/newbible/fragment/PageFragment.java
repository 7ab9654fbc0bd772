/*
 * Shows one chapter as a page of the Bible pager and handles everything done to its verses.
 * initActions resolves the chapter from the page position, then loads its verses asynchronously
 * into PageRecyclerViewAdapter, which also holds the selection and the verse being read. Panel
 * actions work on the selected texts, save them through TextDBService or TextSpanDBService, and
 * reload the page so marks and spans show. EventBus events from the player, the pager and other
 * screens keep the audio mark, selection and scroll in step; each handler compares the event's
 * page with this page's position. A scroll to a stored verse waits on scrollPending until both the
 * request and the loaded texts are present.
 */
package org.soldalio.newbible.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Stream;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.soldalio.newbible.adapter.holder.PageTextViewHolder;
import org.soldalio.newbible.adapter.recycler.PageRecyclerViewAdapter;
import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.dao.model.Folder;
import org.soldalio.newbible.dao.model.PlanChapterDay;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.dao.model.TextSpan;
import org.soldalio.newbible.dialog.BaseDialog;
import org.soldalio.newbible.dialog.NoteDialog;
import org.soldalio.newbible.event.HideSelectedEvent;
import org.soldalio.newbible.event.OnPageChangeEvent;
import org.soldalio.newbible.event.PagesSwipeHintHideEvent;
import org.soldalio.newbible.event.SoundNextVerseEvent;
import org.soldalio.newbible.event.SoundStopPageEvent;
import org.soldalio.newbible.event.UpdatePagePositionEvent;
import org.soldalio.newbible.model.ActionType;
import org.soldalio.newbible.service.BackStackService;
import org.soldalio.newbible.service.TextService;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.FolderDBService;
import org.soldalio.newbible.service.db.PlanDBService;
import org.soldalio.newbible.service.db.TextDBService;
import org.soldalio.newbible.service.db.TextSpanDBService;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.service.db.cache.DailyReadingCache;
import org.soldalio.newbible.sound.SoundHelper;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.RxUtil;
import org.soldalio.newbible.util.ShareTextUtil;
import org.soldalio.newbible.view.actionpanel.ActionPanelListener;
import org.soldalio.newbible.view.actionpanel.ActionPanelViewScroller;

import theological.bible.dictionary.offline.R;

/**
 * One pager page: a chapter's heading and verses with the user's marks. Tapped verses are
 * selected for the action panel; the audio button reads the page aloud with the verse being read
 * marked; a chapter opened from a reading plan offers the complete button.
 */
public class PageFragment extends BaseFragment implements ActionPanelListener {

    /**
     * Argument key for the page index set in newInstance.
     */
    private static final String POSITION = "position";

    View actionPanelBackground;
    ProgressBar progressBar;
    ViewGroup pageContainer;
    RecyclerView pageRecyclerView;
    FloatingActionButton completeButton;
    View bottomPanel;
    ActionPanelViewScroller actionPanelViewScroller;

    private final TextDBService textDBService = DaoServiceFactory.getInstance().getService(TextDBService.class);
    private final TextSpanDBService textSpanDBService = DaoServiceFactory.getInstance().getService(TextSpanDBService.class);
    /**
     * This page's index in the pager. It is compared with SoundHelper's current page, with the
     * saved last page and with the page of every event.
     */
    private int position;
    /**
     * Null when ChapterCache has no chapter for the position; then nothing loads and the complete
     * button stays hidden.
     */
    private Chapter chapter;
    /**
     * Starts empty so that selection and scroll code can run before loading finishes; each load
     * replaces it.
     */
    private List<Text> texts = new ArrayList<>();
    private PageRecyclerViewAdapter adapter;
    private LinearLayoutManager layoutManager;
    private FloatingActionButton playButton;
    /**
     * Set by UpdatePagePositionEvent and cleared after one scroll attempt on loaded texts.
     */
    private boolean scrollPending;

    public static PageFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt(POSITION, position);
        PageFragment fragment = new PageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The activity toolbar belongs to PagesFragment.
     */
    @Override
    public void initToolbar(Toolbar toolbar) {
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_page;
    }

    @Override
    protected int getBackgroundColor() {
        // Pages take the page background color from settings.
        return settings.getPageBgColor();
    }

    @Override
    protected void initActions() {
        position = getArguments().getInt(POSITION);
        chapter = ChapterCache.getInstance().getByPagePosition(position);
        adapter = new PageRecyclerViewAdapter(this::onItemClick);
        layoutManager = new LinearLayoutManager(getContext());
        pageRecyclerView.setLayoutManager(layoutManager);
        pageRecyclerView.setAdapter(adapter);
        actionPanelViewScroller.setActionPanelListener(this);
        actionPanelBackground.setBackgroundResource(ColorUtil.getToolBarBackgroundResource());
        ColorUtil.getInstance().prepareIconMode(actionPanelViewScroller);

        // Audio controls are hidden when the setting says so.
        bottomPanel.setVisibility(settings.isSettingsHideAudio() ? View.GONE : View.VISIBLE);
        playButton = bottomPanel.findViewById(R.id.playButton);
        ColorUtil.getInstance().prepareFABTint(playButton);
        playButton.setOnClickListener(v -> onPlayClick());
        initCompleteButton();
        loadTexts();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback may have started, moved or stopped while the page was away, so the icon is
        // recomputed.
        updatePlayButton(isPlayingHere());
        if (settings.isHintPagesSwipe()) {
            // The hint toast repeats on each resume until OnPageChangeEvent turns the hint off.
            Toast.makeText(getContext(), R.string.pages_swipe_hint, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shown while the plan chapter opened from a reading plan is on this page and not yet viewed.
     */
    private void initCompleteButton() {
        PlanChapterDay chapterDay = DailyReadingCache.getChapterDay();
        // All of these must hold: a chapter day exists, it is not viewed, this page's chapter is
        // not null, its chapter number matches, and the book at its order in ChapterCache has this
        // page's book id.
        boolean planChapter = chapterDay != null && !chapterDay.isViewed() && chapter != null
                && chapterDay.getChapter_num() == chapter.getNum()
                && ChapterCache.getInstance().getChapterByOrder(chapterDay.getChapter_order()).getId().equals(chapter.getId());
        completeButton.setVisibility(planChapter ? View.VISIBLE : View.GONE);
        ColorUtil.getInstance().prepareFABTint(completeButton);
        completeButton.setOnClickListener(v -> {
            // Marks the day's chapter viewed and hides the button without reloading; the listener
            // is set even when the button starts hidden.
            DaoServiceFactory.getInstance().getService(PlanDBService.class).viewChapter(chapterDay);
            completeButton.setVisibility(View.GONE);
        });
    }

    private void loadTexts() {
        if (chapter == null) return;
        addDisposable(textDBService.getPageModelsObservable(chapter.getId(), chapter.getNum())
                .compose(RxUtil.applyNetSchedulers())
                .subscribe(list -> {
                    texts = list;
                    // When chapter is null loading never starts, so the progress bar stays up.
                    progressBar.setVisibility(View.GONE);
                    adapter.setModels(list);
                    updatePanel();
                    // Covers an UpdatePagePositionEvent that arrived before the texts did.
                    scrollToStoredText();
                }));
    }

    /**
     * Loads the page again after its marks changed. Spans are attached only to the verses of a
     * chapter that has some, so the old ones are dropped first.
     */
    private void reload() {
        for (Text text : texts) {
            text.setTextSpanList(null);
        }
        loadTexts();
    }

    /**
     * Scrolls once to the text kept in BackStackService when it is on this page; waits for the
     * texts when they are still loading.
     */
    private void scrollToStoredText() {
        // Returns while texts is empty, keeping the flag so the load can retry; once texts exist,
        // the flag is cleared even if no verse matches.
        if (!scrollPending || texts.isEmpty()) return;
        scrollPending = false;
        long textId = BackStackService.getInstance().getTextId();
        for (int i = 0; i < texts.size(); i++) {
            if (texts.get(i).getId() == textId) {
                // An offset of 0 puts the verse at the top of the page.
                layoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }

    private void onItemClick(int position) {
        // Rows with a nonzero head are headings and cannot be selected.
        if (texts.get(position).getHead() != 0) return;
        adapter.toggle(position);
        updatePanel();
    }

    private void updatePanel() {
        actionPanelBackground.setVisibility(adapter.getSelectedPositions().isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void clearSelection() {
        if (adapter == null) return;
        adapter.clearSelection();
        updatePanel();
    }

    private List<Text> getSelectedTexts() {
        // Maps adapter positions to texts by index, so both must come from the same load.
        return Stream.of(adapter.getSelectedPositions()).map(texts::get).toList();
    }

    private boolean isPlayingHere() {
        // Needs both checks: playback on another page does not count as playing here.
        return SoundHelper.getInstance().isPlay() && SoundHelper.getInstance().getCurrentPage() == position;
    }

    /**
     * Plays from the first selected verse, or from the top; pauses when this page is playing.
     */
    private void onPlayClick() {
        boolean play = !isPlayingHere();
        if (play) {
            List<Integer> selected = adapter.getSelectedPositions();
            // Reading starts at the first selected adapter position, or at 0 for the top of the
            // page.
            SoundHelper.getInstance().play(position, selected.isEmpty() ? 0 : selected.get(0));
        } else {
            SoundHelper.getInstance().pause();
            // -1 clears the marked verse.
            adapter.setSoundPosition(-1);
        }
        updatePlayButton(play);
    }

    private void updatePlayButton(boolean play) {
        if (playButton != null) {
            playButton.setImageResource(play ? R.drawable.ic_pause_24dp : R.drawable.ic_play_24dp);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SoundNextVerseEvent event) {
        // The event comes 500 ms after the verse starts, so reading may have stopped since.
        if (event.getPage() != position || adapter == null || !SoundHelper.getInstance().isPlay()) return;
        // The verse index both marks the row and is the scroll target.
        adapter.setSoundPosition(event.getVerse());
        layoutManager.scrollToPosition(event.getVerse());
        updatePlayButton(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SoundStopPageEvent event) {
        if (event.getPage() != position || adapter == null) return;
        // -1 removes the mark and the icon returns to play.
        adapter.setSoundPosition(-1);
        updatePlayButton(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HideSelectedEvent event) {
        // Sent for one page; other pages keep their selection.
        if (event.getPage() == position) {
            clearSelection();
        }
    }

    /**
     * Other pages drop their selection. The first page change ends the swipe hint.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnPageChangeEvent event) {
        if (event.getPosition() != position) {
            clearSelection();
        } else if (settings.isHintPagesSwipe()) {
            settings.setHintPagesSwipe(false);
            settings.save();
            EventBus.getDefault().post(new PagesSwipeHintHideEvent());
        }
    }

    /**
     * The pager has moved to the saved page; when that is this one, it scrolls to the stored text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdatePagePositionEvent event) {
        if (event.isScrollToText() && position == settings.getLastPage()) {
            scrollPending = true;
            scrollToStoredText();
        }
    }

    /**
     * A mark that every selected verse has is taken off; otherwise it is put on in a chosen
     * folder.
     */
    @Override
    public void onActionType(ActionType actionType) {
        // Example: with two verses selected that both carry the type, the type is cleared from
        // both; if only one carries it, the folder dialog opens and both receive it. NOTE always
        // opens the note dialog.
        List<Text> selected = getSelectedTexts();
        if (actionType == ActionType.NOTE) {
            showNoteDialog(selected);
        } else if (Stream.of(selected).allMatch(text -> TextService.hasType(text, actionType))) {
            onActionClearType(actionType);
        } else {
            chooseFolder(selected, actionType);
        }
    }

    private void chooseFolder(List<Text> selected, ActionType actionType) {
        // The dialog's item index maps straight into this list, with fixed folders first.
        List<Folder> folders = DaoServiceFactory.getInstance().getService(FolderDBService.class).readAllFixedFirst();
        BaseDialog.initAppShowDialog();
        AlertDialog dialog = new AlertDialog.Builder(requireContext(), ColorUtil.getDialogThemeResId())
                .setTitle(R.string.page_choose_folder)
                .setItems(Stream.of(folders).map(Folder::getName).toArray(String[]::new), (d, which) -> {
                    // The mark is stored under the folder's server id, with no note text.
                    TextService.setType(selected, actionType, FolderDBService.getServerId(folders.get(which)), null);
                    saveTexts(selected);
                })
                .show();
        BaseDialog.prepareBgColor(dialog);
    }

    /**
     * With one verse selected and part of it selected, the note goes on that part, or edits the
     * note already there; otherwise it goes on the selected verses.
     */
    private void showNoteDialog(List<Text> selected) {
        int chapterId = chapter.getId().intValue();
        if (selected.size() == 1) {
            PageTextViewHolder holder = (PageTextViewHolder) pageRecyclerView
                    .findViewHolderForAdapterPosition(adapter.getSelectedPositions().get(0));
            // When the row is off screen no holder exists, and the part {0, 0} sends the note to
            // the whole verse.
            int[] part = holder == null ? new int[2] : holder.getSelectedPart();
            if (part[0] < part[1]) {
                // A note overlaps the selected part when it starts before the part ends and ends
                // after the part starts. Example: a part from 5 to 12 matches a note from 10 to 20
                // but not one from 12 to 20.
                TextSpan span = Stream.of(selected.get(0).getTextSpanList())
                        .filter(s -> s.getActionType() == ActionType.NOTE && s.getStart() < part[1] && part[0] < s.getEnd())
                        .findFirst().orElse(null);
                if (span != null) {
                    NoteDialog.show(getContext(), chapterId, span, this);
                } else {
                    // No note overlaps, so the dialog opens empty with the part's bounds.
                    NoteDialog.show(getContext(), chapterId, null, this, part[0], part[1]);
                }
                return;
            }
        }
        // The whole-verse dialog gets the first selected verse and bounds 0, 0.
        NoteDialog.show(getContext(), chapterId, selected.get(0), this, 0, 0);
    }

    private void saveTexts(List<Text> selected) {
        // Every save reloads the page so the new marks show.
        textDBService.saveAll(selected);
        reload();
    }

    @Override
    public void onActionClear() {
        List<Text> selected = getSelectedTexts();
        // Clears the marks on the texts, then deletes each text's spans from the database before
        // saving; reload then drops the span lists.
        TextService.clearAllType(selected);
        for (Text text : selected) {
            textSpanDBService.deleteAll(text.getTextSpanList());
        }
        saveTexts(selected);
    }

    @Override
    public void onActionCopy() {
        ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", getShareText()));
        Toast.makeText(getContext(), R.string.copied, Toast.LENGTH_SHORT).show();
        // Copy and share both end the selection.
        clearSelection();
    }

    @Override
    public void onActionShare() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, getShareText());
        startActivity(Intent.createChooser(sendIntent, getString(R.string.page_share)));
        clearSelection();
    }

    /**
     * The reference with the verses, such as "John 3:16-17" and then "[16]For God so loved...".
     */
    private String getShareText() {
        return ShareTextUtil.prepareText(getSelectedTexts(), chapter.getId(), chapter.getNum(), true);
    }

    @Override
    public void onActionClearType(ActionType actionType) {
        List<Text> selected = getSelectedTexts();
        TextService.clearType(selected, actionType);
        saveTexts(selected);
    }

    @Override
    public void onActionAddNote(int chapterId, String note, long folderId, int start, int end) {
        List<Text> selected = getSelectedTexts();
        // A part of a verse gets its own TextSpan on the first selected verse; otherwise the note
        // becomes a mark on every selected verse.
        if (start < end) {
            Text text = selected.get(0);
            TextSpan span = new TextSpan();
            span.setText_id(text.getId());
            span.setChapter_id(text.getChapter_id());
            span.setChapter_num(text.getChapter_num());
            span.setStart(start);
            span.setEnd(end);
            span.setActionType(ActionType.NOTE);
            span.setText(note);
            span.setFolder_id(folderId);
            onActionSaveSpanNote(chapterId, span);
            return;
        }
        TextService.setType(selected, ActionType.NOTE, folderId, note);
        saveTexts(selected);
    }

    @Override
    public void onActionSaveSpanNote(int chapterId, TextSpan textSpan) {
        // The date is set at save time, for new spans and for edited ones alike.
        textSpan.setDate(System.currentTimeMillis());
        textSpanDBService.save(textSpan);
        reload();
    }

    @Override
    public void onRemoveSpan(TextSpan textSpan) {
        // The span is deleted straight from the database; reload then redraws the verse without
        // it.
        textSpanDBService.delete(textSpan);
        reload();
    }
}
