package com.dorvono.merchant.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String formatTime(long time, String pattern) {
        return formatTime(new Date(time), pattern);
    }

    public static String formatTime(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Parses date with pattern; null when it does not parse (out-of-range fields included).
     */
    public static Date getDate(String date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setLenient(false);
        try {
            return format.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Shows a server time "yyyy-MM-dd HH:mm:ss" as "MM月dd日 HH:mm", the form the lists use for the
     * arrival time. A value in another form is returned as given.
     */
    public static String dealDate(String date) {
        if (date == null) {
            return null;
        }
        Date parsed = getDate(date, "yyyy-MM-dd HH:mm:ss");
        return parsed == null ? date : formatTime(parsed, "MM月dd日 HH:mm");
    }

    /**
     * Whether currentTime ("HH:mm") falls inside one of the periods of workTime, written as
     * "H:mm-H:mm" joined by ",", e.g. "8:00-12:00,13:30-23:59". Both ends are inclusive.
     */
    public static boolean isBusinessTime(String currentTime, String workTime) {
        int now = toMinutes(currentTime);
        if (now < 0 || workTime == null) {
            return false;
        }
        for (String period : workTime.split(",")) {
            String[] ends = period.split("-");
            if (ends.length == 2) {
                int start = toMinutes(ends[0]);
                int end = toMinutes(ends[1]);
                if (start >= 0 && end >= 0 && start <= now && now <= end) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether preorders are taken: preDay lists the day indices that accept them ("0,2,3"), so any
     * listed day means yes.
     */
    public static boolean canPre(String preDay) {
        if (preDay == null) {
            return false;
        }
        for (String day : preDay.split(",")) {
            if (day.trim().matches("\\d+")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Minutes since midnight of "H:mm", or -1 when time is not in that form.
     */
    private static int toMinutes(String time) {
        if (time == null || !time.trim().matches("\\d{1,2}:\\d{1,2}")) {
            return -1;
        }
        String[] parts = time.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }
}
