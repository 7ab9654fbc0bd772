/*
 * Shows paged Word models using the item_word layout and WordViewHolder, with the count and
 * loading rules from the dictionary base adapter. Each holder gets the favorite listener when it
 * is created. The payload bind sets whether the favorites button shows, and the plain bind applies
 * the alternating row background.
 */
package org.soldalio.newbible.adapter.recycler.dictionary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.soldalio.newbible.adapter.holder.dictionary.WordViewHolder;
import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.fragment.dictionary.listener.OnFavoriteListener;
import org.soldalio.newbible.model.db.Word;
import org.soldalio.newbible.util.Settings;

import theological.bible.dictionary.offline.R;

public class WordRecyclerViewAdapter extends DictionaryDynamicRecyclerViewAdapter<Word, WordViewHolder> {
    private OnFavoriteListener onFavoriteListener;
    /**
     * Starts as true; a change is applied to each holder on its next payload bind, not to rows
     * already on screen.
     */
    private boolean showFavoritesButton;

    public WordRecyclerViewAdapter(BaseRecyclerViewAdapter.OnItemClickListener listener, OnFavoriteListener onFavoriteListener) {
        super(0, listener);
        this.onFavoriteListener = onFavoriteListener;
        this.showFavoritesButton = true;
    }

    public void setShowFavoritesButton(boolean showFavoritesButton) {
        this.showFavoritesButton = showFavoritesButton;
    }

    @Override
    protected WordViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        // Ignores viewType and always inflates item_word.
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutResId(), parent, false);
        return new WordViewHolder(view, onFavoriteListener);
    }

    @Override
    public void onBindViewHolder(WordViewHolder holder, int position, List<Object> payloads) {
        // Set before delegating, so the holder has the flag before the rest of the bind runs.
        holder.setShowFavoritesButton(showFavoritesButton);
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(WordViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Same striping rule as the base updateBackground: position 1 gives 2 % 2 == 0 and gets
        // the selector drawable, and position 0 uses the settings color.
        boolean even = (position + 1) % 2 == 0;
        if (even) {
            boolean isDayMode = Settings.getInstance().isDayMode();
            holder.updateBackground(isDayMode ? R.drawable.word_selector2 : R.drawable.word_selector2_n);
        } else {
            holder.setSettingsBgColor();
        }
    }

    private int getLayoutResId() {
        return R.layout.item_word;
    }


}
