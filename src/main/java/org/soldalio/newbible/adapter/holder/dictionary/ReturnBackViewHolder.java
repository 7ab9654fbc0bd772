/*
 * Shows one fixed, underlined label row between two dividers. Day or night text colour, divider
 * colour and pressed-state background are set once at construction. updateView ignores its item
 * and redraws the same label.
 */
package org.soldalio.newbible.adapter.holder.dictionary;

import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import org.soldalio.newbible.util.Settings;

import theological.bible.dictionary.offline.R;

public class ReturnBackViewHolder extends ChapterBaseViewHolder {

    @BindView(R.id.textTextView)
    protected TextView textTextView;

    @BindView(R.id.divider)
    protected View divider;
    @BindView(R.id.divider2)
    protected View divider2;

    private String label;

    /**
     * The label text is resolved once from the given string resource, so every bind shows the same
     * text.
     */
    public ReturnBackViewHolder(View itemView, int textRes) {
        super(itemView);
        label = itemView.getContext().getString(textRes);
        prepareMode();
    }

    private void prepareMode() {
        int textColor;
        int dividerColor;
        int bgSelector;
        if (Settings.getInstance().isNightMode()) {
            textColor = R.color.return_back_n;
            dividerColor = R.color.chapter_list_divider_n;
            bgSelector = R.drawable.word_selector_n;

        } else {
            textColor = R.color.return_back;
            dividerColor = R.color.chapter_list_divider;
            bgSelector = R.drawable.word_selector;
        }
        textTextView.setTextColor(itemView.getContext().getResources().getColorStateList(textColor));
        divider.setBackgroundResource(dividerColor);
        divider2.setBackgroundResource(dividerColor);
        // The row background is a selector drawable rather than a plain colour.
        itemView.setBackgroundResource(bgSelector);
    }

    @Override
    public void updateView(Object item) {
        textTextView.setText("");
        SpannableString spannableString = new SpannableString(label);
        // The underline spans the whole label, from 0 to its length, with no span flags.
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        textTextView.setText(spannableString);
    }

    /**
     * Callback for a tap on this row, given the row position; this class only declares it.
     */
    public interface OnItemBackClick {
        void onItemBackClick(int position);
    }

}
