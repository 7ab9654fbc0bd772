/*
 * Lists plans from the caller's list. A tap on the row goes to the base item listener and a tap on
 * the action text goes to a second listener, both by adapter position. Each PlanViewHolder finds
 * its own views and paints the whole row with the page colour. A started plan shows its mode label
 * and progress percent. A stopped plan hides both and offers start.
 */
package org.soldalio.newbible.adapter.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.soldalio.newbible.dao.model.Plan;
import org.soldalio.newbible.dao.model.PlanChapterDay;
import org.soldalio.newbible.dao.model.PlanDay;
import org.soldalio.newbible.model.PlanMode;

import theological.bible.dictionary.offline.R;

/**
 * The reading plans. A started plan shows its mode and the share of its chapters viewed; the
 * action button starts or stops a plan.
 */
public class PlanRecyclerViewAdapter extends BaseRecyclerViewAdapter<PlanRecyclerViewAdapter.PlanViewHolder> {

    private final List<Plan> plans;
    private final OnItemClickListener actionClickListener;

    public PlanRecyclerViewAdapter(List<Plan> plans, OnItemClickListener itemClickListener, OnItemClickListener actionClickListener) {
        super(itemClickListener);
        this.plans = plans;
        this.actionClickListener = actionClickListener;
    }

    @Override
    protected PlanViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        PlanViewHolder holder = new PlanViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plan, parent, false));
        holder.actionTextView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // A row that is being removed has no position, so its tap is dropped.
            if (position != RecyclerView.NO_POSITION) {
                actionClickListener.onItemClick(position);
            }
        });
        return holder;
    }

    @Override
    public Object getModel(int position) {
        return plans.get(position);
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    static class PlanViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        private final TextView titleTextView;
        private final TextView modeTextView;
        private final TextView progressTextView;
        private final TextView actionTextView;

        /**
         * super paints the background during construction through getBackgroundView. This works
         * because getBackgroundView returns itemView, not one of the fields still unset at that
         * point.
         */
        PlanViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.titleTextView);
            modeTextView = itemView.findViewById(R.id.modeTextView);
            progressTextView = itemView.findViewById(R.id.progressTextView);
            actionTextView = itemView.findViewById(R.id.actionTextView);
        }

        @Override
        protected View getBackgroundView() {
            return itemView;
        }

        @Override
        public void updateView(Object item) {
            Plan plan = (Plan) item;
            titleTextView.setText(plan.getTitle());
            prepareSettingsTextViewsColor(titleTextView, progressTextView);
            // planMode stays null for a stopped plan, so the mode label is hidden and never
            // filled.
            PlanMode planMode = plan.isStarted() ? plan.getPlanMode() : null;
            modeTextView.setVisibility(planMode == null ? View.GONE : View.VISIBLE);
            progressTextView.setVisibility(plan.isStarted() ? View.VISIBLE : View.GONE);
            if (planMode != null) {
                modeTextView.setText(planMode.getNameString());
                planMode.prepareLabel(modeTextView);
            }
            // Progress is worked out again on every bind by walking every day's chapters.
            progressTextView.setText(itemView.getContext().getString(R.string.plan_progress, getProgress(plan)));
            actionTextView.setText(plan.isStarted() ? R.string.plan_stop : R.string.plan_start);
        }

        /**
         * Viewed chapters in percent of all, rounded down.
         */
        private int getProgress(Plan plan) {
            int all = 0;
            int viewed = 0;
            for (PlanDay day : plan.getPlanDays()) {
                for (PlanChapterDay chapterDay : day.getPlanChapterDays()) {
                    all++;
                    viewed += chapterDay.isViewed() ? 1 : 0;
                }
            }
            // Integer division rounds down, so 2 viewed of 3 gives 200 / 3 = 66. A plan with no
            // chapters shows 0 instead of dividing by zero.
            return all == 0 ? 0 : viewed * 100 / all;
        }
    }
}
