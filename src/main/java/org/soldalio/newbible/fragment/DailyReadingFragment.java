/*
 * Lists the reading plans and lets the user open, start or stop each one. Every list load goes
 * through loadPlans, which runs a callable through RxUtil's schedulers and builds a new adapter
 * from the list that callable returns. Starting and stopping run their database write inside that
 * same callable, so the list shown is read after the change. updateReminders is the shared tail of
 * both changes: it rereads every plan, hands the list to NotificationDataService and returns it
 * for display.
 */
package org.soldalio.newbible.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Single;

import java.util.List;
import java.util.concurrent.Callable;

import org.soldalio.newbible.adapter.recycler.PlanRecyclerViewAdapter;
import org.soldalio.newbible.dao.model.Plan;
import org.soldalio.newbible.dialog.NotifyDialog;
import org.soldalio.newbible.model.NotifyModel;
import org.soldalio.newbible.model.PlanMode;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.PlanDBService;
import org.soldalio.newbible.service.notifications.NotificationDataService;
import org.soldalio.newbible.util.CalendarUtil;
import org.soldalio.newbible.util.RxUtil;

import theological.bible.dictionary.offline.R;

/**
 * The reading plans. A started plan opens in PlanFragment; starting one asks for its mode and
 * reminder, and every start or stop reschedules the reminders.
 */
public class DailyReadingFragment extends BaseFragment {

    private RecyclerView recyclerView;
    /**
     * Taken from DaoServiceFactory in initActions and null until then; onResumeFromBackStack and
     * the click handlers all use it after that point.
     */
    private PlanDBService planDBService;

    @Override
    public void initToolbar(Toolbar toolbar) {
        super.initToolbar(toolbar);
        mToolbar.setTitle(R.string.daily_reading_title);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_daily_reading;
    }

    @Override
    protected void initActions() {
        recyclerView = getView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        planDBService = DaoServiceFactory.getInstance().getService(PlanDBService.class);
        loadPlans(planDBService::readAllModels);
    }

    /**
     * Back from a plan, whose progress may have changed.
     */
    @Override
    public void onResumeFromBackStack() {
        super.onResumeFromBackStack();
        loadPlans(planDBService::readAllModels);
    }

    /**
     * The callable may write as well as read; whatever list it returns replaces the whole list on
     * screen. Its subscription is registered through addDisposable.
     */
    private void loadPlans(Callable<List<Plan>> plansCallable) {
        addDisposable(Single.fromCallable(plansCallable)
                .compose(RxUtil.applyNetSchedulersSingle())
                .subscribe(this::setPlans));
    }

    /**
     * A new adapter is built for each load, and the click lambdas index the same list they were
     * built with, so a position always maps to a plan of the list on screen.
     */
    private void setPlans(List<Plan> plans) {
        recyclerView.setAdapter(new PlanRecyclerViewAdapter(plans,
                position -> onPlanClick(plans.get(position)),
                position -> onActionClick(plans.get(position))));
    }

    private void onPlanClick(Plan plan) {
        // A plan that is not started opens the start dialog, as its action button does, rather
        // than PlanFragment.
        if (!plan.isStarted()) {
            onActionClick(plan);
            return;
        }
        Bundle args = new Bundle();
        args.putLong("planId", plan.getId());
        mNavigationHandler.openFragment(PlanFragment.class, true, args);
    }

    private void onActionClick(Plan plan) {
        // Stopping asks for no confirmation: the stop and the reminder refresh both run inside the
        // loadPlans callable.
        if (plan.isStarted()) {
            loadPlans(() -> {
                planDBService.stopPlan(plan.getId());
                return updateReminders();
            });
            return;
        }
        // The dialog opens on a monthly plan with reminders on and a notify time of 8 *
        // HOUR_IN_MILLIS, which is 28,800,000 ms.
        NotifyModel defaultModel = new NotifyModel(PlanMode.MONTH, true, 8 * DateUtils.HOUR_IN_MILLIS);
        NotifyDialog.show(getActivity(), defaultModel, new NotifyDialog.NotifyTimeListener() {
            @Override
            public void selectNotifyTime(NotifyModel notifyModel) {
                // The start date is the start of today as CalendarUtil computes it, not the
                // current instant. The chosen reminder settings are copied onto the plan before
                // startPlan receives it along with the chosen mode.
                plan.setStart_date(CalendarUtil.getInstance().getDayStart(System.currentTimeMillis()));
                plan.setNotify(notifyModel.isNotify());
                plan.setNotify_time(notifyModel.getNotifyTime());
                loadPlans(() -> {
                    planDBService.startPlan(plan, notifyModel.getPlanMode());
                    return updateReminders();
                });
            }

            @Override
            public void cancelNotifyDialog() {
            }
        });
    }

    /**
     * Called inside the loadPlans callable after the start or stop, so reminders are rebuilt from
     * the plans as just written.
     */
    private List<Plan> updateReminders() {
        List<Plan> plans = planDBService.readAllModels();
        NotificationDataService.getInstance().setNewPlans(plans);
        return plans;
    }
}
