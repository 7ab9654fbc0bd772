package org.soldalio.newbible.adapter.holder;

import android.view.View;

import org.soldalio.newbible.dao.model.Text;

/**
 * Cell of a chapter's verse numbers in the contents.
 */
public class ContentTextViewHolder extends ContentSubViewHolder {

    public ContentTextViewHolder(View view) {
        super(view);
    }

    @Override
    public void updateView(Object data) {
        super.updateView(((Text) data).getPosition());
    }
}
