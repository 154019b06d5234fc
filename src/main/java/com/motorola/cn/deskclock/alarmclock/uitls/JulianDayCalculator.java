/*
 * Converts an epoch-millisecond time into a day count offset to the Julian day scale, using the
 * default time zone's raw offset.
 */
package com.motorola.cn.deskclock.alarmclock.uitls;

import java.util.TimeZone;

public final class JulianDayCalculator {
    public static final JulianDayCalculator INSTANCE = new JulianDayCalculator();
    private static int defaultOffsetMillis = 28800000;
    private static int halfDayMillis = 43200000;

    private JulianDayCalculator() {
    }

    public final int toJulianDay(long timeMillis) {
        TimeZone defaultTimeZone = TimeZone.getDefault();
        int offset = defaultTimeZone.getRawOffset();
        // Adds the raw offset (daylight saving is ignored) and half a day, then divides by a day,
        // so the count advances when local time passes noon; e.g. 0 ms in UTC+8 gives (0 +
        // 28800000 + 43200000) / 86400000 = 0, returning 2440588.
        int millis = (int) ((timeMillis + (long) offset + (long) halfDayMillis) / 86400000L);
        // Julian day number of the Unix epoch
        int julianDayBase = 2440588;
        return millis + julianDayBase;
    }

}
