package org.soldalio.newbible.service.db;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.soldalio.newbible.dao.db.DaoSession;
import org.soldalio.newbible.dao.model.Plan;
import org.soldalio.newbible.dao.model.PlanChapterDay;
import org.soldalio.newbible.dao.model.PlanDay;
import org.soldalio.newbible.model.PlanMode;
import org.soldalio.newbible.model.export.PlanChapterDayExport;
import org.soldalio.newbible.model.export.PlanDayExport;
import org.soldalio.newbible.model.export.PlanExport;

/**
 * Reading plans with their days and chapters. Entities come from the session's identity scope,
 * so every screen and service shares the same objects.
 */
public class PlanDBService extends BaseDBService<Plan> {

    protected PlanDBService(DaoSession daoSession) {
        super(daoSession);
    }

    @Override
    protected AbstractDao<Plan, Long> getDaoObject(DaoSession daoSession) {
        return daoSession.getPlanDao();
    }

    /**
     * withDays also loads the days and their chapters on the subscribing thread.
     */
    public Single<Plan> getPlanByIdObservable(long id, boolean withDays) {
        return Single.fromCallable(() -> {
            Plan plan = readById(id);
            if (withDays) {
                loadDays(plan);
            }
            return plan;
        });
    }

    /**
     * All plans, each with its days and their chapters loaded.
     */
    public List<Plan> readAllModels() {
        List<Plan> plans = readAll();
        for (Plan plan : plans) {
            loadDays(plan);
        }
        return plans;
    }

    private void loadDays(Plan plan) {
        for (PlanDay day : plan.getPlanDays()) {
            day.getPlanChapterDays();
        }
    }

    /**
     * Starts the plan with the start date and reminder already set on it. A mode spreads the
     * plan's chapters, in reading order, over the mode's day count with nothing viewed yet; no
     * mode keeps the days as they are.
     */
    public Plan startPlan(Plan plan, PlanMode planMode) {
        getSession().runInTx(() -> {
            if (planMode != null) {
                plan.setMode_id(planMode.getId());
                spreadChapters(plan, planMode.getDayCount());
            }
            plan.setStarted(true);
            save(plan);
        });
        return plan;
    }

    /**
     * Chapter k of n goes to day k · dayCount / n + 1, so with fewer chapters than days the
     * chapters are spaced out, and with more every day gets at least one.
     */
    private void spreadChapters(Plan plan, int dayCount) {
        List<PlanChapterDay> chapters = new ArrayList<>();
        for (PlanDay day : plan.getPlanDays()) {
            chapters.addAll(day.getPlanChapterDays());
        }
        getSession().getPlanDayDao().deleteInTx(plan.getPlanDays());
        List<PlanDay> days = new ArrayList<>();
        for (int i = 1; i <= dayCount; i++) {
            PlanDay day = new PlanDay();
            day.setPlan_id(plan.getId());
            day.setDay(i);
            days.add(day);
        }
        getSession().getPlanDayDao().insertInTx(days);
        for (int k = 0; k < chapters.size(); k++) {
            PlanChapterDay chapter = chapters.get(k);
            chapter.setPlan_day_id(days.get((int) ((long) k * dayCount / chapters.size())).getId());
            chapter.setViewed(false);
        }
        getSession().getPlanChapterDayDao().updateInTx(chapters);
        plan.resetPlanDays();
    }

    /**
     * Clears the mode, start date and reminder, and all progress.
     */
    public void stopPlan(long id) {
        Plan plan = readById(id);
        if (plan == null) return;
        getSession().runInTx(() -> {
            plan.setStarted(false);
            plan.setMode_id(0);
            plan.setStart_date(0);
            plan.setNotify(false);
            plan.setNotify_time(0);
            save(plan);
            for (PlanDay day : plan.getPlanDays()) {
                completeAll(day, false);
            }
        });
    }

    /**
     * Marks a day read or unread, and all its chapters viewed or not with it.
     */
    public void completeAll(PlanDay day, boolean readed) {
        day.setReaded(readed);
        for (PlanChapterDay chapter : day.getPlanChapterDays()) {
            chapter.setViewed(readed);
        }
        getSession().getPlanDayDao().update(day);
        getSession().getPlanChapterDayDao().updateInTx(day.getPlanChapterDays());
    }

    /**
     * Marks a chapter viewed; the last chapter of a day viewed makes the day read.
     */
    public void viewChapter(PlanChapterDay chapterDay) {
        chapterDay.setViewed(true);
        getSession().getPlanChapterDayDao().update(chapterDay);
        PlanDay day = getSession().getPlanDayDao().load(chapterDay.getPlan_day_id());
        if (day == null || day.isReaded()) return;
        for (PlanChapterDay chapter : day.getPlanChapterDays()) {
            if (!chapter.isViewed()) return;
        }
        day.setReaded(true);
        getSession().getPlanDayDao().update(day);
    }

    /**
     * The days without progress are left out.
     */
    public PlanExport getPlanExportModel(Plan plan) {
        Map<Integer, PlanDayExport> days = new HashMap<>();
        for (PlanDay day : plan.getPlanDays()) {
            List<PlanChapterDayExport> chapters = new ArrayList<>();
            for (PlanChapterDay chapter : day.getPlanChapterDays()) {
                if (chapter.isViewed()) {
                    chapters.add(new PlanChapterDayExport(chapter.getChapter_order(), chapter.getChapter_num()));
                }
            }
            if (day.isReaded() || !chapters.isEmpty()) {
                days.put(day.getDay(), new PlanDayExport(day.isReaded(), chapters));
            }
        }
        return new PlanExport(plan.getId(), plan.getMode_id(), plan.getStart_date(), plan.isNotify(), plan.getNotify_time(), days);
    }
}
