package org.soldalio.newbible.adapter.holder.dictionary;

import android.view.View;

import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;

/**
 * Common type of the rows in the chapter result and chapter words lists (header, return back,
 * chapter and verse rows), so one adapter can hold them all.
 */
public abstract class ChapterBaseViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {

    public ChapterBaseViewHolder(View itemView) {
        super(itemView);
    }
}
