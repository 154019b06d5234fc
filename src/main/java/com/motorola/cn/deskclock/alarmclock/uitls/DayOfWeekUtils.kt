/*
 * Turns the locale's first weekday and an alarm's hour and minute into display values using
 * java.util.Calendar. Calendar weekday constants run from 1 for Sunday to 7 for Saturday, so the
 * day lookups index string arrays with Sunday at position 0. Both formatters set the given time on
 * today's date and, for 12-hour display, read Calendar.HOUR instead of the raw hour.
 */
package com.motorola.cn.deskclock.alarmclock.uitls

import android.content.Context
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.utils.TimeTextHelper
import java.util.Calendar
import java.util.Date

object DayOfWeekUtils {

    /**
     * Picks the name of the locale's first weekday. A Monday-first locale returns dayList[1], so
     * the array needs seven Sunday-first entries.
     */
    fun getDayName(dayList: Array<String>): String {
        val firstDayOfWeek = Calendar.getInstance().firstDayOfWeek
        when (firstDayOfWeek) {
            Calendar.SUNDAY -> {
                return dayList[0] // 周日
            }

            Calendar.MONDAY -> {
                return dayList[1] // 周一
            }

            Calendar.TUESDAY -> {
                return dayList[2] // 周二
            }

            Calendar.WEDNESDAY -> {
                return dayList[3] // 周三
            }

            Calendar.THURSDAY -> {
                return dayList[4] // 周四
            }

            Calendar.FRIDAY -> {
                return dayList[5] // 周五
            }

            Calendar.SATURDAY -> {
                return dayList[6] // 周六
            }

            else -> {
                return dayList[0]
            }
        }
    }

    /**
     * Lists weekday constants starting from the first weekday and wrapping past 7 back to 1;
     * Monday first gives [2,3,4,5,6,7,1].
     */
    fun getDayOrder(): IntArray {
        val firstDayOfWeek = Calendar.getInstance().firstDayOfWeek
        var firstDayOfWeek1 = firstDayOfWeek
        val dayOrder = IntArray(7)
        var index = 1

        for (i in 0..6) {
            if (firstDayOfWeek1 > 7) {
                dayOrder[i] = index
                index++
            } else {
                dayOrder[i] = firstDayOfWeek1
                firstDayOfWeek1++
            }
        }

        return dayOrder
    }

    fun formatAlarmNotification(context: Context, hour: Int, minute: Int): String {

        val days: Array<String> = context.resources.getStringArray(R.array.alarm_notification)
        val date = Date()
        val calendar = Calendar.getInstance()

        calendar.time = date
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)

        // The weekday is always today's, whatever hour and minute were set.
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
        val day = days[dayOfWeek - 1]

        var hourH = hour // Assume 24-hour format initially

        if (TimeTextHelper.is24HourFormat(context)) {
            // For 24-hour format, hour is already set
        } else {
            // For 12-hour format, convert to 12-hour format
            hourH = calendar.get(Calendar.HOUR)
            // Calendar.HOUR runs 0 to 11, so hours 0 and 12 both read 0 and show as 12, while 13
            // shows as 1.
            if (hourH == 0) {
                hourH = 12 // Adjust to 12 AM/PM representation
            }
        }

        val mm = if (minute < 10) "0$minute" else minute.toString()
        val ampm = TimeTextHelper.getAmPmForMillis(context, calendar.timeInMillis)

        // Minutes are zero-padded but the hour is not, and the am/pm text follows the minutes with
        // no space.
        return "$day $hourH:$mm$ampm"
    }

    fun formatTime(context: Context, hour: Int, minute: Int): String {

        val date = Date()
        val calendar = Calendar.getInstance()

        calendar.time = date
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)


        var hourH = hour // Assume 24-hour format initially

        if (TimeTextHelper.is24HourFormat(context)) {
            // For 24-hour format, hour is already set
        } else {
            // For 12-hour format, convert to 12-hour format
            hourH = calendar.get(Calendar.HOUR)
            if (hourH == 0) {
                hourH = 12 // Adjust to 12 AM/PM representation
            }
        }

        val mm = if (minute < 10) "0$minute" else minute.toString()

        // Unlike the notification text, this pads the hour and adds no am/pm: 13:05 in 12-hour
        // mode gives "01:05".
        return if (hourH < 10) {
            "0$hourH:$mm"
        } else {
            "$hourH:$mm"
        }
    }
}
