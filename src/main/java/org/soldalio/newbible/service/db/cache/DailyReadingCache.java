package org.soldalio.newbible.service.db.cache;

import org.soldalio.newbible.dao.model.PlanChapterDay;

/**
 * The plan chapter opened from a reading plan, kept while the Bible shows it, so it can be marked
 * viewed there.
 */
public class DailyReadingCache {

    private static PlanChapterDay chapterDay;

    public static PlanChapterDay getChapterDay() {
        return chapterDay;
    }

    public static void setChapterDay(PlanChapterDay chapterDay) {
        DailyReadingCache.chapterDay = chapterDay;
    }

    public static void clear() {
        chapterDay = null;
    }
}
