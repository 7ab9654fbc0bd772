/*
 * Lists the Text models of a chapter word search in a RecyclerView that has two fixed rows before
 * them: position 0 is a header and position 1 is a return-back row, so getModel, getItemCount and
 * getItemViewType all shift by two. In complex mode (the list constructor) the header shows the
 * looking and notFound strings; in simple mode (the single-string constructor) it shows the cCount
 * and vCount numbers. Word rows get the search strings and the marker and copy listeners when they
 * are created, and their copy-mode and selected state at each bind. Selection ids live in the base
 * class, and getSelected turns them into share text in ascending id order.
 */
package org.soldalio.newbible.adapter.recycler.dictionary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.soldalio.newbible.adapter.holder.dictionary.ChapterBaseViewHolder;
import org.soldalio.newbible.adapter.holder.dictionary.ChapterHeaderViewHolder;
import org.soldalio.newbible.adapter.holder.dictionary.ChapterWordViewHolder;
import org.soldalio.newbible.adapter.holder.dictionary.ReturnBackViewHolder;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.listener.OnCopyItemListener;
import org.soldalio.newbible.util.ShareTextUtil;
import org.soldalio.newbible.view.MarkerSpanTextView;

import theological.bible.dictionary.offline.R;

public class ChapterWordsRecyclerViewAdapter extends DictionaryDynamicRecyclerViewAdapter<Text, ChapterBaseViewHolder> {
    /**
     * Read only when the return-back row is clicked, so it can be set at any time.
     */
    private ReturnBackViewHolder.OnItemBackClick onItemBackClick;

    private String looking;
    private String notFound;
    private int cCount;
    private int vCount;
    /**
     * The single-string constructor sets this to false, which makes the header show counts instead
     * of the looking and notFound strings.
     */
    private boolean complexSearch = true;
    /**
     * Created at most once and then returned for every later header request.
     */
    private ChapterHeaderViewHolder headerHolder;
    private ReturnBackViewHolder returnBackViewHolder;
    /**
     * Passed to each ChapterWordViewHolder when it is created, so set this and onCopyItemListener
     * before the first word rows are created; holders that already exist keep the values they were
     * given.
     */
    private MarkerSpanTextView.OnMarkerSimpleListener markerSimpleListener;
    private List<String> searchModels;
    private OnCopyItemListener onCopyItemListener;

    public ChapterWordsRecyclerViewAdapter(List<String> searchModels, int cCount, int vCount, String looking, String notFound) {
        super(0, null);
        init(searchModels, cCount, vCount, looking, notFound);
    }

    /**
     * Wraps the single search string in a one-element list so word holders and getSelected handle
     * both modes the same way.
     */
    public ChapterWordsRecyclerViewAdapter(String searchModel, int cCount, int vCount) {
        super(0, null);
        complexSearch = false;
        List<String> searchModels = new ArrayList<>();
        searchModels.add(searchModel);
        init(searchModels, cCount, vCount, "", "");
    }


    private void init(List<String> searchModels, int cCount, int vCount, String looking, String notFound) {
        this.cCount = cCount;
        this.vCount = vCount;
        this.looking = looking;
        this.notFound = notFound;
        this.searchModels = searchModels;
    }

    @Override
    protected ChapterBaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is itself a layout resource id (see getItemViewType), so it can be
        // inflated directly.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        switch (viewType) {
            case R.layout.item_chapter_list_header:
                // The header holder is cached and reused, so a second header request gets the
                // first holder back, not one built on the new view.
                if (headerHolder == null) {
                    headerHolder = new ChapterHeaderViewHolder(view, complexSearch);
                }
                return headerHolder;

            case R.layout.item_chapter_word:
                return new ChapterWordViewHolder(view, searchModels, markerSimpleListener, onCopyItemListener);
        }
        // Every view type other than the header and word layouts ends up here as the return-back
        // row, which is also cached after its first creation.
        if (returnBackViewHolder == null)
            returnBackViewHolder = new ReturnBackViewHolder(view, R.string.chapter_list_return_back);
        return returnBackViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed layout: 0 is the header, 1 is return-back, and 2 onward are word rows.
        if (position == 0) {
            return R.layout.item_chapter_list_header;
        } else if (position == 1) {
            return R.layout.item_return_back;
        }
        return R.layout.item_chapter_word;
    }

    @Override
    public void onBindViewHolder(final ChapterBaseViewHolder holder, int position) {
        if (holder instanceof ChapterHeaderViewHolder) {
            ChapterHeaderViewHolder headerViewHolder = (ChapterHeaderViewHolder) holder;
            if (complexSearch)
                headerViewHolder.updateView(looking, notFound, false);
            else
                headerViewHolder.updateView(cCount, vCount);
        }
        if (holder!=null&&holder instanceof ChapterWordViewHolder){
            // Word rows look up their model with the two-row shift; if none is loaded yet, id -1
            // is used for the selection check.
            long id = getModel(position)!=null? getModel(position).getId():-1;
            ((ChapterWordViewHolder)holder).updateView(isCopyMode(),isSelected(id));
        }
        // Runs after the holder-specific updates, and the base bind then sets the striped
        // background for BackgroundHolder rows.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public ChapterBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != R.layout.item_return_back)
            return super.onCreateViewHolder(parent, viewType);

        final ChapterBaseViewHolder holder = super.onCreateViewHolder(parent, viewType);

        // Only the return-back row gets this listener; other rows keep whatever the base creation
        // set up.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemBackClick != null)
                    onItemBackClick.onItemBackClick(holder.getAdapterPosition());
            }
        });

        return holder;
    }

    @Override
    public Text getModel(int position) {
        // The header and return-back rows have no model; position 2 maps to model 0.
        if (position == 0 || position == 1)
            return null;
        return super.getModel(position - 2);
    }

    @Override
    public int getItemCount() {
        // The two fixed rows are added to the base count, so with modelsCount 0 the list still
        // shows the header and the return-back row.
        return super.getItemCount() + 2;
    }

    @Override
    public void addAllSelected() {
        // Selects every loaded model by id; rows counted in modelsCount but not yet loaded are not
        // included.
        for (Text text : models) {
            addSelected(text.getId());
        }
    }

    @Override
    public String getSelected() {
        StringBuilder result = new StringBuilder();
        // Copies the live id set so sorting does not touch it; ids {7, 3} become [3, 7], so the
        // text with id 3 comes first.
        List<Long> selected = new ArrayList<>();
        selected.addAll(getSelectedIds());
        Collections.sort(selected);
        for (long id : selected) {
            // Each selected id scans all models, and each match adds its text followed by a blank
            // line.
            for (Text text : models) {
                if (text.getId()==id)
                    result.append(ShareTextUtil.getChapterWordText(text, searchModels))
                            .append("\n\n");
            }
        }
        return result.toString();
    }


    public void setOnItemBackClick(ReturnBackViewHolder.OnItemBackClick onItemBackClick) {
        this.onItemBackClick = onItemBackClick;
    }

    public void setMarkerSimpleListener(MarkerSpanTextView.OnMarkerSimpleListener markerSimpleListener) {
        this.markerSimpleListener = markerSimpleListener;
    }

    public void setOnCopyItemListener(OnCopyItemListener onCopyItemListener) {
        this.onCopyItemListener = onCopyItemListener;
    }
}
