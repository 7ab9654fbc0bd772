/*
 * Shows chapter result rows under one header row at position 0, so getModel and getItemCount shift
 * by one. The constructor with cCount sets simple mode, where the header shows cCount and the sum
 * of getNum over loaded models. The constructor without it sets complex mode, where the header
 * shows the looking and notFound strings and a flag that is true when no models are loaded. The
 * newest header holder is kept so addModels can refresh it without waiting for position 0 to be
 * rebound.
 */
package org.soldalio.newbible.adapter.recycler.dictionary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.soldalio.newbible.adapter.holder.dictionary.ChapterBaseViewHolder;
import org.soldalio.newbible.adapter.holder.dictionary.ChapterHeaderViewHolder;
import org.soldalio.newbible.adapter.holder.dictionary.ChapterResultViewHolder;
import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.model.dictionary.ChapterShortNameAndMode;

import theological.bible.dictionary.offline.R;

public class ChaptersResultRecyclerViewAdapter extends DictionaryDynamicRecyclerViewAdapter<ChapterShortNameAndMode, ChapterBaseViewHolder> {
    private String looking;
    private String notFound;
    private int cCount;
    private boolean complexSearch = false;
    private ChapterHeaderViewHolder headerHolder;

    /**
     * Simple mode: cCount is stored for the header, and the strings are set to empty.
     */
    public ChaptersResultRecyclerViewAdapter(BaseRecyclerViewAdapter.OnItemClickListener listener, int cCount) {
        super(0, listener);
        init(cCount,"","");
    }

    /**
     * Complex mode: cCount starts at 0, and the header text starts as "0" until updateLooking
     * supplies real values.
     */
    public ChaptersResultRecyclerViewAdapter(BaseRecyclerViewAdapter.OnItemClickListener listener) {
        super(0, listener);
        complexSearch=true;
        init(0,"0","0");
    }

    private void init(int cCount, String looking, String notFound) {
        this.cCount = cCount;
        this.looking=looking;
        this.notFound =notFound;
    }
    /**
     * Stores the new strings and resets cCount to 0 but does not refresh the header; it shows the
     * new text at the next bind of position 0 or the next addModels call.
     */
    public void updateLooking(String looking,String notFound){
        init(0,looking,notFound);
    }
    @Override
    protected ChapterBaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType,parent,false);
        // Any other view type gets a new header holder, and the newest is kept for addModels.
        if (viewType==R.layout.item_chapter_result)
            return new ChapterResultViewHolder(view);
        //else viewType == R.layout.item_chapter_list_header
        headerHolder = new ChapterHeaderViewHolder(view,complexSearch);
        return headerHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return position==0? R.layout.item_chapter_list_header: R.layout.item_chapter_result;
    }

    @Override
    public void onBindViewHolder(final ChapterBaseViewHolder holder, int position) {
        if (holder instanceof ChapterHeaderViewHolder) {
            ChapterHeaderViewHolder headerViewHolder = (ChapterHeaderViewHolder) holder;
            if (complexSearch)
                headerViewHolder.updateView(looking, notFound, getRealItemCount() == 0);
            else
                headerViewHolder.updateView(cCount,getCurrentVCount());
        }
        super.onBindViewHolder(holder, position);

    }
    /**
     * Adds getNum over every loaded model; with two models where getNum returns 3 and 4, the
     * header shows 7, and with none it shows 0.
     */
    public int getCurrentVCount(){
        int result = 0;
        for (ChapterShortNameAndMode model : models) {
            result+=model.getNum();
        }
        return result;
    }

    @Override
    public void addModels(List<ChapterShortNameAndMode> models) {
        // Appends the models but leaves modelsCount alone, so the row count from getItemCount
        // changes only through setModels or setModelsCount.
        super.addModels(models);
        // The header row may not be rebound when models are appended, so its text is pushed
        // directly using the new totals.
        if (headerHolder!=null) {
            if (complexSearch)
                headerHolder.updateView(looking, notFound, getRealItemCount() == 0);
            else
                headerHolder.updateView(cCount,getCurrentVCount());
        }
    }

    @Override
    public ChapterShortNameAndMode getModel(int position) {
        // The header has no model; position 1 maps to model 0.
        if (position==0)
            return null;
        return super.getModel(position-1);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }
}
