/*
 * Shows one mark as a reference line (chapter name, chapter number, verse and kind of mark) and a
 * body. Notes show the note text. Other marks show the whole verse with HTML removed, or only the
 * marked part of it.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.dao.model.TextSpan;
import org.soldalio.newbible.model.ActionType;
import org.soldalio.newbible.model.TextViewModel;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.util.SpannedUtil;

import theological.bible.dictionary.offline.R;

/**
 * One mark: its reference and kind, then the note, the marked part of the verse or the verse.
 */
public class FavoritesTextViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {

    @BindView(R.id.chapterTextView)
    TextView chapterTextView;
    @BindView(R.id.textTextView)
    TextView textTextView;

    /**
     * Looked up by ActionType ordinal, so the resource array must list names in the enum's order.
     */
    private final String[] actionTypeNames;

    public FavoritesTextViewHolder(View view) {
        super(view);
        actionTypeNames = view.getResources().getStringArray(R.array.favorites_action_types);
    }

    @Override
    public void updateView(Object data) {
        TextViewModel model = (TextViewModel) data;
        Text text = model.getText();
        // An ordinal past the end of the array throws ArrayIndexOutOfBoundsException.
        String type = actionTypeNames[model.getActionType().ordinal()];
        chapterTextView.setText(itemView.getContext().getString(R.string.favorites_reference,
                ChapterCache.getInstance().getChapterNameById(text.getChapter_id()),
                text.getChapter_num(), text.getPosition(), type));
        textTextView.setText(getShownText(model));
        prepareSettingsTextViewsColor(chapterTextView, textTextView);
    }

    private static String getShownText(TextViewModel model) {
        TextSpan span = model.getTextSpan();
        if (model.getActionType() == ActionType.NOTE) {
            // A note on part of a verse keeps its text in the span; otherwise the note is stored
            // on the verse.
            return span == null ? model.getText().getNote() : span.getText();
        }
        String verse = SpannedUtil.fromHtml(model.getText().getText()).toString();
        if (span == null) {
            return verse;
        }
        // The end is capped at the verse length and the start is kept between 0 and the end.
        // Example: a 20-character verse with span -3..25 shows all 20 characters; span 15..10
        // shows an empty string.
        int end = Math.min(span.getEnd(), verse.length());
        return verse.substring(Math.min(Math.max(span.getStart(), 0), end), end);
    }
}
