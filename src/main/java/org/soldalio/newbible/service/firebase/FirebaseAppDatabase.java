package org.soldalio.newbible.service.firebase;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.soldalio.newbible.model.export.PlanExportSimple;

/**
 * The signed-in user's reading plans in the remote store, under users/(uid)/plans by plan id.
 * Both calls fail with IllegalStateException when no one is signed in.
 */
public class FirebaseAppDatabase {

    /**
     * Waits for the store on the subscribing thread, so subscribe off the main thread.
     */
    public static Observable<Map<Long, PlanExportSimple>> getAllPlanExportObservable() {
        return Observable.fromCallable(() -> {
            Map<Long, PlanExportSimple> plans = new HashMap<>();
            for (DataSnapshot child : Tasks.await(getPlansReference().get()).getChildren()) {
                PlanExportSimple plan = child.getValue(PlanExportSimple.class);
                plans.put(plan.getId(), plan);
            }
            return plans;
        });
    }

    /**
     * Replaces all the user's stored plans; the store writes them in the background.
     */
    public static void savePlanExport(List<PlanExportSimple> plans) {
        Map<String, PlanExportSimple> byId = new HashMap<>();
        for (PlanExportSimple plan : plans) {
            byId.put(String.valueOf(plan.getId()), plan);
        }
        getPlansReference().setValue(byId);
    }

    private static DatabaseReference getPlansReference() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            throw new IllegalStateException("No user is signed in");
        }
        return FirebaseDatabase.getInstance().getReference("users/" + user.getUid() + "/plans");
    }
}
