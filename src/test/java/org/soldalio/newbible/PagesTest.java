/*
 * Tests the Bible reading screen, a ViewPager with one page per chapter in which each page lists
 * its verses in a RecyclerView. startBible stores Bible mode and a page and waits for
 * PagesFragment to show the matching title from TITLES. page() finds a page's view through the
 * child fragment whose "position" argument matches, and verses() waits for that page's row count.
 * The tests cover verse styling, the contents panel, verse actions, reading plans, speech, links
 * from the dictionary and the back stack. SoundHelper and DailyReadingCache are shared across
 * tests, so the @After method pauses speech and clears the cache.
 */
package org.soldalio.newbible;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.soldalio.newbible.dao.model.TextSpan;
import org.soldalio.newbible.event.ReopenBaseFragmentEvent;
import org.soldalio.newbible.fragment.DailyReadingFragment;
import org.soldalio.newbible.fragment.DailyVerseFragment;
import org.soldalio.newbible.fragment.FoldersListFragment;
import org.soldalio.newbible.fragment.PagesFragment;
import org.soldalio.newbible.fragment.SearchFragment;
import org.soldalio.newbible.fragment.dictionary.MainDictionaryFragment;
import org.soldalio.newbible.fragment.dictionary.WordDictionaryFragment;
import org.soldalio.newbible.service.BackStackService;
import org.soldalio.newbible.service.LastChaptersService;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.PlanDBService;
import org.soldalio.newbible.service.db.TextDBService;
import org.soldalio.newbible.service.db.TextSpanDBService;
import org.soldalio.newbible.service.db.cache.DailyReadingCache;
import org.soldalio.newbible.sound.SoundHelper;
import org.soldalio.newbible.util.Settings;

import theological.bible.dictionary.offline.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Genesis has 3 chapters, Psalms 2, John 3 and Tobit 1, so John 3 is page 7; text 49 is John 3:16.
 */
public class PagesTest extends AppTest {

    /**
     * The index in this array is the pager position, so TITLES[7] is "John 3"; there are 9 pages.
     */
    private static final String[] TITLES = {"Genesis 1", "Genesis 2", "Genesis 3", "Psalms 1", "Psalms 2",
            "John 1", "John 2", "John 3", "Tobit 1"};

    /**
     * The same preferences file the app's settings write to, so assertions on "lastPage" see what
     * the app saved.
     */
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Settings_preference", Context.MODE_PRIVATE);
    }

    /** The Bible mode and the page stored, as a later start finds them. */
    private void startBible(int page) throws Exception {
        // startIn stores the mode and the page, so the app opens as a later start would find them;
        // the wait then matches the title, e.g. page 6 must show "John 2".
        startIn(Settings.AppMode.BIBLE, page);
        waitFor(() -> top() instanceof PagesFragment && TITLES[page].equals(title()));
    }

    @After
    public void stopReadingAndPlans() {
        // Both are shared objects, so pausing speech and clearing the plan chapter here keeps one
        // test's reading or plan state out of the next.
        SoundHelper.getInstance().pause();
        DailyReadingCache.clear();
    }

    private void reopen(String title) {
        Fragment old = top();
        // The event makes the app rebuild its top fragment; waiting for a different instance with
        // the expected title ensures that settings changed just before are applied to freshly
        // built pages.
        EventBus.getDefault().post(new ReopenBaseFragmentEvent(true));
        waitFor(() -> top() != old && title.equals(title()));
    }

    private String title() {
        TextView title = activity.findViewById(R.id.toolbarTitle);
        // Null while the toolbar title is not in the layout, which is why callers compare with
        // "literal".equals(title()) and avoid a NullPointerException.
        return title == null ? null : title.getText().toString();
    }

    private ViewPager pager() {
        return activity.findViewById(R.id.pagesViewPager);
    }

    private View page(int position) {
        // Page fragments are children of the top fragment; the stream yields null, so waitFor
        // keeps polling, until the page for that position exists and has a view, since the pager
        // builds only pages near the current one.
        return waitFor(() -> top().getChildFragmentManager().getFragments().stream()
                .filter(page -> page.getArguments().getInt("position") == position && page.getView() != null)
                .map(Fragment::getView).findFirst().orElse(null));
    }

    private RecyclerView verses(int position, int rows) {
        RecyclerView list = page(position).findViewById(R.id.pageRecyclerView);
        // The count includes any heading row; John 2 has 6 rows, with its heading at row 0 and
        // verse 4 at row 4.
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    private TextView verse(RecyclerView list, int row) {
        return row(list, row).itemView.findViewById(R.id.textTextView);
    }

    private int spans(TextView view, Class<?> type) {
        Spanned text = (Spanned) view.getText();
        // Counts every span of the given type over the whole verse text, not just at one position.
        return text.getSpans(0, text.length(), type).length;
    }

    @Test
    public void aPageShowsItsChapterAsSettingsSayAndTheSwipedPageIsKept() throws Exception {
        startBible(6);
        RecyclerView list = verses(6, 6);
        assertEquals("The wedding at Cana", verse(list, 0).getText().toString());
        assertEquals("4 Jesus saith unto her, Woman, what have I to do with thee? mine hour is not yet come.",
                verse(list, 4).getText().toString());
        // With red letters on, verse 4 has one colour span; verse 5 has two style spans, and one
        // of them remains after italic words are turned off.
        assertEquals(1, spans(verse(list, 4), ForegroundColorSpan.class));
        assertEquals(2, spans(verse(list, 5), StyleSpan.class));

        pager().setCurrentItem(7);
        // Swiping is enough to store the page: the wait needs both the title and lastPage 7 in
        // preferences.
        waitFor(() -> "John 3".equals(title()) && prefs().getInt("lastPage", 0) == 7);

        pager().setCurrentItem(6);
        // These setters do not restyle pages that are already built, so reopen is needed before
        // the changed spans show up.
        Settings.getInstance().setSettingsRedLetters(false);
        Settings.getInstance().setSettingsItalicWords(false);
        reopen("John 2");
        RecyclerView plain = verses(6, 6);
        assertEquals(0, spans(verse(plain, 4), ForegroundColorSpan.class));
        assertEquals(1, spans(verse(plain, 5), StyleSpan.class));
    }

    @Test
    public void pagesMapToTheChaptersOfTheBooksInTurn() throws Exception {
        startBible(0);
        assertEquals(TITLES.length, pager().getAdapter().getCount());
        for (int page = 0; page < TITLES.length; page++) {
            // Jumping without smooth scrolling visits every page in turn, and each title must
            // match its chapter in TITLES.
            pager().setCurrentItem(page, false);
            String title = TITLES[page];
            waitFor(() -> title.equals(title()));
        }
    }

    @Test
    public void theTitleOpensTheContentsWhoseVerseOrFoundBookMovesThePager() throws Exception {
        startBible(6);
        // The contents panel puts the last book read first, so the test waits for John to be
        // recorded as the last chapter before opening the panel.
        waitFor(() -> "John".equals(LastChaptersService.getInstance().getLastChaptersModels().get(0).getTitle()));
        click(activity.findViewById(R.id.contentView));
        RecyclerView contents = view(R.id.contentRecyclerView);
        // The list ends with Tobit, the last book, while its first row is John, the recent one.
        waitFor(() -> "Tobit".equals(texts(row(contents, contents.getAdapter().getItemCount() - 1).itemView)));
        assertEquals("John", texts(row(contents, 0).itemView));

        click(row(contents, 0).itemView);
        // Tapping John narrows the contents to 3 rows; tapping row 2 then shows 5 rows, and row 3
        // reads "16". Tapping that row moves the pager to John 3 and hides the contents panel.
        waitFor(() -> contents.getAdapter().getItemCount() == 3);
        click(row(contents, 2).itemView);
        waitFor(() -> contents.getAdapter().getItemCount() == 5);
        assertEquals("16", texts(row(contents, 3).itemView));
        click(row(contents, 3).itemView);
        waitFor(() -> "John 3".equals(title()));
        assertEquals(View.GONE, view(R.id.contentContainer).getVisibility());

        click(activity.findViewById(R.id.contentView));
        ((EditText) view(R.id.contentSearchEditText)).setText("ps");
        ListView found = view(R.id.contentSearchListView);
        // "ps" matches only Psalms; choosing it shows its 2 rows under the title "Psalms".
        waitFor(() -> found.getAdapter().getCount() == 1);
        found.performItemClick(null, 0, found.getAdapter().getItemId(0));
        waitFor(() -> contents.getAdapter().getItemCount() == 2);
        assertEquals("Psalms", ((TextView) view(R.id.contentTitleTextView)).getText().toString());
    }

    @Test
    public void selectedVersesAreMarkedNotedCopiedSharedAndCleared() throws Exception {
        startBible(7);
        RecyclerView list = verses(7, 6);
        // Tapping verses selects them and shows the action panel; the bookmark dialog's first list
        // item puts both selected verses into folder 0.
        click(row(list, 4).itemView);
        click(row(list, 5).itemView);
        assertEquals(View.VISIBLE, page(7).findViewById(R.id.actionPanelBackground).getVisibility());
        click(page(7).findViewById(R.id.bookmarkView));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        waitFor(() -> spans(verse(list, 5), ImageSpan.class) == 1);
        TextDBService texts = DaoServiceFactory.getInstance().getService(TextDBService.class);
        // Text 49 is John 3:16, one of the two verses just bookmarked.
        assertEquals(0L, texts.readById(49).getBookmark_folder_id());

        // A note on "Jesus " in verse 3.
        click(row(list, 3).itemView);
        // The selection covers characters 2 to 8 of the row text, after the "3 " verse number, and
        // the note is stored with offsets 0 to 6. That is 2 less at each end, so stored offsets
        // count from the start of the verse text alone.
        Selection.setSelection((Spannable) verse(list, 3).getText(), 2, 8);
        click(page(7).findViewById(R.id.noteView));
        AlertDialog note = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.noteEditText)).setText("Jesus answers");
        click(note.getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> spans(verse(list, 3), BackgroundColorSpan.class) == 1);
        TextSpan span = DaoServiceFactory.getInstance().getService(TextSpanDBService.class).getFolderModels(0).get(0);
        assertEquals("Jesus answers 0-6", span.getText() + " " + span.getStart() + "-" + span.getEnd());

        click(row(list, 4).itemView);
        click(page(7).findViewById(R.id.copyView));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copy begins with the reference, then a line break, then the verse number in brackets
        // and the verse text; copied doubles as the failure message.
        assertTrue(copied, copied.startsWith("John 3:16\n[16]For God so loved the world"));
        click(row(list, 4).itemView);
        click(page(7).findViewById(R.id.shareView));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share opens a chooser whose EXTRA_INTENT carries exactly the text the copy produced.
        assertEquals(copied, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        click(row(list, 5).itemView);
        click(page(7).findViewById(R.id.clearView));
        // Clearing removes the bookmark icon from verse row 5, yet folder 0 still lists 2 texts
        // afterwards.
        waitFor(() -> spans(verse(list, 5), ImageSpan.class) == 0);
        assertEquals(2, texts.getByFolderId(0).size());
    }

    @Test
    public void aPlanChapterPageMarksItViewedWithTheCompleteButton() throws Exception {
        startBible(5);
        PlanDBService plans = DaoServiceFactory.getInstance().getService(PlanDBService.class);
        // Puts the first chapter day of plan 1 in the cache, and reopen rebuilds the pages so they
        // see it; only page 5, John 1, then shows the complete button.
        DailyReadingCache.setChapterDay(plans.readById(1).getPlanDays().get(0).getPlanChapterDays().get(0));
        reopen("John 1");
        View complete = page(5).findViewById(R.id.completeButton);
        assertEquals(View.VISIBLE, complete.getVisibility());
        assertEquals(View.GONE, page(6).findViewById(R.id.completeButton).getVisibility());
        click(complete);
        assertEquals(View.GONE, complete.getVisibility());
        // Clicking hides the button at once and marks the plan's first day as read in the
        // database.
        assertTrue(plans.readById(1).getPlanDays().get(0).isReaded());
    }

    @Test
    public void theAudioButtonReadsThePagesThePagerFollowsAndAPauseOrTheLastVerseShowsPlay() throws Exception {
        startBible(0);
        // The pages listen to the reader 1.5 s after they open.
        idle(1600);
        click(page(0).findViewById(R.id.playButton));
        // The speech engine is read from a private field, and its init callback is fired by hand
        // with SUCCESS, because no engine initialises itself under Robolectric.
        TextToSpeech engine = ReflectionHelpers.getField(SoundHelper.getInstance(), "textToSpeech");
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Reading carries on from page to page, and the pager follows it to position 8, Tobit 1,
        // the last page.
        waitFor(() -> pager().getCurrentItem() == 8);
        RecyclerView last = verses(8, 4);
        ImageView play = page(8).findViewById(R.id.playButton);
        play.performClick();
        // Paused as the first verse starts, before its highlight is due 500 ms later.
        new Handler(Looper.getMainLooper()).post(play::performClick);
        // Idling 600 ms goes past the 500 ms highlight delay, so a wrongly scheduled highlight
        // would show up in assertStopped.
        idle(600);
        assertStopped(play, last);
        // Read to the end of the last page.
        click(play);
        idle(600);
        assertStopped(play, last);
    }

    private void assertStopped(ImageView play, RecyclerView list) {
        // The stopped state is the play icon on the button and no verse row activated, as an
        // activated row is how the verse being read is highlighted.
        assertEquals(R.drawable.ic_play_24dp, shadowOf(play.getDrawable()).getCreatedFromResId());
        for (int i = 0; i < list.getChildCount(); i++) {
            assertFalse(list.getChildAt(i).isActivated());
        }
    }

    @Test
    public void theDictionaryLinkReadButtonOpensItsChapterAndBackReturnsToTheDictionary() {
        // Without startIn the app opens on the dictionary, where a word's text is searched and
        // opened.
        startApp();
        ((EditText) view(R.id.searchAutoCompleteTextView)).setText("Faith");
        RecyclerView words = view(R.id.wordRecyclerView);
        waitFor(() -> words.getAdapter().getItemCount() > 0 && "Faith".equals(rowText(words, 0, R.id.nameTextView)));
        click(row(words, 0).itemView);
        waitFor(() -> top() instanceof WordDictionaryFragment && ((TextView) view(R.id.descriptionTextView)).length() > 0);
        Spannable description = (Spannable) ((TextView) view(R.id.descriptionTextView)).getText();
        // Placing the cursor one character inside the first link is what opens the verse dialog
        // here; the dialog's read button then opens John 3 in the pages.
        Selection.setSelection(description, description.getSpanStart(description.getSpans(0, description.length(), URLSpan.class)[0]) + 1);
        click(waitFor(ShadowDialog::getLatestDialog).findViewById(R.id.readButton));
        waitFor(() -> top() instanceof PagesFragment && "John 3".equals(title()));

        activity.onBackPressed();
        waitFor(() -> top() instanceof MainDictionaryFragment);
        // Back from pages opened out of the dictionary returns to it and restores dictionary mode.
        assertTrue(Settings.getInstance().isDictionary());
    }

    @Test
    @Config(qualifiers = "h320dp")
    public void backAtThePagesReturnsToTheScreenThePageWasOpenedFrom() throws Exception {
        startBible(0);
        click(activity.findViewById(R.id.searchButton));
        waitFor(() -> top() instanceof SearchFragment);
        EditText query = view(R.id.searchEditText);
        query.setText("everlasting");
        // The editor action with IME_ACTION_SEARCH runs the search as the keyboard's search key
        // would; "everlasting" matches only one verse.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = view(R.id.recyclerView);
        waitFor(() -> found.getAdapter().getItemCount() == 1);
        click(row(found, 0).itemView);
        waitFor(() -> top() instanceof PagesFragment && "John 3".equals(title()));
        // The found verse is scrolled to the top, as far as the page goes.
        RecyclerView list = verses(7, 6);
        waitFor(() -> ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        // The first back returns to the search results, the second to the pages from which the
        // search was opened.
        activity.onBackPressed();
        waitFor(() -> top() instanceof SearchFragment);
        activity.onBackPressed();
        waitFor(() -> top() instanceof PagesFragment);

        Class<?>[] screens = {FoldersListFragment.class, DailyReadingFragment.class, DailyVerseFragment.class};
        BackStackService.Type[] types = {BackStackService.Type.FAVORITES, BackStackService.Type.DAILY_READING,
                BackStackService.Type.DAILY_VERSE};
        for (int i = 0; i < types.length; i++) {
            // Each round records a way back of one type, with pager position 7 and slider id 0,
            // and back must open the matching screen. Clearing the whole fragment back stack
            // afterwards lets the next round start from the pages state again.
            BackStackService.getInstance().addType(types[i], 0, 49);
            BackStackService.getInstance().setPagerPosition(7);
            BackStackService.getInstance().setSliderModelId(0);
            activity.onBackPressed();
            Class<?> screen = screens[i];
            waitFor(() -> screen.isInstance(top()));
            activity.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // The way back is used up.
        activity.onBackPressed();
        // With every recorded way back used up, back finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
