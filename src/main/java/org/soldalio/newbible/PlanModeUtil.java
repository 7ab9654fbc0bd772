package org.soldalio.newbible;

import java.util.HashMap;
import java.util.Map;

import org.soldalio.newbible.model.PlanMode;

public class PlanModeUtil {

    private static final Map<Integer, PlanMode> PLANS_MODE = new HashMap<>();

    static {
        for (PlanMode planMode : PlanMode.values()) {
            PLANS_MODE.put(planMode.getId(), planMode);
        }
    }

    /**
     * The reading modes by their stored mode_id. Id 0 (a plan never started) has no entry.
     */
    public static Map<Integer, PlanMode> getPlansMode() {
        return PLANS_MODE;
    }
}
