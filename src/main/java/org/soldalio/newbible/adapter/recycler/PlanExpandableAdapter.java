/*
 * Binds a plan's months as parent rows and their PlanDay entries as child rows through the
 * expandable recycler library. Each day row rebuilds its chapter views on every bind. Its check
 * writes the read state through PlanDBService and then rebinds the row. A tapped chapter writes
 * Bible mode and the chapter's page into Settings and pushes a daily reading entry onto the back
 * stack. It then stores the chapter day in DailyReadingCache and posts an event to reopen the base
 * fragment.
 */
package org.soldalio.newbible.adapter.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.ParentViewHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.soldalio.newbible.PlanModeUtil;
import org.soldalio.newbible.adapter.holder.DailyReadingBaseViewHolder;
import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.dao.model.PlanChapterDay;
import org.soldalio.newbible.dao.model.PlanDay;
import org.soldalio.newbible.event.ReopenBaseFragmentEvent;
import org.soldalio.newbible.model.DailyPlanMonth;
import org.soldalio.newbible.model.PlanMode;
import org.soldalio.newbible.service.BackStackService;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.PlanDBService;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.service.db.cache.DailyReadingCache;
import org.soldalio.newbible.util.CalendarUtil;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.util.SettingsTextStyleUtil;

import theological.bible.dictionary.offline.R;

/**
 * A plan's months, each expanding to its days. A day shows its date in the mode's label colours,
 * its chapters (viewed ones faded; a tap reads one in the Bible) and a check that marks it read.
 */
public class PlanExpandableAdapter extends ExpandableRecyclerAdapter<DailyPlanMonth, PlanDay,
        PlanExpandableAdapter.MonthViewHolder, PlanExpandableAdapter.DayViewHolder> {

    private final PlanMode planMode;
    private final long startDate;
    /**
     * The date format uses the device's default locale, so day and month names follow the system
     * language.
     */
    private final DateFormat dayFormat = new SimpleDateFormat("EEE, MMM d");

    public PlanExpandableAdapter(List<DailyPlanMonth> months, int modeId, long startDate) {
        super(months);
        // The mode is looked up once by modeId and shared by all day rows for their label colours.
        this.planMode = PlanModeUtil.getPlansMode().get(modeId);
        this.startDate = startDate;
    }

    @Override
    public MonthViewHolder onCreateParentViewHolder(ViewGroup parent, int viewType) {
        return new MonthViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plan_month, parent, false));
    }

    @Override
    public DayViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new DayViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plan_day, parent, false));
    }

    @Override
    public void onBindParentViewHolder(MonthViewHolder holder, int parentPosition, DailyPlanMonth month) {
        holder.base.prepareBackground();
        holder.nameTextView.setText(month.getName());
    }

    @Override
    public void onBindChildViewHolder(DayViewHolder holder, int parentPosition, int childPosition, PlanDay day) {
        holder.bind(day);
    }

    /**
     * This is static because a month row needs nothing from the adapter. Here the
     * DailyReadingBaseViewHolder is used only to paint the row background on bind.
     */
    static class MonthViewHolder extends ParentViewHolder<DailyPlanMonth, PlanDay> {
        private final DailyReadingBaseViewHolder base;
        private final TextView nameTextView;

        MonthViewHolder(View itemView) {
            super(itemView);
            base = new DailyReadingBaseViewHolder(itemView);
            nameTextView = itemView.findViewById(R.id.nameTextView);
        }
    }

    /**
     * This is an inner class so its listeners can call notifyItemChanged and read startDate and
     * planMode from the adapter.
     */
    class DayViewHolder extends ChildViewHolder<PlanDay> {
        private final DailyReadingBaseViewHolder base;
        private final TextView dayTextView;
        private final LinearLayout chaptersLayout;
        private final CheckBox readCheckBox;

        DayViewHolder(View itemView) {
            super(itemView);
            base = new DailyReadingBaseViewHolder(itemView);
            dayTextView = itemView.findViewById(R.id.dayTextView);
            chaptersLayout = itemView.findViewById(R.id.chaptersLayout);
            readCheckBox = itemView.findViewById(R.id.readCheckBox);
        }

        void bind(PlanDay day) {
            base.prepareBackground();
            // Day 1 is the start date. Calendar days, so a daylight-saving change shifts no date.
            String date = dayFormat.format(new Date(CalendarUtil.getInstance().addDays(startDate, day.getDay() - 1)));
            dayTextView.setText(itemView.getContext().getString(R.string.plan_day, day.getDay(), date));
            planMode.prepareLabel(dayTextView);
            // Old chapter views are removed first, or a recycled row would keep the chapters of
            // the day it showed before.
            chaptersLayout.removeAllViews();
            for (PlanChapterDay chapterDay : day.getPlanChapterDays()) {
                Chapter chapter = ChapterCache.getInstance().getChapterByOrder(chapterDay.getChapter_order());
                TextView chapterView = (TextView) LayoutInflater.from(itemView.getContext())
                        .inflate(R.layout.item_plan_chapter, chaptersLayout, false);
                chapterView.setText(chapter.getTitle() + " " + chapterDay.getChapter_num());
                SettingsTextStyleUtil.prepareSettingsTextColor(chapterView);
                // Viewed chapters are drawn at half opacity.
                chapterView.setAlpha(chapterDay.isViewed() ? 0.5f : 1f);
                chapterView.setOnClickListener(v -> openChapter(chapter, chapterDay));
                chaptersLayout.addView(chapterView);
            }
            // The listener is cleared before setChecked, so restoring the bound state does not
            // write to the database as if the user had tapped.
            readCheckBox.setOnCheckedChangeListener(null);
            readCheckBox.setChecked(day.isReaded());
            readCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                DaoServiceFactory.getInstance().getService(PlanDBService.class).completeAll(day, isChecked);
                // Rebinds this row so its views show the state just written.
                notifyItemChanged(getAdapterPosition());
            });
        }

        /**
         * Records the way back to the plan and the chapter's page, then shows the Bible.
         */
        private void openChapter(Chapter chapter, PlanChapterDay chapterDay) {
            Settings settings = Settings.getInstance();
            settings.setAppMode(Settings.AppMode.BIBLE);
            // getPosition turns the book id and chapter number into a page index. save persists it
            // before the event reopens the screen.
            settings.setLastPage(ChapterCache.getInstance().getPosition(chapter.getId(), chapterDay.getChapter_num()));
            settings.save();
            // The day row's adapter position is stored with the DAILY_READING back stack entry.
            BackStackService.getInstance().addType(BackStackService.Type.DAILY_READING, getAdapterPosition(), -1);
            DailyReadingCache.setChapterDay(chapterDay);
            EventBus.getDefault().post(new ReopenBaseFragmentEvent(true));
        }
    }
}
