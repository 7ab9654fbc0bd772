/*
 * Displays one dictionary word's description with buttons for favorite, copy, share and zoom.
 * initActions binds a local toolbar, wires the buttons and loads the word from the wordId and
 * wordName arguments. onWordLoad then sets the coloured title, HTML description, zoom level and
 * favorite star. A link tapped in the description loads its texts through TextDBService and opens
 * a DictionaryDialog. Choosing an entry there stores the page and switches the app to Bible mode.
 * The favorite button does nothing until the word has loaded.
 */
package org.soldalio.newbible.fragment.dictionary;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.dialog.DictionaryDialog;
import org.soldalio.newbible.event.ReopenBaseFragmentEvent;
import org.soldalio.newbible.fragment.BaseFragment;
import org.soldalio.newbible.model.db.Word;
import org.soldalio.newbible.model.dictionary.Link;
import org.soldalio.newbible.service.BackStackService;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.TextDBService;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.service.db.dictionary.WordDataService;
import org.soldalio.newbible.service.db.dictionary.WordFavorites;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.RxUtil;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.util.SettingsTextStyleUtil;
import org.soldalio.newbible.view.MarkerSpanLinkTextView;

import theological.bible.dictionary.offline.R;

public class WordDictionaryFragment extends BaseFragment {

    Toolbar localToolbar;
    ScrollView scrollView;
    MarkerSpanLinkTextView descriptionTextView;


    /**
     * Null until onWordLoad receives a word; changeFavorite and updateFavoriteIcon return early
     * while it is null.
     */
    private Word word;
    CardView zoomOnView;
    CardView zoomOffView;
    CardView shareView;
    CardView copyView;
    CardView favoriteView;
    ImageView favoriteImageView;
    LinearLayout bottomContainer;



    @Override
    public void initToolbar(Toolbar toolbar) {
        super.initToolbar(toolbar);
        setToolbarShadowVisibility(false);
        mNavigationHandler.setToolbarMode(NavigationHandler.ToolbarMode.OVERLAP);
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_word_dictionary;
    }

    @Override
    protected void initActions() {
        //noinspection ConstantConditions
        mNavigationHandler.bindCustomToolbar(localToolbar);
        SettingsTextStyleUtil.prepareSettingsTextColor(descriptionTextView);
        updateToolbarState(localToolbar);

        favoriteView.setOnClickListener(v -> changeFavorite());
        copyView.setOnClickListener(v -> copy());
        shareView.setOnClickListener(v -> share());
        zoomOnView.setOnClickListener(v -> zoomChange(true));
        zoomOffView.setOnClickListener(v -> zoomChange(false));

        // Without arguments the buttons are still wired, but no word is loaded and the button
        // colours below are not applied.
        if (getArguments() == null) {
            return;
        }
        // The passed name titles the toolbar at once; onWordLoad later replaces it with the loaded
        // word's coloured name.
        String wordName = getArguments().getString("wordName", "");
        localToolbar.setTitle(wordName);
        // A missing wordId defaults to 0, the id MainDictionaryFragment sends for complex search,
        // so the name is passed along as well.
        addDisposable(WordDataService.getWordByIdObservable(getArguments().getLong("wordId", 0), wordName)
                .compose(RxUtil.applyNetSchedulers())
                .subscribe(this::onWordLoad));

        ColorUtil.getInstance().prepareIconMode(bottomContainer);
        // Button cards use colorPrimary in day mode and toolbar_color_n otherwise.
        int buttonColor = ColorUtil.getColorByResId(settings.isDayMode() ? R.color.colorPrimary : R.color.toolbar_color_n);
        favoriteView.setCardBackgroundColor(buttonColor);
        copyView.setCardBackgroundColor(buttonColor);
        shareView.setCardBackgroundColor(buttonColor);
        zoomOnView.setCardBackgroundColor(buttonColor);
        zoomOffView.setCardBackgroundColor(buttonColor);
    }

    private void onWordLoad(Word word) {
        if (word == null) {
            return;
        }

        this.word = word;
        Spannable title = new SpannableString(word.getName());
        title.setSpan(new ForegroundColorSpan(ContextCompat.getColor(localToolbar.getContext(), getToolbarTextColor())), 0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        localToolbar.setTitle(title);
        setZoomSize(settings.getWordZoomSize());
        // The text stays hidden while it is filled. Delayed resets at 100 ms and at 500 ms each
        // scroll to the top and show it again, so the view ends at the start even if layout shifts
        // between them.
        descriptionTextView.setVisibility(View.INVISIBLE);
        scrollToStartDelay(100);
        // The stored description is treated as HTML and rendered into styled text.
        descriptionTextView.setText(new SpannableString(Html.fromHtml(word.getDescription())));
        descriptionTextView.setSimpleListener(this::onLinkClick);
        setZoomSize(settings.getWordZoomSize());
        scrollToStartDelay(500);
        updateFavoriteIcon();
    }

    private void scrollToStartDelay(long delayTime) {
        descriptionTextView.setVisibility(View.INVISIBLE);
        scrollView.postDelayed(() -> {
            scrollView.scrollTo(0, 0);
            descriptionTextView.setVisibility(View.VISIBLE);
        }, delayTime);
    }

    private void changeFavorite() {
        if (word == null) {
            return;
        }
        // The star is re-read from WordFavorites after the toggle instead of being flipped
        // locally.
        WordFavorites.instance().selectWord(word.getLetterId(), word.getId());
        updateFavoriteIcon();
    }

    private void updateFavoriteIcon() {
        if (word == null) {
            return;
        }
        boolean isSelected = WordFavorites.instance().isInFavorites(word.getLetterId(), word.getId());
        favoriteImageView.setImageResource(isSelected ? R.drawable.ic_star_24dp : R.drawable.ic_star_border_24dp);
        ColorUtil.getInstance().prepareIconMode(bottomContainer);
    }

    private void copy() {
        if (getActivity() == null) {
            return;
        }

        // Copies the description as plain text without its spans. Any exception while copying
        // shows the error toast instead.
        try {
            String textValue = descriptionTextView.getText().toString();
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // With no clipboard service the method returns without any toast.
            if (clipboard == null) {
                return;
            }
            ClipData clip = ClipData.newPlainText("text", textValue);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getContext(), getString(R.string.dictionary_copy_success), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(getContext(), getString(R.string.dictionary_copy_error), Toast.LENGTH_LONG).show();
        }
    }

    private void share() {
        if (getActivity() == null) {
            return;
        }
        // Shares the same plain text through the system chooser.
        String textValue = descriptionTextView.getText().toString();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, textValue);
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.dictionary_share_text)));
    }

    private void zoomChange(boolean zoomUp) {
        Settings.ZoomSize newZoomSize = null;
        // Zoom moves one step at a time. For example, NORMAL with zoom up gives LARGE, while LARGE
        // with zoom up stays LARGE and returns early, so settings are written only on a real
        // change.
        switch (settings.getWordZoomSize()) {
            case SMALL:
                newZoomSize = zoomUp ? Settings.ZoomSize.NORMAL : Settings.ZoomSize.SMALL;
                break;
            case NORMAL:
                newZoomSize = zoomUp ? Settings.ZoomSize.LARGE : Settings.ZoomSize.SMALL;
                break;
            case LARGE:
                newZoomSize = zoomUp ? Settings.ZoomSize.LARGE : Settings.ZoomSize.NORMAL;
                break;
        }
        if (newZoomSize == settings.getWordZoomSize()) {
            return;
        }
        setZoomSize(newZoomSize);
        settings.setWordZoomSize(newZoomSize);
    }

    private void setZoomSize(Settings.ZoomSize zoomSize) {
        // Medium is the default, which is the style NORMAL keeps.
        int resId = android.R.style.TextAppearance_Medium;
        switch (zoomSize) {
            case SMALL:
                resId = android.R.style.TextAppearance_Small;
                break;
            case NORMAL:
                break;
            case LARGE:
                resId = android.R.style.TextAppearance_Large;
                break;
        }
        descriptionTextView.setTextAppearance(getActivity(), resId);
        // The appearance style also sets a text colour, so the settings colour must be re-applied
        // after it.
        SettingsTextStyleUtil.prepareSettingsTextColor(descriptionTextView);
    }

    private void onLinkClick(Link link) {
        // Looks up the texts a description link refers to, then shows them in the dictionary
        // dialog.
        addDisposable(DaoServiceFactory.getInstance().getService(TextDBService.class)
                .loadTextModels(link)
                .compose(RxUtil.applyNetSchedulers())
                .subscribe(texts -> {
                    showDictionaryDialog(link, texts);
                }));
    }

    private void showDictionaryDialog(Link link, List<Text> texts) {
        // The chapter id is resolved from the link's chapter name once, before the dialog opens,
        // and is used when an entry is chosen.
        long chapterId = ChapterCache.getInstance().getChapterIdByName(link.getChapter());
        DictionaryDialog.show(getContext(), link, texts, position -> {
            // The link's chapter position is stored as the last page and saved before the app mode
            // changes to Bible.
            settings.setLastPage(ChapterCache.getInstance().getPosition(chapterId, link.getChapterNum()));
            settings.save();


            BackStackService.getInstance().setTextId(-1);
            BackStackService.getInstance().setAnimate(false);
            settings.changeAndBackAppMode(Settings.AppMode.BIBLE);
            localToolbar.setVisibility(View.GONE);
            // The local toolbar is hidden and a ReopenBaseFragmentEvent with true is posted on the
            // default EventBus after the mode change.
            EventBus.getDefault().post(new ReopenBaseFragmentEvent(true));
        });
    }
}
