package org.soldalio.newbible.adapter.holder;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;

import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.model.ActionType;
import org.soldalio.newbible.service.TextService;
import org.soldalio.newbible.util.BitmapSpanUtil;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.SettingsTextStyleUtil;
import org.soldalio.newbible.util.SettingsTextUtil;
import org.soldalio.newbible.util.SpannedUtil;
import org.soldalio.newbible.view.MarkerSpanTextView;

import theological.bible.dictionary.offline.R;

/**
 * A chapter's heading, or a verse with its number in bold, its red letters and italics as Settings
 * say, its highlight and underline, a bookmark and a note icon after it and the marks on its
 * parts.
 */
public class PageTextViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {

    @BindView(R.id.textTextView)
    MarkerSpanTextView textTextView;

    private int verseStart;
    private int verseEnd;

    public PageTextViewHolder(View view) {
        super(view);
        // While its text is selectable the text takes the taps, which still select the row.
        textTextView.setOnClickListener(v -> itemView.performClick());
    }

    @Override
    public void updateView(Object item) {
        Text text = (Text) item;
        boolean head = text.getHead() != 0;
        textTextView.setTypeface(null, head ? Typeface.BOLD : Typeface.NORMAL);
        textTextView.setGravity(head ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        SettingsTextStyleUtil.prepareSettingsText(textTextView);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!head) {
            builder.append(String.valueOf(text.getPosition()));
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(' ');
        }
        verseStart = builder.length();
        builder.append(SpannedUtil.fromHtml(SettingsTextUtil.prepareText(text.getText())));
        verseEnd = builder.length();
        if (TextService.hasType(text, ActionType.HIGHLIGHT)) {
            builder.setSpan(new BackgroundColorSpan(ColorUtil.getColorByResId(R.color.page_highlight)),
                    verseStart, verseEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (TextService.hasType(text, ActionType.UNDERLINE)) {
            builder.setSpan(new UnderlineSpan(), verseStart, verseEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (TextService.hasType(text, ActionType.BOOKMARK)) {
            addIcon(builder, R.drawable.ic_bookmark_24dp);
        }
        if (TextService.hasType(text, ActionType.NOTE)) {
            addIcon(builder, R.drawable.ic_edit_24dp);
        }
        textTextView.setSpanModels(text.getTextSpanList());
        textTextView.setText(new SpannableString(builder));
    }

    private void addIcon(SpannableStringBuilder builder, int drawableResId) {
        builder.append("  ");
        builder.setSpan(BitmapSpanUtil.getInstance().getImageSpan(itemView.getContext(), drawableResId,
                (int) textTextView.getTextSize()), builder.length() - 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * @param partSelectable whether part of the verse can be selected, for a note on it
     */
    public void updateState(boolean selected, boolean reading, boolean partSelectable) {
        itemView.setSelected(selected);
        itemView.setActivated(reading);
        textTextView.setTextIsSelectable(partSelectable);
    }

    /**
     * Start and end of the selected part, counted in the verse text; equal when none is selected.
     */
    public int[] getSelectedPart() {
        int start = toVerseOffset(textTextView.getSelectionStart());
        int end = toVerseOffset(textTextView.getSelectionEnd());
        return new int[]{Math.min(start, end), Math.max(start, end)};
    }

    private int toVerseOffset(int offset) {
        return Math.max(verseStart, Math.min(verseEnd, offset)) - verseStart;
    }
}
