/*
 * Shows a list of Text models, one row each, using the item_text layout and a TextViewHolder; it
 * passes no click listener to the base adapter.
 */
package org.soldalio.newbible.adapter.recycler.dictionary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.soldalio.newbible.adapter.holder.dictionary.TextViewHolder;
import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.dao.model.Text;

import theological.bible.dictionary.offline.R;

public class TextRecyclerViewAdapter extends BaseRecyclerViewAdapter<TextViewHolder> {
    private List<Text> models;

    public TextRecyclerViewAdapter(List<Text> models) {
        // Passes no item click listener to the base adapter.
        super(null);
        this.models = models;
    }

    @Override
    protected TextViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same view type, which is the layout id returned by getItemViewType.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType,parent,false);
        return new TextViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.item_text;
    }

    @Override
    public Text getModel(int position) {
        // Indexes the list directly, so a position outside it throws instead of returning null.
        return models.get(position);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }
}
