/*
 * Binds a Note to a card. The title and the text each go through setText, which hides its view
 * when the string is empty or null, and both use the colours from the settings.
 */
package org.soldalio.newbible.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.dao.model.Note;

import theological.bible.dictionary.offline.R;

/**
 * A common note card: title and text, each hidden when empty.
 */
public class CommonNoteViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
    /**
     * The view the base holder treats as this card's background.
     */
    @BindView(R.id.commonBgView)
    View commonBgView;
    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.textTextView)
    TextView textTextView;

    public CommonNoteViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected View getBackgroundView() {
        return commonBgView;
    }

    @Override
    public void updateView(Object item) {
        Note note = (Note) item;
        // A null item leaves the recycled card showing whatever it held before.
        if (note == null) return;
        prepareSettingsTextViewsColor(titleTextView, textTextView);
        setText(titleTextView, note.getTitle());
        setText(textTextView, note.getText());
    }

    /**
     * GONE rather than INVISIBLE, so an empty title takes no space. Example: title "" and text
     * "abc" gives a card that shows only "abc".
     */
    private static void setText(TextView textView, String text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
