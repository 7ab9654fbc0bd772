/*
 * Shows one letter of the dictionary index. The letter is coloured as active and made clickable
 * only when it reports words under it.
 */
package org.soldalio.newbible.adapter.holder.dictionary;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.model.db.Letter;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.Settings;

import theological.bible.dictionary.offline.R;

public class LetterViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {

    @BindView(R.id.subChapterTextView)
    TextView subChapterTextView;
    @BindView(R.id.backgroundView)
    View backgroundView;

    private Letter letter;

    public LetterViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void updateView(Object item) {
        letter = (Letter) item;
        // A null item returns before touching the views, so whatever the holder showed before
        // stays on screen.
        if (letter == null) return;
        backgroundView.setBackgroundColor(Settings.getInstance().getPageBgColor());
        // Letters with words get the settings text colour. Empty letters get the
        // content_button_text_last colour and are made not clickable below.
        if (letter.isExistWords()) {
            prepareSettingsTextColor(subChapterTextView);
        } else {
            ColorUtil.getInstance().setTextColor(subChapterTextView, R.color.content_button_text_last);
        }
        itemView.setClickable(letter.isExistWords());
        subChapterTextView.setText(letter.getName());
    }


}
