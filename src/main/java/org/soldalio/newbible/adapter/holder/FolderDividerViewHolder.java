/*
 * A divider row in the folder list that carries no data. When created, it resolves the divider
 * colour for day or night mode and paints the line with it.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import org.soldalio.newbible.util.Settings;

import theological.bible.dictionary.offline.R;

public class FolderDividerViewHolder extends FolderBaseViewHolder {

    @BindView(R.id.divider)
    View divider;

    public FolderDividerViewHolder(View view) {
        super(view);

        int dividerRes = Settings.getInstance().isDayMode() ?
                R.color.content_divider : R.color.divider_n;
        divider.setBackgroundColor(ContextCompat.getColor(view.getContext(), dividerRes));
    }

    /**
     * No data to show, so binding leaves the row untouched.
     */
    @Override
    public void updateView(Object data) {
    }
}
