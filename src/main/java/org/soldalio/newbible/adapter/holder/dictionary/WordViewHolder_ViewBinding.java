/*
 * Binds the name text, star image, star container and divider of a word row by id, checking the
 * types of the text and image views. Any missing id makes the constructor throw, naming the field.
 */
package org.soldalio.newbible.adapter.holder.dictionary;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import theological.bible.dictionary.offline.R;

public class WordViewHolder_ViewBinding implements Unbinder {
    public WordViewHolder_ViewBinding(WordViewHolder target, View source) {
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
        target.favoritesImageView = Utils.findRequiredViewAsType(source, R.id.favoritesImageView, "field 'favoritesImageView'", ImageView.class);
        target.favoritesRelativeLayout = Utils.findRequiredView(source, R.id.favoritesRelativeLayout, "field 'favoritesRelativeLayout'");
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    }

    /**
     * Empty; the views stay referenced.
     */
    @Override
    public void unbind() {
    }
}
