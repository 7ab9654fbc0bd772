/*
 * A divider row in the content list that carries no data; its only work is colouring the divider
 * line for day or night mode when it is created.
 */
package org.soldalio.newbible.adapter.holder;

import android.view.View;

import butterknife.BindView;

import org.soldalio.newbible.util.Settings;

import theological.bible.dictionary.offline.R;

public class ContentRootDividerViewHolder extends ContentRootBaseViewHolder {

    @BindView(R.id.divider)
    View divider;

    public ContentRootDividerViewHolder(View view) {
        super(view);

        divider.setBackgroundResource(Settings.getInstance().isDayMode() ?
                R.color.content_divider : R.color.divider_n);
    }

    /**
     * Nothing to bind, because the divider looks the same at every position.
     */
    @Override
    public void updateView(Object data) {
    }
}
