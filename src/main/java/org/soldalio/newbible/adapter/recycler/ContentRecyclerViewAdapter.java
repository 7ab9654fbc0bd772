/*
 * Shows the contents in one list whose rows are told apart by the class of each model.
 * getItemViewType maps a model to one of five view types. doCreateViewHolder picks a layout and
 * holder by that type, and the base adapter then binds the model. setModels swaps the whole list
 * and the count of leading recent books together, then redraws every row.
 */
package org.soldalio.newbible.adapter.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.adapter.holder.ContentRootDividerViewHolder;
import org.soldalio.newbible.adapter.holder.ContentRootLastViewHolder;
import org.soldalio.newbible.adapter.holder.ContentRootViewHolder;
import org.soldalio.newbible.adapter.holder.ContentSubViewHolder;
import org.soldalio.newbible.adapter.holder.ContentTextViewHolder;
import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.dao.model.Text;

import theological.bible.dictionary.offline.R;

/**
 * Rows of the contents: books (Chapter, the recent ones first, then null for the divider), a
 * book's chapter numbers (Integer) or a chapter's verses (Text).
 */
public class ContentRecyclerViewAdapter extends BaseRecyclerViewAdapter<BaseRecyclerViewAdapter.BaseViewHolder> {

    private static final int TYPE_ROOT = 0;
    private static final int TYPE_ROOT_LAST = 1;
    private static final int TYPE_DIVIDER = 2;
    private static final int TYPE_SUB = 3;
    private static final int TYPE_TEXT = 4;

    private List<Object> models = new ArrayList<>();
    /**
     * Counts the leading positions drawn as recent books. A Chapter at this position or beyond is
     * drawn as a plain book.
     */
    private int lastCount;

    public ContentRecyclerViewAdapter(OnItemClickListener itemClickListener) {
        super(itemClickListener);
    }

    /**
     * @param lastCount how many of the first models are recent books
     */
    public void setModels(List<Object> models, int lastCount) {
        this.models = models;
        this.lastCount = lastCount;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Object model = models.get(position);
        if (model instanceof Chapter) {
            // Example: with lastCount 3, Chapters at positions 0 to 2 take TYPE_ROOT_LAST, and a
            // Chapter at position 4 takes TYPE_ROOT.
            return position < lastCount ? TYPE_ROOT_LAST : TYPE_ROOT;
        }
        if (model instanceof Integer) {
            return TYPE_SUB;
        }
        // Any model that is not a Chapter, Integer or Text, null included, becomes the divider.
        return model instanceof Text ? TYPE_TEXT : TYPE_DIVIDER;
    }

    @Override
    protected BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        // This depends on the order of the constants. Both root types sit below TYPE_DIVIDER and
        // share the root layout, and both types above it share the chapter layout. A new type has
        // to fit this order or be handled separately.
        int layoutId = viewType == TYPE_DIVIDER ? R.layout.item_folder_divider
                : viewType < TYPE_DIVIDER ? R.layout.item_content_root : R.layout.item_content_sub_chapter;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        switch (viewType) {
            case TYPE_ROOT:
                return new ContentRootViewHolder(view);
            case TYPE_ROOT_LAST:
                return new ContentRootLastViewHolder(view);
            case TYPE_DIVIDER:
                return new ContentRootDividerViewHolder(view);
            case TYPE_SUB:
                return new ContentSubViewHolder(view);
            default:
                return new ContentTextViewHolder(view);
        }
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
