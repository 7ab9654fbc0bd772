/*
 * Shows one reading plan: its title, mode label, start-to-end date range and its days grouped by
 * month in an expandable list. The plan id comes from the fragment arguments. initActions loads
 * the plan asynchronously, and loadPlanComplete fills the header, builds the month groups through
 * getModels and attaches the adapter. Scroll position and expanded groups saved in
 * onSaveInstanceState are reapplied only after that load.
 */
package org.soldalio.newbible.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.soldalio.newbible.adapter.recycler.BaseRecyclerViewAdapter;
import org.soldalio.newbible.adapter.recycler.PlanExpandableAdapter;
import org.soldalio.newbible.dao.model.Plan;
import org.soldalio.newbible.dao.model.PlanDay;
import org.soldalio.newbible.model.DailyPlanMonth;
import org.soldalio.newbible.model.PlanMode;
import org.soldalio.newbible.model.comparator.DailyPlanMonthComparator;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.PlanDBService;
import org.soldalio.newbible.util.CalendarUtil;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.RxUtil;

import theological.bible.dictionary.offline.R;

public class PlanFragment extends BaseFragment {

    View divider;
    TextView dateTextView;
    TextView modeTextView;
    RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Kept from onCreate because the adapter that restores expansion state exists only after the
     * plan has loaded.
     */
    private Bundle savedInstanceState;
    private Plan plan;
    private PlanExpandableAdapter planExpandableAdapter;
    private Parcelable layoutManagerState;
    private DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
    /**
     * Key used to group plan days by month and year in getModels.
     */
    private DateFormat monthFormat = new SimpleDateFormat("MM/yy");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        if (savedInstanceState != null) {
            layoutManagerState = savedInstanceState.getParcelable("layoutManagerState");
        }
    }

    @Override
    protected void initActions() {
        mToolbar.setTitle("");
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Day and night mode pick different colors for the divider and the mode label.
        divider.setBackgroundResource(settings.isDayMode() ? R.color.content_divider : R.color.divider_n);
        modeTextView.setBackgroundResource(settings.isDayMode() ? R.color.daily_reading_mode_label : R.color.daily_reading_mode_label_n);
        ColorUtil.getInstance().setTextColor(modeTextView, settings.isDayMode() ? R.color.text_title : R.color.toolbar_color_n);
        BaseRecyclerViewAdapter.addTopSpaceDecoration(recyclerView, getDimenPixelSize(R.dimen.indent_large));
        BaseRecyclerViewAdapter.addButtonSpaceDecoration(recyclerView, getDimenPixelSize(R.dimen.indent_large));
        PlanDBService planDBService = DaoServiceFactory.getInstance().getService(PlanDBService.class);
        long planId = 0;
        if (getArguments() != null) {
            planId = getArguments().getLong("planId", 0);
        }
        // Without a plan id of 1 or more, nothing is loaded and the toolbar title stays empty.
        if (planId < 1) return;
        addDisposable(planDBService
                .getPlanByIdObservable(planId, true)
                .compose(RxUtil.applyNetSchedulersSingle())
                .subscribe(this::loadPlanComplete));
    }

    /**
     * Runs with the loaded plan. Layout state is restored only after the adapter is attached, so
     * the saved scroll position applies to the loaded items; expansion state comes from the bundle
     * kept in onCreate.
     */
    private void loadPlanComplete(Plan plan) {
        this.plan = plan;
        mToolbar.setTitle(this.plan.getTitle());
        PlanMode planMode = this.plan.getPlanMode();
        if (planMode != null) {
            modeTextView.setText(planMode.getNameString());
        }
        dateTextView.setText(getDate(this.plan));
        planExpandableAdapter = new PlanExpandableAdapter(getModels(), this.plan.getMode_id(), this.plan.getStart_date());
        recyclerView.setAdapter(planExpandableAdapter);

        if (layoutManagerState != null) {
            layoutManager.onRestoreInstanceState(layoutManagerState);
        }
        if (savedInstanceState != null) {
            planExpandableAdapter.onRestoreInstanceState(savedInstanceState);
        }
    }

    private String getDate(Plan plan) {
        // Calendar days, so a daylight-saving change shifts no date. A 30-day plan ends 29 days
        // after the start.
        long lastDate = CalendarUtil.getInstance().addDays(plan.getStart_date(), plan.getPlanDays().size() - 1);
        return getDateFormat(plan.getStart_date()) + " - " + getDateFormat(lastDate);
    }

    private String getDateFormat(long time) {
        return dateFormat.format(new Date(time));
    }

    /**
     * Progress is hidden first and shown again when the number of loaded days differs from the
     * plan mode's day count. A missing plan, day list or mode gives an empty list.
     */
    private List<DailyPlanMonth> getModels() {
        mNavigationHandler.hideProgress();
        if (plan == null || plan.getPlanDays() == null || plan.getPlanMode() == null) {
            return new ArrayList<>();
        }
        Map<String, DailyPlanMonth> modelsMap = new HashMap<>();
        long start = plan.getStart_date();

        if (plan.getPlanDays().size() != plan.getPlanMode().getDayCount()) {
            mNavigationHandler.showProgress();
        }
        for (PlanDay planDay : plan.getPlanDays()) {
            // Day numbers start at 1: day 1 is the start date, day 32 is 31 calendar days later.
            long time = CalendarUtil.getInstance().addDays(start, planDay.getDay() - 1);
            String monthKey = monthFormat.format(new Date(time));
            // A month group is created on its first day in iteration order and takes that day's
            // date as its time, even when that day itself is left out below.
            if (!modelsMap.containsKey(monthKey)) {
                DailyPlanMonth dailyPlanMonth = new DailyPlanMonth();
                dailyPlanMonth.setName(getMonthName(time));
                dailyPlanMonth.setPlanDays(new ArrayList<>());
                dailyPlanMonth.setTime(time);
                modelsMap.put(monthKey, dailyPlanMonth);
            }
            // Only days with a positive id are listed, so a month can end up with no children.
            if (planDay.getId() > 0) {
                modelsMap.get(monthKey).getChildList().add(planDay);
            }
        }
        List<DailyPlanMonth> models = new ArrayList<>();
        models.addAll(modelsMap.values());
        // HashMap values come in no set order, so the groups are sorted with
        // DailyPlanMonthComparator.
        Collections.sort(models, new DailyPlanMonthComparator());
        return models;
    }

    /**
     * Calendar.MONTH is zero-based and is passed to CalendarUtil as it is; the year is appended
     * after a comma.
     */
    private String getMonthName(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        return CalendarUtil.getInstance().getMonthName(getActivity(), month) + ", " + year;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_plan;
    }

    /**
     * The adapter's expansion state is saved only once a plan has loaded; the scroll state uses
     * the layout manager made in initActions.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            outState = new Bundle();
        }
        outState.putParcelable("layoutManagerState", layoutManager.onSaveInstanceState());
        super.onSaveInstanceState(outState);
        if (planExpandableAdapter != null) {
            planExpandableAdapter.onSaveInstanceState(outState);
        }
    }
}
