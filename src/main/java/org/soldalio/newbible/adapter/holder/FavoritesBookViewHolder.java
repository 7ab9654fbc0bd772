/*
 * Shows a chapter title with a count label for the favourites list. The count label's colours are
 * fixed at construction for day or night mode. The title colour is chosen on every bind: the day
 * or night default, replaced by red for chapters in mode 2.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.model.ChapterViewModel;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.util.SettingsTextStyleUtil;

import theological.bible.dictionary.offline.R;

public class FavoritesBookViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {

    @BindView(R.id.backgroundView)
    View backgroundView;
    @BindView(R.id.chapterTextView)
    TextView chapterTextView;
    @BindView(R.id.countTextView)
    TextView countTextView;

    public FavoritesBookViewHolder(View view) {
        super(view);

        boolean isDayMode = Settings.getInstance().isDayMode();
        int textColor = isDayMode ? R.color.content_button_text : R.color.label_text_n;
        ColorUtil.getInstance().setTextColor(countTextView, textColor);

        int bgColor = isDayMode ? R.color.daily_reading_mode_color_1 : R.color.label_bg_n;
        countTextView.setBackgroundColor(ContextCompat.getColor(view.getContext(), bgColor));
    }

    @Override
    public void updateView(Object data) {
        ChapterViewModel chapterViewModel = (ChapterViewModel) data;
        // Null data leaves the previous title and count in place.
        if (chapterViewModel == null) return;

        boolean isDayMode = Settings.getInstance().isDayMode();
        int modeTextColor = isDayMode ? R.color.content_button_text : R.color.content_button_text_n;
        if (chapterViewModel.getChapter().getMode() == 2) {
            // Mode 2 overrides the day or night choice. For example, a night-mode chapter with
            // mode 2 gets red_text, not content_button_text_n.
            modeTextColor = R.color.red_text;
        }
        ColorUtil.getInstance().setTextColor(chapterTextView, modeTextColor);

        chapterTextView.setText(chapterViewModel.getChapter().getTitle());
        // getCount is an int, so a count of 3 shows as "3". Integer.toString avoids setText(int),
        // which would treat the number as a string resource id.
        countTextView.setText(Integer.toString(chapterViewModel.getCount()));
        // Runs after the mode colour is set, so whatever it applies to the title colour comes
        // last.
        SettingsTextStyleUtil.prepareSettingsTextColor(chapterTextView);
    }

    @Override
    public View getBackgroundView() {
        return backgroundView;
    }
}
