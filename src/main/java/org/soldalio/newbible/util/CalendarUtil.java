package org.soldalio.newbible.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CalendarUtil {

    private CalendarUtil() {
    }

    public static CalendarUtil getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * The stand-alone name of a 0-based month in the app's locale, capitalized.
     */
    public String getMonthName(Context context, int month) {
        Locale locale = context.getResources().getConfiguration().locale;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month);
        String name = new SimpleDateFormat("LLLL", locale).format(calendar.getTime());
        return name.substring(0, 1).toUpperCase(locale) + name.substring(1);
    }

    /**
     * Local midnight of the day that holds time.
     */
    public long getDayStart(long time) {
        return getTimeOfDay(time, 0);
    }

    /**
     * time moved by days calendar days, so a daylight saving change between keeps the time of day.
     */
    public long addDays(long time, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis();
    }

    /**
     * The moment timeOfDay millis after local midnight on the day that holds time. Hours and
     * minutes are set as fields, so a daylight saving change that day does not shift them.
     */
    public long getTimeOfDay(long time, long timeOfDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, (int) (timeOfDay / DateUtils.HOUR_IN_MILLIS));
        calendar.set(Calendar.MINUTE, (int) (timeOfDay / DateUtils.MINUTE_IN_MILLIS % 60));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static class SingletonHelper {
        private static final CalendarUtil INSTANCE = new CalendarUtil();
    }
}
