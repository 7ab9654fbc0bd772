/*
 * Sorts months in ascending order of their time value, so a month with a smaller first-day time
 * comes first.
 */
package org.soldalio.newbible.model.comparator;

import java.util.Comparator;

import org.soldalio.newbible.model.DailyPlanMonth;

/**
 * Earlier months first.
 */
public class DailyPlanMonthComparator implements Comparator<DailyPlanMonth> {
    @Override
    public int compare(DailyPlanMonth month, DailyPlanMonth month1) {
        return Long.compare(month.getTime(), month1.getTime());
    }
}
