/*
 * Displays one daily verse, with its title, HTML-formatted text and chapter label, plus five
 * action buttons. Each button maps to a DailyVerseAction and goes through onAction. onAction hands
 * the listener the verse last bound by updateView, the action and the row's adapter position.
 * Colours for the divider, icons and text are set once at construction from the day or night
 * setting.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.adapter.recycler.DailyVerseAdapter;
import org.soldalio.newbible.dao.model.DailyVerse;
import org.soldalio.newbible.model.DailyVerseAction;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.util.SpannedUtil;

import theological.bible.dictionary.offline.R;

public class DailyVerseViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {

    /**
     * May be null, in which case onAction ignores every button press.
     */
    private DailyVerseAdapter.DailyVerseActionListener actionListener;

    @BindView(R.id.backgroundView)
    View backgroundView;
    @BindView(R.id.buttonsContainer)
    View buttonsContainer;
    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.textTextView)
    TextView textTextView;
    @BindView(R.id.chapterTextView)
    TextView chapterTextView;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.shareView)
    View shareView;
    @BindView(R.id.copyView)
    View copyView;
    @BindView(R.id.editView)
    View editView;
    @BindView(R.id.updateView)
    View updateView;
    @BindView(R.id.deleteView)
    View deleteView;

    /**
     * The verse last passed to updateView. It stays null until the first bind, and it is what the
     * buttons act on.
     */
    private DailyVerse dailyVerse;

    public DailyVerseViewHolder(View view, DailyVerseAdapter.DailyVerseActionListener actionListener) {
        super(view);

        this.actionListener = actionListener;
        initActions();
    }

    private void initActions() {
        boolean isDayMode = Settings.getInstance().isDayMode();

        int dividerRes = isDayMode ? R.color.daily_verses_divider : R.color.divider_n;
        // ContextCompat.getColor turns the colour resource id into an actual colour value, as
        // setBackgroundColor needs.
        divider.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), dividerRes));

        shareView.setOnClickListener(view -> onAction(DailyVerseAction.SHARE));
        copyView.setOnClickListener(view -> onAction(DailyVerseAction.COPY));
        editView.setOnClickListener(view -> onAction(DailyVerseAction.EDIT));
        updateView.setOnClickListener(view -> onAction(DailyVerseAction.UPDATE));
        deleteView.setOnClickListener(view -> onAction(DailyVerseAction.DELETE));

        // Applied to the whole buttons container rather than to each button one by one.
        ColorUtil.prepareIconModeColor(buttonsContainer);
        prepareSettingsTextViewsColor(titleTextView, textTextView);
    }

    @Override
    public void updateView(Object data) {
        dailyVerse = (DailyVerse) data;
        // On null the field is still overwritten, so the buttons then report a null verse while
        // the text views keep their old content.
        if (dailyVerse == null) return;
        titleTextView.setText(dailyVerse.getTitle());
        textTextView.setText(dailyVerse.getText());
        textTextView.setText(SpannedUtil.fromHtml(dailyVerse.getText()));
        chapterTextView.setText(dailyVerse.getChapter());
    }

    private void onAction(DailyVerseAction action) {
        if (actionListener == null) return;

        // The position may be NO_POSITION (-1) if the row is no longer in the adapter.
        actionListener.onDailyVerseAction(dailyVerse, action, getAdapterPosition());
    }

    @Override
    protected View getBackgroundView() {
        return backgroundView;
    }
}
