/*
 * Reconciles reading plans stored on the device with plan copies kept in Firebase.
 * syncPlansObservable feeds the Firebase map, keyed by plan id, through the map-based importData,
 * which decides per plan whether the device or the remote copy wins and applies a winning remote
 * copy locally. The resulting list is written back with savePlanExport, and the plans then go to
 * NotificationDataService. The list-based importData instead starts every local plan named by an
 * export. Both restart a plan with stopPlan then startPlan, then copy read days and viewed
 * chapters onto it.
 */
package org.soldalio.newbible.service.sync;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.soldalio.newbible.PlanModeUtil;
import org.soldalio.newbible.dao.model.Plan;
import org.soldalio.newbible.dao.model.PlanChapterDay;
import org.soldalio.newbible.dao.model.PlanDay;
import org.soldalio.newbible.model.export.PlanChapterDayExport;
import org.soldalio.newbible.model.export.PlanDayExport;
import org.soldalio.newbible.model.export.PlanExport;
import org.soldalio.newbible.model.export.PlanExportSimple;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.PlanDBService;
import org.soldalio.newbible.service.firebase.FirebaseAppDatabase;
import org.soldalio.newbible.service.notifications.NotificationDataService;
import org.soldalio.newbible.util.CalendarUtil;
import org.soldalio.newbible.util.UserSettings;

public class SyncPlansService {


    private PlanDBService planDBService;


    public SyncPlansService() {
        planDBService = DaoServiceFactory.getInstance().getService(PlanDBService.class);
    }

    public Observable<Boolean> syncPlansObservable() {
        return FirebaseAppDatabase.getAllPlanExportObservable()
                .map(this::syncPlansExport);
    }

    /**
     * Local changes from importData happen before the merged list is saved and before notification
     * data reads the plans again.
     */
    private Boolean syncPlansExport(Map<Long, PlanExportSimple> firebasePlans) {

        List<PlanExportSimple> result = importData(firebasePlans);
        FirebaseAppDatabase.savePlanExport(result);
        NotificationDataService.getInstance().setNewPlans(planDBService.readAll());
        return true;
    }

    private List<PlanExportSimple> importData(Map<Long, PlanExportSimple> firebasePlans) {
        List<Plan> plans = planDBService.readAllModels();
        List<PlanExportSimple> result = new ArrayList<>();
        long lastSync = UserSettings.getInstance().getLastSync();
        if (plans == null) {
            plans = new ArrayList<>();
        }
        // With no local plans the empty list is returned and still passed to savePlanExport.
        if (plans.isEmpty()) {
            return result;
        }

        // Per plan, these cases are checked in order. A missing remote copy or unparsable remote
        // JSON uploads the device copy. If neither side is started, the remote copy is kept. A
        // remote copy updated before lastSync loses to the device. Otherwise the remote copy wins.
        // Example with lastSync 1000: a remote lastUpdate of 900 keeps the device plan, while 1200
        // applies the remote one.
        for (Plan plan : plans) {
            PlanExportSimple planExportSimple = firebasePlans.get(plan.getId());
            PlanExport devicePlan = planDBService.getPlanExportModel(plan);
            if (planExportSimple == null) {
                result.add(toSimpleModel(devicePlan, plan.isStarted()));
                continue;
            }
            PlanExport firebaseExportModel = buildPlanExport(planExportSimple.getPlan());

            if (firebaseExportModel == null) {
                result.add(toSimpleModel(devicePlan, plan.isStarted()));
                continue;
            }

            if (!plan.isStarted() && !planExportSimple.isStart()) {
                result.add(planExportSimple);
                continue;
            }

            if (planExportSimple.getLastUpdate() < lastSync) {
                result.add(toSimpleModel(devicePlan, plan.isStarted()));
                continue;
            }

            planExportSimple.setLastUpdate(System.currentTimeMillis());
            result.add(planExportSimple);

            // The local plan is stopped even when the remote copy is not started, so a remote stop
            // is carried over; only a started remote copy is started again.
            planDBService.stopPlan(firebaseExportModel.getId());
            if (planExportSimple.isStart()) {
                plan.setStarted(planExportSimple.isStart());
                plan.setMode_id(firebaseExportModel.getModeId());
                // Rounds down to local midnight, as a plan started on this device is.
                plan.setStart_date(CalendarUtil.getInstance().getDayStart(firebaseExportModel.getStartDate()));
                plan.setNotify(firebaseExportModel.isNotify());
                plan.setNotify_time(firebaseExportModel.getNotifyTime());
                // startPlan returns the plan that importData then fills, so its days come from
                // this return value.
                plan = planDBService.startPlan(plan, PlanModeUtil.getPlansMode().get(firebaseExportModel.getModeId()));
                importData(plan, firebaseExportModel);
            }
        }
        return result;
    }

    /**
     * Wraps a device plan as JSON in the plan field, with the given started flag and the current
     * time as lastUpdate.
     */
    private PlanExportSimple toSimpleModel(PlanExport plan, boolean started) {
        Gson gson = new GsonBuilder().create();
        PlanExportSimple result = new PlanExportSimple();
        result.setId(plan.getId());
        result.setPlan(gson.toJson(plan));
        result.setStart(started);
        result.setLastUpdate(System.currentTimeMillis());
        return result;
    }

    /**
     * Returns null when the JSON cannot be parsed, which makes the caller keep the device copy.
     */
    private static PlanExport buildPlanExport(String planJson) {
        Gson gson = new GsonBuilder().create();
        Type planExportType = new TypeToken<PlanExport>() {
        }.getType();
        try {
            return gson.fromJson(planJson, planExportType);
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
        }
        return null;
    }


    /**
     * True when the local plan with the export's id is not started but has the same start date, so
     * that export is skipped. Example: a stopped local plan with start date 500 and an export with
     * start date 500 gives true; a started local plan or another date gives false.
     */
    private boolean checkClosePlan(List<Plan> basePlans, PlanExport planExport) {
        for (Plan plan : basePlans) {
            if (plan.getId() == planExport.getId()) {
                return !plan.isStarted() && plan.getStart_date() == planExport.getStartDate();
            }
        }
        return false;
    }

    /**
     * Only days present in both the plan and the export are copied; each handled day is removed
     * from the export's map, so the passed export is changed.
     */
    private void importData(Plan plan, PlanExport planExport) {

        for (PlanDay day : plan.getPlanDays()) {
            if (planExport.getPlanDays().containsKey(day.getDay())) {
                PlanDayExport dayExport = planExport.getPlanDays().get(day.getDay());
                day.setReaded(dayExport.isReaded());
                planDBService.completeAll(day, dayExport.isReaded());
                // With no chapters listed, only the whole-day read flag is applied.
                if (dayExport.getPlanChapterDays().isEmpty()) {
                    planExport.getPlanDays().remove(day.getDay());
                    continue;
                }

                importDayData(day, dayExport);
                planExport.getPlanDays().remove(day.getDay());

            }
        }
    }

    /**
     * A chapter counts as viewed when both its number and order match an exported chapter; the
     * first match ends the inner search.
     */
    private void importDayData(PlanDay day, PlanDayExport dayExport) {
        for (PlanChapterDay chapterDay : day.getPlanChapterDays()) {
            for (PlanChapterDayExport chapterDayExport : dayExport.getPlanChapterDays()) {
                if (chapterDay.getChapter_num() == chapterDayExport.getChapterNum() &&
                        chapterDay.getChapter_order() == chapterDayExport.getChapterOrder()) {

                    chapterDay.setViewed(true);
                    planDBService.viewChapter(chapterDay);
                    break;
                }
            }
        }
    }

    /**
     * Any exception is swallowed, so a failure partway leaves earlier plans already changed.
     */
    public void importData(List<PlanExport> planExports) {
        try {
            List<Plan> plans = planDBService.readAllModels();
            long lastSync = UserSettings.getInstance().getLastSync();
            if (plans == null) {
                plans = new ArrayList<>();
            }
            // Returning here when there are no exports also skips stopping local plans below.
            if (planExports == null || planExports.isEmpty() || plans.isEmpty()) {
                return;
            }

            Map<Long, PlanExport> importPlanMap = new HashMap<>();
            for (PlanExport planExport : planExports) {
                if (!checkClosePlan(plans, planExport)) {
                    importPlanMap.put(planExport.getId(), planExport);
                }
            }

            for (Plan plan : plans) {
                if (!importPlanMap.containsKey(plan.getId())) {
                    // A started local plan without an export is stopped only when it began before
                    // lastSync and lastSync is above 0. Example with lastSync 5000: a plan started
                    // at 4000 is stopped, while one started at 6000 stays.
                    if (plan.isStarted() && plan.getStart_date() < lastSync && lastSync > 0) {
                        planDBService.stopPlan(plan.getId());
                    }
                    continue;
                }

                PlanExport planExport = importPlanMap.get(plan.getId());
                // The plan is marked started regardless of any flag in the export, using the
                // export's mode, day-start date and notify settings.
                plan.setStarted(true);
                plan.setMode_id(planExport.getModeId());
                plan.setStart_date(CalendarUtil.getInstance().getDayStart(planExport.getStartDate()));
                plan.setNotify(planExport.isNotify());
                plan.setNotify_time(planExport.getNotifyTime());
                plan = planDBService.startPlan(plan, PlanModeUtil.getPlansMode().get(plan.getMode_id()));

                importData(plan, planExport);
            }
        } catch (Exception ignored) {
        }
    }
}
