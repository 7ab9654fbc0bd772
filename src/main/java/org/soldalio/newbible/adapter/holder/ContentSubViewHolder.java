/*
 * Shows one chapter number as text in the contents grid, coloured from the settings on every bind;
 * subclasses can pass other values through updateView.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.util.SettingsTextStyleUtil;

import theological.bible.dictionary.offline.R;

/**
 * Cell of a book's chapter numbers in the contents.
 */
public class ContentSubViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {

    @BindView(R.id.backgroundView)
    View backgroundView;
    @BindView(R.id.subChapterTextView)
    TextView subChapterTextView;

    public ContentSubViewHolder(View view) {
        super(view);
    }

    @Override
    public void updateView(Object data) {
        // String.valueOf accepts any object, so a subclass can pass a number; a null shows as
        // "null".
        subChapterTextView.setText(String.valueOf(data));
        // Applied on every bind, so recycled cells pick up changed colours.
        SettingsTextStyleUtil.prepareSettingsTextColor(subChapterTextView);
    }

    @Override
    public View getBackgroundView() {
        return backgroundView;
    }
}
