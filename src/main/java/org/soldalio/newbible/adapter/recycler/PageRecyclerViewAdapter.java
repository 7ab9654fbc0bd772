package org.soldalio.newbible.adapter.recycler;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.soldalio.newbible.adapter.holder.PageTextViewHolder;
import org.soldalio.newbible.dao.model.Text;

import theological.bible.dictionary.offline.R;

/**
 * The rows of one page, with the verses selected for the action panel and the verse read aloud.
 */
public class PageRecyclerViewAdapter extends BaseRecyclerViewAdapter<PageTextViewHolder> {

    /**
     * Payload of a change in selection or reading only: the rows keep their text, and a part of a
     * verse selected in it stays selected.
     */
    private static final Object STATE = new Object();

    private List<Text> models = new ArrayList<>();
    private final TreeSet<Integer> selected = new TreeSet<>();
    private int soundPosition = -1;

    public PageRecyclerViewAdapter(OnItemClickListener itemClickListener) {
        super(itemClickListener);
    }

    /**
     * New rows start with none selected.
     */
    public void setModels(List<Text> models) {
        this.models = models;
        selected.clear();
        notifyDataSetChanged();
    }

    public void toggle(int position) {
        if (!selected.remove(position)) {
            selected.add(position);
        }
        notifyItemRangeChanged(0, getItemCount(), STATE);
    }

    public void clearSelection() {
        selected.clear();
        notifyItemRangeChanged(0, getItemCount(), STATE);
    }

    /**
     * In row order.
     */
    public List<Integer> getSelectedPositions() {
        return new ArrayList<>(selected);
    }

    /**
     * The row read aloud; -1 for none.
     */
    public void setSoundPosition(int soundPosition) {
        this.soundPosition = soundPosition;
        notifyItemRangeChanged(0, getItemCount(), STATE);
    }

    @Override
    protected PageTextViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new PageTextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_page_text, parent, false));
    }

    @Override
    public void onBindViewHolder(PageTextViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        updateState(holder, position);
    }

    /**
     * A STATE change updates only the row's state; any other bind builds the row again.
     */
    @Override
    public void onBindViewHolder(PageTextViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            updateState(holder, position);
        }
    }

    private void updateState(PageTextViewHolder holder, int position) {
        holder.updateState(selected.contains(position), position == soundPosition,
                selected.size() == 1 && selected.contains(position));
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
