package prefs;

import java.util.Calendar;

/**
 * The seven Calendar day constants in the bit order of RepeatDays: Monday first, Sunday last.
 */
public final class RepeatDaysConstants {

    private static final int[] WEEK_DAYS = {
            Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
            Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY
    };

    private RepeatDaysConstants() {
    }

    public static int[] getWeekDays() {
        return WEEK_DAYS.clone();
    }

    public static final class WeekDayNamesHolder {
        private WeekDayNamesHolder() {
        }

        public static int[] allDaysOfWeek() {
            return getWeekDays();
        }
    }
}
