/*
 * Shows the header row of a chapter search result: two title and count pairs plus an optional
 * not-found block. Day or night colours are applied once at construction, and the row is filled
 * through the typed updateView overloads. The int overload turns both counts into plain strings
 * and passes them to the String overload. The String overload chooses the titles by search kind
 * and renders both counts as HTML.
 */
package org.soldalio.newbible.adapter.holder.dictionary;

import android.text.Html;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import org.soldalio.newbible.util.Settings;

import theological.bible.dictionary.offline.R;

public class ChapterHeaderViewHolder extends ChapterBaseViewHolder {
    @BindView(R.id.cCountTitleTextView)
    TextView cCountTitleTextView;
    @BindView(R.id.vCountTitleTextView)
    TextView vCountTitleTextView;
    @BindView(R.id.cCountTextView)
    TextView cCountTextView;
    @BindView(R.id.vCountTextView)
    TextView vCountTextView;
    @BindView(R.id.notFoundView)
    View notFoundView;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.divider2)
    View divider2;
    @BindView(R.id.secondView)
    View secondView;
    @BindView(R.id.notFoundTextView)
    TextView notFoundTextView;

    /**
     * Set once per holder. When true, the titles switch to looking-for and not-found wording, and
     * the second pair may be hidden.
     */
    private boolean complexSearch;

    public ChapterHeaderViewHolder(View itemView, boolean complexSearch) {
        super(itemView);
        init(complexSearch);
    }

    private void init(boolean complexSearch) {
        this.complexSearch = complexSearch;
        prepareMode();
    }

    /**
     * Picks day or night colour resources from Settings and applies them. The bound views must
     * already be set when super(itemView) returns, because this runs straight after it.
     */
    private void prepareMode() {
        int titleColor;
        int textColor;
        int dividerColor;
        int notFoundColor;
        if (Settings.getInstance().isDayMode()) {
            titleColor = R.color.chapter_list_title;
            textColor = R.color.word_list_text;
            dividerColor = R.color.chapter_list_divider;
            notFoundColor = R.color.not_found;
        } else {
            titleColor = R.color.chapter_list_title_n;
            textColor = R.color.word_list_text_n;
            dividerColor = R.color.chapter_list_divider_n;
            notFoundColor = R.color.not_found_n;
        }
        cCountTitleTextView.setTextColor(itemView.getContext().getResources().getColorStateList(titleColor));
        vCountTitleTextView.setTextColor(itemView.getContext().getResources().getColorStateList(titleColor));
        cCountTextView.setTextColor(itemView.getContext().getResources().getColorStateList(textColor));
        vCountTextView.setTextColor(itemView.getContext().getResources().getColorStateList(textColor));
        divider.setBackgroundResource(dividerColor);
        divider2.setBackgroundResource(dividerColor);
        notFoundTextView.setTextColor(itemView.getContext().getResources().getColorStateList(notFoundColor));
    }

    /**
     * Does nothing; this header is filled only through the int or String overloads.
     */
    @Override
    public void updateView(Object item) {

    }

    public void updateView(int cCount, int vCount) {
        // For example, updateView(3, 12) shows "3" and "12" with the not-found block hidden.
        updateView(Integer.toString(cCount), Integer.toString(vCount), false);
    }

    public void updateView(String cCount, String vCount, boolean showNotFound) {

        // Reset to visible first, so that a hide from an earlier bind of this reused holder does
        // not carry over.
        secondView.setVisibility(View.VISIBLE);

        notFoundView.setVisibility(!showNotFound ? View.GONE : View.VISIBLE);

        int cTitle = R.string.chapter_list_correspondent;
        int vTitle = R.string.chapter_list_v_correspondent;
        if (complexSearch) {
            // In complex search, a null or empty second count hides the whole second pair.
            if (vCount == null || vCount.isEmpty()) {
                secondView.setVisibility(View.GONE);
            }
            cTitle = R.string.chapter_list_looking_for;
            vTitle = R.string.chapter_list_not_found;
        }
        cCountTitleTextView.setText(cTitle);
        vCountTitleTextView.setText(vTitle);

        cCountTextView.setText(new SpannableString(Html.fromHtml(cCount)));
        // A null vCount is rendered as an empty string instead of being passed to Html.fromHtml.
        vCountTextView.setText(new SpannableString(Html.fromHtml(vCount == null ? "" : vCount)));
    }
}
