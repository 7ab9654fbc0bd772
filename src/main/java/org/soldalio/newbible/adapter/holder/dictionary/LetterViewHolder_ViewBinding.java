/*
 * Binds the background view and the letter text view of a letter row by id. If the layout lacks
 * either one, binding fails with an exception that names the field.
 */
package org.soldalio.newbible.adapter.holder.dictionary;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import theological.bible.dictionary.offline.R;

public class LetterViewHolder_ViewBinding implements Unbinder {
    public LetterViewHolder_ViewBinding(LetterViewHolder target, View source) {
        target.backgroundView = Utils.findRequiredView(source, R.id.backgroundView, "field 'backgroundView'");
        target.subChapterTextView = Utils.findRequiredViewAsType(source, R.id.subChapterTextView, "field 'subChapterTextView'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
