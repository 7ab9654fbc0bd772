package org.soldalio.newbible.adapter.recycler;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.util.SettingsTextStyleUtil;

/**
 * Adapter base: subclasses create holders in doCreateViewHolder and give the row model in
 * getModel; binding passes that model to the holder and a tap on a row reports its position.
 */
public abstract class BaseRecyclerViewAdapter<V extends BaseRecyclerViewAdapter.BaseViewHolder> extends RecyclerView.Adapter<V> {
    private final OnItemClickListener itemClickListener;

    /**
     * @param itemClickListener gets row taps; null leaves the rows without a click handler
     */
    public BaseRecyclerViewAdapter(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    protected abstract V doCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * Model shown at the adapter position; null means an empty row.
     */
    public abstract Object getModel(int position);

    @Override
    public V onCreateViewHolder(ViewGroup parent, int viewType) {
        final V holder = doCreateViewHolder(parent, viewType);
        if (itemClickListener != null) {
            // The position is read at click time, so a row moved since it was bound reports its
            // current place; a row being removed reports nothing.
            holder.itemView.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(position);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(V holder, int position) {
        holder.prepareBackground();
        holder.updateView(getModel(position));
    }

    /**
     * Adds top space above the first row.
     */
    public static RecyclerView.ItemDecoration addTopSpaceDecoration(RecyclerView recyclerView, int space) {
        return addTopSpaceDecoration(recyclerView, space, 1);
    }

    /**
     * Adds top space above the first row of a grid with spanCount columns.
     */
    public static RecyclerView.ItemDecoration addTopSpaceDecoration(RecyclerView recyclerView, int space, int spanCount) {
        RecyclerView.ItemDecoration decoration = new ActionTopSpaceDecoration(space, spanCount);
        recyclerView.addItemDecoration(decoration);
        return decoration;
    }

    /**
     * Adds space below the last row, so a floating button does not cover it.
     */
    public static RecyclerView.ItemDecoration addButtonSpaceDecoration(RecyclerView recyclerView, int space) {
        RecyclerView.ItemDecoration decoration = new ButtonSpaceDecoration(space);
        recyclerView.addItemDecoration(decoration);
        return decoration;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Holder base: binds the holder's _ViewBinding on construction, so subclass fields are set
     * when super(itemView) returns.
     */
    public static abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            prepareBackground();
        }

        public abstract void updateView(Object item);

        /**
         * The view painted with the settings page colour; null leaves the row as it is.
         */
        protected View getBackgroundView() {
            return null;
        }

        /**
         * Runs on construction and on every bind, so rows follow a page colour change.
         */
        protected void prepareBackground() {
            View backgroundView = getBackgroundView();
            if (backgroundView != null) {
                backgroundView.setBackgroundColor(Settings.getInstance().getPageBgColor());
            }
        }

        protected void prepareSettingsTextColor(TextView textView) {
            SettingsTextStyleUtil.prepareSettingsTextColor(textView);
        }

        protected void prepareSettingsTextViewsColor(TextView firstTextView, TextView secondTextView) {
            prepareSettingsTextColor(firstTextView);
            prepareSettingsTextColor(secondTextView);
        }
    }

    /**
     * Space above the first row; in a grid every cell of the first row (the first spanCount
     * items) gets it.
     */
    public static class ActionTopSpaceDecoration extends RecyclerView.ItemDecoration {
        private final int space;
        private final int spanCount;

        public ActionTopSpaceDecoration(int space, int spanCount) {
            this.space = space;
            this.spanCount = Math.max(1, spanCount);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position != RecyclerView.NO_POSITION && position < spanCount) {
                outRect.top = space;
            }
        }
    }

    /**
     * Space below the last row.
     */
    public static class ButtonSpaceDecoration extends RecyclerView.ItemDecoration {
        private final int space;

        public ButtonSpaceDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position != RecyclerView.NO_POSITION && position == state.getItemCount() - 1) {
                outRect.bottom = space;
            }
        }
    }
}
