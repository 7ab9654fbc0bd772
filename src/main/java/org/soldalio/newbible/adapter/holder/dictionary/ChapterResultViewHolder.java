/*
 * Shows one chapter row of a search result: the chapter's long name and a count badge. The badge
 * colours are set once for day or night at construction. updateView refills the name and count
 * from a ChapterShortNameAndMode. The BackgroundHolder methods let the caller set the row
 * background from a resource or from the settings page colour.
 */
package org.soldalio.newbible.adapter.holder.dictionary;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import org.soldalio.newbible.model.dictionary.ChapterShortNameAndMode;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.util.SettingsTextStyleUtil;

import theological.bible.dictionary.offline.R;

public class ChapterResultViewHolder extends ChapterBaseViewHolder implements BackgroundHolder {

    @BindView(R.id.countRelativeLayout)
    RelativeLayout countRelativeLayout;

    @BindView(R.id.countTextView)
    TextView countTextView;
    @BindView(R.id.nameTextView)
    TextView nameTextView;

    private ChapterShortNameAndMode chapter;

    public ChapterResultViewHolder(View itemView) {
        super(itemView);
        prepareMode();
    }

    /**
     * The badge background drawable and the count colour are chosen from Settings.isDayMode, with
     * white count text by day.
     */
    private void prepareMode() {
        int bgRes;
        int textColor;
        if (Settings.getInstance().isDayMode()) {
            bgRes = R.drawable.text_count_bg;
            textColor = R.color.white;
        } else {
            bgRes = R.drawable.text_count_bg_n;
            textColor = R.color.word_list_text_n;
        }
        countRelativeLayout.setBackgroundResource(bgRes);
        countTextView.setTextColor(itemView.getContext().getResources().getColorStateList(textColor));
    }


    @Override
    public void updateView(Object item) {
        SettingsTextStyleUtil.prepareSettingsTextColor(nameTextView);
        // A non-null item of any other type throws ClassCastException here.
        chapter = (ChapterShortNameAndMode) item;
        // Cleared before the null check, so a null item leaves an empty name and a count of "0"
        // rather than the previous row's values.
        nameTextView.setText("");
        countTextView.setText("0");
        if (chapter == null) return;
        nameTextView.setText(chapter.getLongName());
        countTextView.setText(Integer.toString(chapter.getNum()));
    }

    @Override
    public void updateBackground(int resId) {
        itemView.setBackgroundResource(resId);
    }

    @Override
    public void setSettingsBgColor() {
        itemView.setBackgroundColor(Settings.getInstance().getPageBgColor());
    }
}
