/*
 * Fills a search result row from a Text verse. The title joins the chapter name, looked up in
 * ChapterCache by chapter id, with the chapter number and the verse position. The body is the
 * verse text passed through SettingsTextUtil.prepareText and then parsed as HTML.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.util.SettingsTextStyleUtil;
import org.soldalio.newbible.util.SettingsTextUtil;
import org.soldalio.newbible.util.SpannedUtil;

import theological.bible.dictionary.offline.R;

/**
 * Row of a found verse: its reference, such as "John 3:16", over its text with the searched words
 * in bold.
 */
public class SearchViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {

    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.textTextView)
    TextView textTextView;

    public SearchViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void updateView(Object item) {
        Text text = (Text) item;
        titleTextView.setText(ChapterCache.getInstance().getChapterNameById(text.getChapter_id())
                + " " + text.getChapter_num() + ":" + text.getPosition());
        textTextView.setText(SpannedUtil.fromHtml(SettingsTextUtil.prepareText(text.getText())));
        // The style is applied after setText on every bind, so a recycled row follows the current
        // text settings.
        SettingsTextStyleUtil.prepareSettingsText(textTextView);
        prepareSettingsTextColor(titleTextView);
    }
}
