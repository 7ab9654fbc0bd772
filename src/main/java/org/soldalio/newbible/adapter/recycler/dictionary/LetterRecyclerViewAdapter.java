/*
 * Shows a list of Letter models, one row each, all using the item_content_sub_chapter layout and a
 * LetterViewHolder, with item clicks passed to the listener given to the base adapter.
 */
package org.soldalio.newbible.adapter.recycler.dictionary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.soldalio.newbible.adapter.holder.dictionary.LetterViewHolder;
import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.model.db.Letter;

import theological.bible.dictionary.offline.R;

public class LetterRecyclerViewAdapter extends BaseRecyclerViewAdapter<LetterViewHolder> {
    /**
     * Held by reference, so later changes to the caller's list are what getItemCount and getModel
     * see after the adapter is notified.
     */
    private List<Letter> models;

    public LetterRecyclerViewAdapter(List<Letter> models, BaseRecyclerViewAdapter.OnItemClickListener listener) {
        super(listener);
        this.models = models;
    }

    @Override
    protected LetterViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        // The single view type is the layout id, so it is inflated as it is.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new LetterViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.item_content_sub_chapter;

    }

    @Override
    public Letter getModel(int position) {
        // Indexes the list directly, so a position outside it throws instead of returning null.
        return models.get(position);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }
}
