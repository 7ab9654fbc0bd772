/*
 * Shows the letter index as a grid and reports a tapped letter to a listener. The constructor
 * binds letterContainer and letterRecyclerView through ButterKnife and only then builds the list,
 * since both the context and the grid come from those views. The letters are read once from
 * LetterCache when the adapter is created. The listener can be set after construction because each
 * click checks for it at that moment.
 */
package org.soldalio.newbible.fragment.dictionary.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.adapter.recycler.dictionary.LetterRecyclerViewAdapter;
import org.soldalio.newbible.model.db.Letter;
import org.soldalio.newbible.service.db.dictionary.cache.LetterCache;
import org.soldalio.newbible.util.ScreenUtil;

import theological.bible.dictionary.offline.R;

public class LettersViewHolder {

    View letterContainer;
    RecyclerView letterRecyclerView;

    private Listener listener;

    private LetterRecyclerViewAdapter letterAdapter;

    public LettersViewHolder(View view) {
        ButterKnife.bind(this, view);

        initLetterList();
    }

    private void initLetterList() {
        letterRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), getColumnCount()));

        // The decoration and the layout manager both take their column count from getColumnCount,
        // so changing it there keeps the two in step.
        letterRecyclerView.addItemDecoration(new BaseRecyclerViewAdapter.ActionTopSpaceDecoration(
                getContext().getResources().getDimensionPixelSize(R.dimen.indent_medium), getColumnCount()));

        letterAdapter = new LetterRecyclerViewAdapter(
                LetterCache.getInstance().getLetterList(),
                position -> {
                    // The adapter may return null for a position; such clicks, and clicks before
                    // setListener is called, are dropped.
                    Letter letter = letterAdapter.getModel(position);
                    if (letter != null && listener != null) {
                        listener.onLetterClick(letter);
                    }
                });

        letterRecyclerView.setAdapter(letterAdapter);
        letterAdapter.notifyDataSetChanged();

    }

    private Context getContext() {
        return letterContainer.getContext();
    }

    private int getColumnCount() {
        // Both branches give 5, so the grid has five columns on phones and tablets alike.
        return ScreenUtil.getInstance().isTablet() ? 5 : 5;
    }


    public void show() {
        letterContainer.setVisibility(View.VISIBLE);
    }


    public void hide() {
        letterContainer.setVisibility(View.GONE);
    }


    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void updateSettingsColor() {
        // Rebinds every row without reloading the letter list.
        if(letterAdapter!=null) letterAdapter.notifyDataSetChanged();
    }

    public interface Listener {
        void onLetterClick(Letter letter);
    }


}
