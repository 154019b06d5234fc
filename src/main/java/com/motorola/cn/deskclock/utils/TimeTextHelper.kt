/*
 * Builds clock display text from Calendar values and millisecond timestamps: morning and afternoon
 * labels, today, yesterday and tomorrow names, and full date strings. The 24-hour setting and the
 * default locale are read at call time, not cached, and the locale check treats zh_CN, zh_TW and
 * zh_HK as Chinese. getDayPeriodText is the shared hour-based label; the prefix and millis
 * variants use it for Chinese locales and use the Calendar AM_PM field otherwise. getDayOffset
 * classifies a timestamp against now, and formatRelativeDate maps that code to a string. The
 * object holds no state.
 */
package com.motorola.cn.deskclock.utils

import android.content.Context
import android.text.format.DateFormat
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.TimeUtils
import java.util.Calendar
import java.util.Locale

object TimeTextHelper {


    /**
     * Chooses by HOUR_OF_DAY, not AM_PM, so 11:59 gives the morning string and 12:00 gives the
     * afternoon string. It does not check 24-hour mode itself; the callers in this object check it
     * first.
     */
    @JvmStatic
    fun getDayPeriodText(context: Context, calendar: Calendar): String {
        val hour24 = calendar[Calendar.HOUR_OF_DAY]
        return if (hour24 in 0..11) {
            context.resources.getString(R.string.day_morning)
        } else {
            context.resources.getString(R.string.day_afternoon)
        }
    }


    @JvmStatic
    fun getAmPmPrefix(context: Context, calenar: Calendar): String {
        // Starts empty, so 24-hour mode returns an empty string, and so do non-Chinese locales
        // where TimeUtils.showAmPmMarker() is false.
        var dayPeriod = ""
        if (DateFormat.is24HourFormat(context)) {
            return dayPeriod
        }
        // Chinese locales get the label with no leading space; other locales use the AM_PM field,
        // where 0 means AM.
        if (isChineseLocale()) {
            dayPeriod = getDayPeriodText(context, calenar)
        } else if (TimeUtils.showAmPmMarker()) {
            // Hair space separates the time from the AM/PM marker
            dayPeriod =
                if (calenar[Calendar.AM_PM] == 0) {
                    "\u200a" + context.resources.getString(R.string.day_morning)
                } else {
                    "\u200a" + context.resources.getString(R.string.day_afternoon)
                }
        }
        return dayPeriod
    }


    @JvmStatic
    fun isChineseLocale(): Boolean {
        // Matches substrings of Locale.toString(), so a value with a script suffix such as
        // zh_CN_#Hans counts, while plain zh or zh_SG does not.
        val currentLocale = Locale.getDefault().toString()
        return currentLocale.contains("zh_CN") ||
            currentLocale.contains("zh_TW") ||
            currentLocale.contains("zh_HK")
    }


    /**
     * Both dates are compared in the default time zone of Calendar.getInstance(). Despite the
     * variable name, past times are handled too.
     */
    fun getDayOffset(timeMillis: Long): Int {
        val dateInFuture = Calendar.getInstance()
        dateInFuture.timeInMillis = timeMillis
        val now = Calendar.getInstance()
        now.timeInMillis = System.currentTimeMillis()
        // Any year or month mismatch returns -1 early, so neighbouring days across a month
        // boundary are missed: with now on March 1, a time on February 28 gives -1, not 1.
        if (dateInFuture[Calendar.YEAR] != now[Calendar.YEAR] ||
            dateInFuture[Calendar.MONTH] != now[Calendar.MONTH]
        ) {
            return -1
        }
        if (dateInFuture[Calendar.YEAR] == now[Calendar.YEAR] &&
            dateInFuture[Calendar.MONTH] == now[Calendar.MONTH]
        ) {
            // This returns 0 for the same day, 1 for one day earlier and 2 for one day later.
            // Any other day gives -1. If now is the 10th, the 11th gives 2.
            if (dateInFuture[Calendar.DAY_OF_MONTH] == now[Calendar.DAY_OF_MONTH]) {
                return 0
            } else if (dateInFuture[Calendar.DAY_OF_MONTH] == now[Calendar.DAY_OF_MONTH] - 1) {
                return 1
            } else if (dateInFuture[Calendar.DAY_OF_MONTH] == now[Calendar.DAY_OF_MONTH] + 1) {
                return 2
            }
        }
        return -1
    }


    /**
     * Defaults to the locale's short date format and replaces it only for offsets 0, 1 and 2; an
     * offset of -1 keeps the date text.
     */
    fun formatRelativeDate(context: Context, timeMillis: Long): String {
        var format = DateFormat.getDateFormat(context).format(timeMillis)
        when (getDayOffset(timeMillis)) {
            0 -> format =
                context.resources.getString(R.string.world_time_today)
            1 -> format =
                context.resources.getString(R.string.world_time_yesterday)
            2 -> format =
                context.resources.getString(R.string.world_time_tomorrow)
        }
        return format
    }


    /**
     * isExternal only picks between the two Chinese templates; non-Chinese locales always fall
     * through to the English template. Calendar.MONTH is zero-based, hence month + 1. DAY_OF_WEEK
     * runs from 1 (Sunday) to 7, hence dayOfWeek - 1, so alarm_notification needs seven entries
     * with Sunday's first.
     */
    fun formatCurrentTime(calendar: Calendar, context: Context, isExternal: Boolean = false): String {
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
        if (isExternal) {
            if (isChineseLocale()) {
                return String.format(
                    context.getString(R.string.external_current_time_text),
                    year.toString(),
                    (month + 1).toString(),
                    dayOfMonth.toString(),
                    context.resources.getStringArray(R.array.alarm_notification)[dayOfWeek - 1]
                )
            }
        } else {
            if (isChineseLocale()) {
                return String.format(
                    context.getString(R.string.inner_current_time_text),
                    year.toString(),
                    (month + 1).toString(),
                    dayOfMonth.toString(),
                    context.resources.getStringArray(R.array.alarm_notification)[dayOfWeek - 1]
                )
            }
        }
        // The arguments are weekday, month name and day. days_of_week_month_pure is indexed by the
        // zero-based month, so March is MONTH 2 and reads entry 2.
        return String.format(
            context.getString(R.string.current_time_text_in_en),
            context.resources.getStringArray(R.array.alarm_notification)[dayOfWeek - 1],
            context.resources.getStringArray(R.array.days_of_week_month_pure)[month],
            dayOfMonth.toString()
        )
    }


    /**
     * Gives the same labels as getAmPmPrefix, but without the hair space and without the
     * showAmPmMarker check, for a bare timestamp read in the default time zone.
     */
    fun getAmPmForMillis(context: Context, timeMillis: Long): String {
        if (DateFormat.is24HourFormat(context)) {
            return ""
        }
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeMillis
        return if (isChineseLocale()) {
            getDayPeriodText(context, calendar)
        } else {
            if (calendar[Calendar.AM_PM] == 0) {
                context.resources.getString(R.string.day_morning)
            } else {
                context.resources.getString(R.string.day_afternoon)
            }
        }
    }


    /**
     * withPrefix selects which locale gets text: Chinese locales only when it is false, and other
     * locales only when it is true, with a leading hair space. A Chinese locale with true, or
     * another locale with false, returns empty.
     */
    fun getDayPeriodPrefix(context: Context, calenar: Calendar, withPrefix: Boolean): String {
        var dayPeriod = ""
        if (DateFormat.is24HourFormat(context)) {
            return dayPeriod
        }
        if (isChineseLocale() && !withPrefix) {
            dayPeriod = getDayPeriodText(context, calenar)
        } else if (!isChineseLocale() && withPrefix) {
            dayPeriod =
                if (calenar[Calendar.AM_PM] == 0) {
                    "\u200a" + context.resources.getString(R.string.day_morning)
                } else {
                    "\u200a" + context.resources.getString(R.string.day_afternoon)
                }
        }
        return dayPeriod
    }


    fun is24HourFormat(context: Context): Boolean {
        return DateFormat.is24HourFormat(context)
    }
}
