/*
 * Shows notes and narrows them with a Filter. allNotes keeps the list given at construction, while
 * notes is the list on screen. notes starts as that same list and is replaced by each filter
 * result. Filtering runs performFiltering and then publishResults, which swaps in the found list
 * and redraws all rows. A row tap goes through the base click listener, and a long press goes
 * through a second listener set on each row view.
 */
package org.soldalio.newbible.adapter.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.adapter.holder.CommonNoteViewHolder;
import org.soldalio.newbible.dao.model.Note;
import org.soldalio.newbible.util.SettingsTextStyleUtil;

import theological.bible.dictionary.offline.R;

/**
 * Common notes; the filter keeps the notes whose title or text holds the query, ignoring case.
 */
public class CommonNotesAdapter extends BaseRecyclerViewAdapter<CommonNoteViewHolder> implements Filterable {
    /**
     * The filter always searches this full list, so a shorter query can widen the results again
     * after a narrower one.
     */
    private final List<Note> allNotes;
    private List<Note> notes;
    private final OnItemClickListener longClickListener;
    private Filter filter;

    public CommonNotesAdapter(List<Note> notes, OnItemClickListener clickListener, OnItemClickListener longClickListener) {
        super(clickListener);
        this.allNotes = notes;
        this.notes = notes;
        this.longClickListener = longClickListener;
    }

    @Override
    protected CommonNoteViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_note, parent, false);
        CommonNoteViewHolder holder = new CommonNoteViewHolder(view);
        // Returning true consumes the long press, so the plain click listener does not also fire
        // for it.
        view.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                longClickListener.onItemClick(position);
            }
            return true;
        });
        return holder;
    }

    @Override
    public Note getModel(int position) {
        return notes.get(position);
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    @Override
    public Filter getFilter() {
        // The filter is created on first use and then reused, so later calls return the same
        // instance.
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // A null or blank query keeps every note. Surrounding spaces are trimmed, so "
                    // faith " matches the same notes as "faith".
                    String query = constraint == null ? "" : constraint.toString().trim();
                    List<Note> found = new ArrayList<>();
                    for (Note note : allNotes) {
                        if (query.isEmpty() || SettingsTextStyleUtil.containsIgnoreCase(note.getTitle(), query)
                                || SettingsTextStyleUtil.containsIgnoreCase(note.getText(), query)) {
                            found.add(note);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = found;
                    results.count = found.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // From here on getModel and getItemCount read the filtered list until the next
                    // filter result.
                    notes = (List<Note>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }
}
