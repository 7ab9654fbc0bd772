package org.soldalio.newbible.adapter.holder;

import android.view.View;

import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;

/**
 * Row of the folders list: a folder or the divider between fixed and other folders.
 */
public abstract class FolderBaseViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {

    public FolderBaseViewHolder(View view) {
        super(view);
    }
}
