/*
 * A variant of the chapter row for the last item. It paints its background with the page colour
 * from settings and always uses one fixed text colour, whatever the chapter's mode.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;

import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.Settings;

import theological.bible.dictionary.offline.R;

public class ContentRootLastViewHolder extends ContentRootViewHolder {

    public ContentRootLastViewHolder(View view) {
        super(view);
        // backgroundView is inherited and is already bound once the parent constructor returns.
        backgroundView.setBackgroundColor(Settings.getInstance().getPageBgColor());
    }

    @Override
    protected void updateTextColor(Chapter chapter) {
       ColorUtil.getInstance().setTextColor(chapterTextView, R.color.content_button_text_last);
    }

    @Override
    public View getBackgroundView() {
        // Returns no background view, where the parent returns backgroundView.
        return null;
    }

}
