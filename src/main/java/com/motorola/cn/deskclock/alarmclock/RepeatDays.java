package com.motorola.cn.deskclock.alarmclock;

import android.content.Context;
import android.util.SparseIntArray;

import com.motorola.cn.deskclock.alarmclock.network.HolidayDataManager;
import com.motorola.cn.deskclock.alarmclock.uitls.DayOfWeekUtils;
import com.motorola.cn.deskclock.alarmclock.uitls.JulianDayCalculator;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.HashSet;

/**
 * The weekdays an alarm repeats on, as a bit set: bit 0 Monday ... bit 5 Saturday, bit 6 Sunday
 * (31 = Monday to Friday, 63 = Monday to Saturday, 127 = every day).
 */
public final class RepeatDays {
    private static final int WORKDAYS = 0x1f;
    private static final int EVERY_DAY = 0x7f;

    private int mBitSet;

    public RepeatDays(int bitSet) {
        mBitSet = bitSet;
    }

    /** Bit index of a Calendar day constant (SUNDAY = 1 ... SATURDAY = 7). */
    private static int bitOf(int calendarDay) {
        return (calendarDay + 5) % 7;
    }

    public int getBitSet() {
        return mBitSet;
    }

    public void setBitSet(int bitSet) {
        mBitSet = bitSet;
    }

    public int toBits() {
        return mBitSet;
    }

    public boolean isRepeating() {
        return mBitSet != 0;
    }

    public boolean isWorkdays() {
        return mBitSet == WORKDAYS;
    }

    public boolean isEveryDay() {
        return mBitSet == EVERY_DAY;
    }

    public boolean isSet(int calendarDay) {
        return (mBitSet & (1 << bitOf(calendarDay))) != 0;
    }

    public boolean hasSaturday() {
        return isSet(Calendar.SATURDAY);
    }

    public boolean hasSunday() {
        return isSet(Calendar.SUNDAY);
    }

    public void clearAllDays() {
        mBitSet = 0;
    }

    public void setDaysOfWeek(boolean value, int... calendarDays) {
        for (int day : calendarDays) {
            if (value) {
                mBitSet |= (1 << bitOf(day));
            } else {
                mBitSet &= ~(1 << bitOf(day));
            }
        }
    }

    public void setDaySelected(boolean value, int calendarDay) {
        setDaysOfWeek(value, calendarDay);
    }

    /** The Calendar day constants that are set. */
    public HashSet<Integer> getSetDays() {
        HashSet<Integer> set = new HashSet<>();
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            if (isSet(day)) {
                set.add(day);
            }
        }
        return set;
    }

    public HashSet<Integer> getDays() {
        return getSetDays();
    }

    /** Short names of the set days in the locale's week order, e.g. "Mon, Wed". */
    public String toDisplayString(Context context, boolean forAccessibility) {
        String[] names = forAccessibility
                ? new DateFormatSymbols().getWeekdays()
                : new DateFormatSymbols().getShortWeekdays();
        StringBuilder sb = new StringBuilder();
        for (int day : DayOfWeekUtils.INSTANCE.getDayOrder()) {
            if (isSet(day)) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(names[day]);
            }
        }
        return sb.toString();
    }

    public String getSummary(Context context, boolean forAccessibility) {
        return toDisplayString(context, forAccessibility);
    }

    /**
     * Days to add to the given alarm time to reach the next set day (0 when the given day is set
     * or no day is set). With skipHoliday, listed holidays are skipped and listed make-up
     * workdays count as set days.
     */
    public int getDaysToNextAlarm(Calendar current, boolean skipHoliday, Context context) {
        if (!isRepeating()) {
            return 0;
        }
        Calendar day = (Calendar) current.clone();
        SparseIntArray holidays = null;
        int holidayYear = -1;
        // A year plus a week covers every set day even when a whole year of holidays were listed.
        for (int offset = 0; offset < 372; offset++) {
            boolean valid = isSet(day.get(Calendar.DAY_OF_WEEK));
            if (skipHoliday) {
                if (day.get(Calendar.YEAR) != holidayYear) {
                    holidayYear = day.get(Calendar.YEAR);
                    holidays = HolidayDataManager.Companion.readHolidayData(context, holidayYear);
                }
                if (holidays != null && holidays.size() > 0) {
                    Calendar dayStart = (Calendar) day.clone();
                    dayStart.set(Calendar.HOUR_OF_DAY, 0);
                    dayStart.set(Calendar.MINUTE, 0);
                    dayStart.set(Calendar.SECOND, 0);
                    dayStart.set(Calendar.MILLISECOND, 0);
                    int type = holidays.get(
                            JulianDayCalculator.INSTANCE.toJulianDay(dayStart.getTimeInMillis()), -1);
                    if (type == 2) {
                        valid = true;
                    } else if (type != -1) {
                        valid = false;
                    }
                }
            }
            if (valid) {
                return offset;
            }
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
        return 0;
    }

    public int getDaysToNextRepeatAlarm(Calendar current, boolean skipHoliday, Context context) {
        return getDaysToNextAlarm(current, skipHoliday, context);
    }

    @Override
    public String toString() {
        return "RepeatDays(" + mBitSet + ")";
    }
}
