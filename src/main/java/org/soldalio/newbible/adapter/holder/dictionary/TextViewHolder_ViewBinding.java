/*
 * Binds the background view and the content text view of a text row by id. The content view's type
 * is checked, and a missing id throws.
 */
package org.soldalio.newbible.adapter.holder.dictionary;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import theological.bible.dictionary.offline.R;

public class TextViewHolder_ViewBinding implements Unbinder {
    public TextViewHolder_ViewBinding(TextViewHolder target, View source) {
        target.bgView = Utils.findRequiredView(source, R.id.bgView, "field 'bgView'");
        target.contentTextView = Utils.findRequiredViewAsType(source, R.id.contentTextView, "field 'contentTextView'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
