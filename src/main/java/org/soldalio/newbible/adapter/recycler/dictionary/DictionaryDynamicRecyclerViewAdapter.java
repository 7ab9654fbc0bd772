/*
 * Base adapter for paged dictionary lists, which keeps the loaded models apart from the row count.
 * The count comes from modelsCount, so rows can be declared before their models load, and getModel
 * returns null past the loaded end. It also holds a copy mode with a set of selected ids, stripes
 * rows that are BackgroundHolders after each bind, and has empty addAllSelected and getSelected
 * methods that subclasses override.
 */
package org.soldalio.newbible.adapter.recycler.dictionary;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.soldalio.newbible.adapter.holder.dictionary.BackgroundHolder;
import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.util.Settings;

import theological.bible.dictionary.offline.R;

public abstract class DictionaryDynamicRecyclerViewAdapter<T,V extends BaseRecyclerViewAdapter.BaseViewHolder> extends  BaseRecyclerViewAdapter<V>{
    protected List<T> models;
    /**
     * Row count reported by getItemCount; it can be larger than models.size() while pages are
     * still loading.
     */
    private int modelsCount;
    private boolean copyMode = false;
    private Set<Long> copySelected;

    public DictionaryDynamicRecyclerViewAdapter(int modelsCount, BaseRecyclerViewAdapter.OnItemClickListener clickListener) {
        super(clickListener);
        this.modelsCount = modelsCount;
        this.models = new ArrayList<>();
        copySelected = new HashSet<>();
    }
    public void clearModels() {
        setModels(null);
    }
    public void setModelsCount(int modelsCount) {
        this.modelsCount = modelsCount;
    }

    /**
     * The list is stored by reference, so the next setModels or clearModels call clears a list
     * passed in earlier, including the caller's own copy.
     */
    public void setModels(List<T> models) {
        if (this.models!=null)
            this.models.clear();
        if (models == null) {
            this.models =new ArrayList<>();
            this.modelsCount = 0;
            return;
        }
        // Passing a list resets the count to its size, which overrides any earlier setModelsCount
        // call.
        this.models = models;
        modelsCount = this.models.size();
    }


    @Override
    public T getModel(int position) {
        // Positions counted in modelsCount but not yet loaded give null, not an exception.
        if (position>=models.size())
            return null;
        return models.get(position);
    }

    @Override
    public void onBindViewHolder(V holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof BackgroundHolder) {
            updateBackground((BackgroundHolder) holder, position);
        }
    }

    protected void updateBackground(BackgroundHolder holder,int position) {
        // Counts rows from one: position 1 gives 2 % 2 == 0 and gets the day or night selector
        // drawable, while position 0 gives 1 and uses the settings background color.
        boolean even =(position + 1) % 2 == 0;
        if (even){
            boolean isDayMode = Settings.getInstance().isDayMode();
            holder.updateBackground(isDayMode?R.drawable.word_selector2:R.drawable.word_selector2_n);
        }
        else {
            holder.setSettingsBgColor();
        }
    }

    public boolean isCopyMode() {
        return copyMode;
    }

    /**
     * Turning copy mode on or off always clears the current selection.
     */
    public void setCopyMode(boolean copyMode) {
        this.copyMode = copyMode;
        clearSelected();
    }

    public boolean isSelected(long id){
        return copySelected.contains(id);
    }
    public void addSelected(long id) {
        copySelected.add(id);
    }
    public void removeSelected(long id) {
        copySelected.remove(id);
    }
    public void clearSelected(){
        copySelected.clear();
    }
    public int getSelectedCount(){
        return copySelected.size();
    }
    /**
     * Compares against the loaded list only; with no models and nothing selected it returns true.
     */
    public boolean isSelectAll(){
        return copySelected.size()==models.size();
    }

    /**
     * Returns the live set, not a copy, so callers that sort or change it must copy it first.
     */
    public Set<Long> getSelectedIds() {
        return copySelected;
    }

    @Override
    public int getItemCount() {
        return modelsCount;
    }
    /**
     * Does not change modelsCount; call setModelsCount or setModels to change the row count.
     */
    public void addModels(List<T> models){
        this.models.addAll(models);
    }

    public int getRealItemCount(){
        return models.size();
    }
    public void addAllSelected() {
    }

    public String getSelected() {
        return "";
    }
}
