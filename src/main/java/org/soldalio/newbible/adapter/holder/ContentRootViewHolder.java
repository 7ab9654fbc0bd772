/*
 * Shows a chapter title in the content list. updateView sets the title and then lets
 * updateTextColor choose the colour, a step that subclasses override. Chapters in mode 2 are drawn
 * in red; every other mode uses the text colour from the reader's settings.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.SettingsTextStyleUtil;

import theological.bible.dictionary.offline.R;

public class ContentRootViewHolder extends ContentRootBaseViewHolder {

    @BindView(R.id.backgroundView)
    View backgroundView;
    @BindView(R.id.chapterTextView)
    TextView chapterTextView;

    public ContentRootViewHolder(View view) {
        super(view);
    }

    @Override
    public void updateView(Object data) {
        Chapter chapter = (Chapter) data;
        // On null data the row keeps whatever title it showed before.
        if (chapter == null) return;
        chapterTextView.setText(chapter.getTitle());
        updateTextColor(chapter);
        // Requests a redraw after the text and colour change.
        chapterTextView.invalidate();
    }

    protected void updateTextColor(Chapter chapter) {
        if (chapter.getMode() != 2) {
            SettingsTextStyleUtil.prepareSettingsTextColor(chapterTextView);
        } else {
            ColorUtil.getInstance().setTextColor(chapterTextView, R.color.red_text);
        }
    }

    @Override
    public View getBackgroundView() {
        return backgroundView;
    }
}
