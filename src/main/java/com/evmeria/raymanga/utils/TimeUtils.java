/*
 * Formats, parses and compares timestamps for display and scheduling. Relative ages and the today
 * check measure against ServerTimer's estimated server time, while the midnight helpers and
 * getNextWeekdayTime read the device clock; all of them use the default time zone. getDayOfWeek
 * numbers days Monday 1 to Sunday 7, the same scale that getWeekdayList orders so the given day
 * comes last.
 */
package com.evmeria.raymanga.utils;

import android.content.Context;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.db.model.Weekday;
import com.evmeria.raymanga.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimeUtils {
    private static final String TAG = "TimeUtils";

    private static final int DAY_OF_WEEK = 7;

    private static final long SECOND = 1000L;
    private static final long MINUTE = SECOND * 60;
    private static final long HOUR = MINUTE * 60;
    public static final long DAY = HOUR * 24;
    private static final long WEEK = DAY * 7;
    /**
     * A month is counted as 28 days, four WEEKs, for the relative-age buckets.
     */
    private static final long MONTH = DAY * 28;

    public static final String PATTERN_YYYY_MM_DD = "yyyy/MM/dd";

    public static final String PATTERN_YYYY_MM_DD_HH_MM = "yyyy.MM.dd" + " HH:mm";

    public static String convertTime(long timestamp, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(new Date(timestamp));
    }

    /**
     * Reads a 12-digit yyyyMMddHHmm string in the default zone and returns 0 when parsing fails.
     */
    public static long convertTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
        try {
            Date date = sdf.parse(time);
            return date.getTime();
        } catch (ParseException e) {
            Logger.e(TAG, e);
        }
        return 0;
    }

    public static boolean isToday(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat(PATTERN_YYYY_MM_DD, Locale.getDefault());
        // Both days are formatted in the default zone and compared as strings, so any two times on
        // the same local date count as today.
        Date today = new Date(ServerTimer.getInstance().getServerTime());
        Date date = new Date(timestamp);
        return sdf.format(today).equals(sdf.format(date));
    }

    public static String convertTime(Context context, long timestamp) {
        long now = ServerTimer.getInstance().getServerTime();
        long diff = now - timestamp;

        // Buckets by elapsed time. For example, a diff of 5,400,000 ms (90 minutes) is at least an
        // HOUR, so it gives 1 hour. Anything under a minute, including future timestamps, reads 1
        // minute, and 28 days or more reads 1 month.
        if (diff < MINUTE) {
            return String.format("1 %s", context.getString(R.string.time_utils_min));
        } else if (diff < HOUR) {
            long minute = diff / MINUTE;
            return String.format("%s %s", minute, context.getString(R.string.time_utils_min));
        } else if (diff < DAY) {
            long hour = diff / HOUR;
            return String.format("%s %s", hour, context.getString(R.string.time_utils_hour));
        } else if (diff < WEEK) {
            long day = diff / DAY;
            return String.format("%s %s", day, context.getString(R.string.time_utils_day));
        } else if (diff < MONTH) {
            long week = diff / WEEK;
            return String.format("%s %s", week, context.getString(R.string.time_utils_week));
        } else {
            return String.format("1 %s", context.getString(R.string.time_utils_month));
        }
    }

    public static long getTodayMidnightTimestamp() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static long getTomorrowMidnightTimestamp() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Adding a day after zeroing the time lets Calendar roll over month and year ends.
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    /**
     * Example with todayInWeek 3: the first loop gives [1, 2, 3], and the second prepends 7, 6, 5,
     * 4 in turn, giving [4, 5, 6, 7, 1, 2, 3].
     */
    public static List<Integer> getWeekdayList(int todayInWeek) {
        List<Integer> weekdayList = new ArrayList<>();
        for (int i = 1; i <= DAY_OF_WEEK && i <= todayInWeek; i++) {
            weekdayList.add(i);
        }

        for (int i = DAY_OF_WEEK; i > todayInWeek; i--) {
            weekdayList.add(0, i);
        }

        return weekdayList;
    }

    public static int getDayOfWeek() {
        Calendar calendar = Calendar.getInstance();
        /*
         * Calendar.DAY_OF_WEEK is Sunday (1) to Saturday (7) whatever the first day of week is;
         * convert it to [ISO8601] Monday (1) to Sunday (7).
         */
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        // Sunday (1) becomes 0 and wraps to 7; Monday (2) becomes 1.
        if (--dayOfWeek == 0) {
            dayOfWeek = DAY_OF_WEEK;
        }
        return dayOfWeek;
    }

    public static long getNextWeekdayTime(Weekday weekday) {
        Calendar calendar = Calendar.getInstance();
        // Setting DAY_OF_WEEK moves within the current week as the locale defines it, so the
        // chosen day may fall before today. A value with no case keeps today.
        switch (weekday) {
            case MONDAY:
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                break;
            case TUESDAY:
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
                break;
            case WEDNESDAY:
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
                break;
            case THURSDAY:
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
                break;
            case FRIDAY:
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
                break;
            case SATURDAY:
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                break;
            case SUNDAY:
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                break;
            default:
                break;
        }
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // A 10:00 that has already passed this week moves to the next week.
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            // Example: on a Wednesday afternoon, asking for WEDNESDAY gives today's 10:00, which
            // has passed, so seven days are added.
            calendar.add(Calendar.DAY_OF_WEEK, 7);
        }
        return calendar.getTimeInMillis();
    }
}
