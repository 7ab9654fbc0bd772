/*
 * Lists daily verses from a list the caller passes in, which this adapter changes in place. Each
 * holder gets the action listener, which reports the verse, the chosen action and the row
 * position.
 */
package org.soldalio.newbible.adapter.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.soldalio.newbible.adapter.holder.DailyVerseViewHolder;
import org.soldalio.newbible.dao.model.DailyVerse;
import org.soldalio.newbible.model.DailyVerseAction;

import theological.bible.dictionary.offline.R;

/**
 * One row per daily verse. A tap on a row goes to the item listener, its buttons to the action
 * listener.
 */
public class DailyVerseAdapter extends BaseRecyclerViewAdapter<DailyVerseViewHolder> {

    /**
     * This is held by reference, so remove also shortens the caller's list.
     */
    private final List<DailyVerse> models;
    private final DailyVerseActionListener actionListener;

    public DailyVerseAdapter(List<DailyVerse> models, OnItemClickListener itemClickListener, DailyVerseActionListener actionListener) {
        super(itemClickListener);
        this.models = models;
        this.actionListener = actionListener;
    }

    @Override
    protected DailyVerseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily_verse, parent, false);
        return new DailyVerseViewHolder(view, actionListener);
    }

    @Override
    public DailyVerse getModel(int position) {
        return models.get(position);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Animates only this row out, and later rows move up by one. An index out of range makes
     * List.remove throw before any notify.
     */
    public void remove(int position) {
        models.remove(position);
        notifyItemRemoved(position);
    }

    public interface DailyVerseActionListener {
        void onDailyVerseAction(DailyVerse dailyVerse, DailyVerseAction action, int position);
    }
}
