/*
 * Feeds a list of Text search results to a RecyclerView. setModels swaps in a new list and redraws
 * every row, and getItemCount and getModel read that list by position. Each row is inflated from
 * the item_search layout into a SearchViewHolder, and clicks go to the listener handed to the base
 * class.
 */
package org.soldalio.newbible.adapter.recycler;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.adapter.holder.SearchViewHolder;
import org.soldalio.newbible.dao.model.Text;

import theological.bible.dictionary.offline.R;

/**
 * One row per verse found by the Bible search.
 */
public class SearchRecyclerViewAdapter extends BaseRecyclerViewAdapter<SearchViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 until setModels is first called.
     */
    private List<Text> models = new ArrayList<>();

    public SearchRecyclerViewAdapter(OnItemClickListener itemClickListener) {
        super(itemClickListener);
    }

    public void setModels(List<Text> models) {
        // The caller's list is kept as is, not copied, so its later changes reach the adapter only
        // after another notify.
        this.models = models;
        notifyDataSetChanged();
    }

    @Override
    protected SearchViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false));
    }

    @Override
    public Text getModel(int position) {
        return models.get(position);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }
}
