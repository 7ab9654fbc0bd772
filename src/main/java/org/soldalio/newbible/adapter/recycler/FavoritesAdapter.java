/*
 * Draws the favorites as one mixed list. setModels replaces all rows and redraws them. Each row's
 * view type is its layout resource id, so doCreateViewHolder inflates the type directly and then
 * picks the holder that matches it. Only folder rows get the more-click listener.
 */
package org.soldalio.newbible.adapter.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.adapter.holder.FavoritesBookViewHolder;
import org.soldalio.newbible.adapter.holder.FavoritesTextViewHolder;
import org.soldalio.newbible.adapter.holder.FolderDividerViewHolder;
import org.soldalio.newbible.adapter.holder.FolderViewHolder;
import org.soldalio.newbible.model.ChapterViewModel;
import org.soldalio.newbible.model.FolderViewModel;
import org.soldalio.newbible.model.TextViewModel;

import theological.bible.dictionary.offline.R;

/**
 * Rows of the favorites screen, each drawn by the model it holds: FolderViewModel, ChapterViewModel
 * (a book), TextViewModel (a mark), or null for the divider after the fixed folders.
 */
public class FavoritesAdapter extends BaseRecyclerViewAdapter<BaseRecyclerViewAdapter.BaseViewHolder> {

    private final FolderViewHolder.OnMoreClickListener moreClickListener;
    /**
     * The list starts empty, so no rows show before the first setModels call.
     */
    private List<?> models = new ArrayList<>();

    public FavoritesAdapter(OnItemClickListener itemClickListener, FolderViewHolder.OnMoreClickListener moreClickListener) {
        super(itemClickListener);
        this.moreClickListener = moreClickListener;
    }

    public void setModels(List<?> models) {
        this.models = models;
        notifyDataSetChanged();
    }

    /**
     * The row's layout.
     */
    @Override
    public int getItemViewType(int position) {
        Object model = models.get(position);
        if (model instanceof FolderViewModel) return R.layout.item_folder;
        if (model instanceof ChapterViewModel) return R.layout.item_favorites_book;
        // Anything that is not one of the three model types, null included, falls through to the
        // divider layout.
        return model instanceof TextViewModel ? R.layout.item_favorites_text : R.layout.item_folder_divider;
    }

    @Override
    protected BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        if (viewType == R.layout.item_folder) return new FolderViewHolder(view, moreClickListener);
        if (viewType == R.layout.item_favorites_book) return new FavoritesBookViewHolder(view);
        // This has to mirror getItemViewType, because a layout with no branch of its own here gets
        // a divider holder.
        return viewType == R.layout.item_favorites_text ? new FavoritesTextViewHolder(view) : new FolderDividerViewHolder(view);
    }

    @Override
    public Object getModel(int position) {
        return models.get(position);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }
}
