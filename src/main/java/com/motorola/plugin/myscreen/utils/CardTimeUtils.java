/*
 * Static helpers for world-clock text that compare a given TimeZone with the device default or a
 * supplied current zone: relative day labels, AM/PM labels, signed hour offsets, HH:mm times, and
 * second differences. The shorter overloads delegate to the two-zone forms using
 * TimeZone.getDefault(). The day, second-difference, AM/PM and hour-offset helpers return an empty
 * string or zero for a null zone or context, while getDaySecondByTimeZone falls back to the
 * default zone.
 */
package com.motorola.plugin.myscreen.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.motorola.cn.deskclock.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CardTimeUtils {
    public static final int DAY_UNIT_HOUR = 24;
    /**
     * Unit conversions, for example 86400000 = 24 × 3600000.
     */
    public static final int DAY_UNIT_MILL_SECOND = 86400000;
    public static final int DAY_UNIT_MINUTE = 1440;
    public static final int DAY_UNIT_SECOND = 86400;
    public static final int HOUR_UNIT_MILL_SECOND = 3600000;
    public static final int HOUR_UNIT_SECOND = 3600;
    public static final int MINUTE_UNIT_MILL_SECOND = 60000;
    public static final int SECOND_UNIT_MILL_SECOND = 1000;
    public static final String TAG = "CardTimeUtils";

    public static String getDayDiffByTimeZone(Context context, TimeZone timeZone) {
        return getDayDiffByTimeZone(context, timeZone, TimeZone.getDefault());
    }

    public static long getSecondDiffByTimeZone(TimeZone timeZone) {
        return getSecondDiffByTimeZone(timeZone, TimeZone.getDefault());
    }

    /**
     * Compares calendar dates rather than elapsed time. For example, at 23:30 in a UTC+8 current
     * zone, a UTC+9 zone is already on the next date, so diff is -1 and the tomorrow label is
     * returned.
     */
    public static String getDayDiffByTimeZone(Context context, TimeZone timeZone, TimeZone currentTimeZone) {
        if (context == null) {
            return "";
        }
        if (timeZone == null) {
            return "";
        }
        LocalDate date = LocalDate.now(timeZone.toZoneId());
        long diff = LocalDate.now(currentTimeZone.toZoneId()).toEpochDay() - date.toEpochDay();
        if (diff > 0) {
            return context.getString(R.string.world_time_yesterday);
        }
        if (diff < 0) {
            return context.getString(R.string.world_time_tomorrow);
        }
        // For the four locales matched by isEnglish, the today label gets a trailing space.
        if (isEnglish()) {
            return context.getString(R.string.world_time_today) + " ";
        }
        return context.getString(R.string.world_time_today);
    }

    /**
     * The result is positive when timeZone's wall clock is ahead of the current zone. For example,
     * UTC+5:30 against UTC gives 19800 seconds.
     */
    public static long getSecondDiffByTimeZone(TimeZone timeZone, TimeZone currentTimeZone) {
        if (timeZone == null) {
            return 0;
        }
        LocalDateTime dateTime = LocalDateTime.now(timeZone.toZoneId());
        LocalDateTime currentDateTime = LocalDateTime.now(currentTimeZone.toZoneId());
        return Duration.between(currentDateTime, dateTime).getSeconds();
    }

    public static String getAPMByTimeZone(Context context, TimeZone timeZone) {
        if (context == null) {
            return "";
        }
        if (timeZone == null) {
            return "";
        }
        // AM_PM is 0 (Calendar.AM) from 00:00 to 11:59 in timeZone, so those hours get the morning
        // label.
        if (Calendar.getInstance(timeZone).get(Calendar.AM_PM) == 0) {
            return context.getString(R.string.day_morning);
        }
        return context.getString(R.string.day_afternoon);
    }

    public static long getDaySecondByTimeZone(TimeZone timeZone) {
        // The calendar uses timeZone without changing the process-wide default time zone.
        Date startDate = new Date();
        Calendar calendar = Calendar.getInstance(timeZone != null ? timeZone : TimeZone.getDefault());
        calendar.setTime(startDate);
        // The lenient Calendar rolls hour 24 over to 00:00 of the next day. Milliseconds keep
        // startDate's value, so they cancel in the subtraction.
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // A day minus the seconds left until midnight gives the seconds elapsed since midnight. At
        // 10:00:00, midnight is 50400 s away, so the result is 36000.
        return 86400 - (calendar.getTime().getTime() - startDate.getTime()) / 1000;
    }

    public static String getHourDiffByTimeZone(TimeZone timeZone) {
        return getHourOffset(timeZone, TimeZone.getDefault());
    }

    public static String getHourOffset(TimeZone timeZone, TimeZone timeZoneDefault) {
        if (timeZone == null) {
            return "";
        }
        // The calendar only supplies the current instant. Both offsets are read at that same
        // instant, so daylight saving applies consistently to both zones.
        Calendar current = Calendar.getInstance(timeZoneDefault);
        long currentTime = current.getTimeInMillis();
        float timeZoneOffset = ((float) timeZone.getOffset(currentTime)) / 3600000.0f;
        float timeZoneDefaultOffset = ((float) timeZoneDefault.getOffset(currentTime)) / 3600000.0f;
        float timeOffset = timeZoneOffset - timeZoneDefaultOffset;
        // Whole-hour differences print as integers with an explicit "+" for zero and positive
        // values. Fractional ones print as floats, for example "+5.5" for UTC+5:30 against UTC, or
        // "-3.5" for UTC-3:30.
        if (((float) Math.round(timeOffset)) - timeOffset == 0.0f) {
            int i = Math.round(timeOffset);
            if (i < 0) {
                return i + "";
            }
            return "+" + i;
        } else if (timeOffset < 0.0f) {
            return timeOffset + "";
        } else {
            return "+" + timeOffset;
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static String getTimeFormat(TimeZone timeZone) {
        // HH:mm gives a 24-hour clock whatever the locale. Any exception from format is printed
        // and turned into an empty string.
        DateFormat formatter = new SimpleDateFormat("HH:mm");
        formatter.setTimeZone(timeZone);
        try {
            return formatter.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The whole locale string must match exactly, so plain "en" or other English regions such as
     * en_CA return false.
     */
    public static boolean isEnglish() {
        String currentLocale = Locale.getDefault().toString();
        return "en_AU".equals(currentLocale) || "en_IN".equals(currentLocale) || "en_GB".equals(currentLocale) || "en_US".equals(currentLocale);
    }
}
