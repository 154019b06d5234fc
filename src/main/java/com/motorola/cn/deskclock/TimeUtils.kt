package com.motorola.cn.deskclock

import android.content.Context
import android.graphics.Typeface
import android.os.SystemClock
import android.provider.Settings
import android.text.format.DateFormat
import android.util.TypedValue
import com.motorola.cn.deskclock.widget.TextClock
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Clock helpers shared by the tabs: the stopwatch and timer time base, the world clock's day and
 * offset labels, and the text set-up of TextClock views.
 */
object TimeUtils {
    private const val HOUR_MILLIS = 3600000f

    /**
     * The time base of the stopwatch and timers: elapsed time since boot, which wall-clock
     * changes do not move and which RemoteViews chronometers also use.
     */
    @JvmStatic
    fun now(): Long {
        return SystemClock.elapsedRealtime()
    }

    /** Clears the saved stopwatch: state reset, no time banked, no laps. */
    @JvmStatic
    fun resetStopwatch(prefs: android.content.SharedPreferences) {
        com.motorola.cn.deskclock.stopwatch.StopwatchViewModel.resetPrefs(prefs)
    }

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics
        ).roundToInt()
    }

    /**
     * True when the automatic (network) time is on; a time change then comes from the network,
     * not from the user.
     */
    @JvmStatic
    fun isTimeSet(context: Context): Boolean {
        return Settings.Global.getInt(context.contentResolver, Settings.Global.AUTO_TIME, 0) == 1
    }

    /**
     * True when the locale writes 12-hour times with an AM/PM marker.
     */
    @JvmStatic
    fun showAmPmMarker(): Boolean {
        return DateFormat.getBestDateTimePattern(Locale.getDefault(), "hm").contains('a')
    }

    @JvmStatic
    fun getClockTypeface(): Typeface {
        return Typeface.create("sans-serif-light", Typeface.NORMAL)
    }

    /**
     * Sets the clock's text size (px); the callers show AM/PM in views of their own.
     */
    @JvmStatic
    fun setClockTextSize(context: Context, clock: TextClock, textSize: Int) {
        clock.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
    }

    /**
     * "Yesterday", "Today" or "Tomorrow": the city's current date against the home date.
     */
    @JvmStatic
    fun getDayBeforeText(cityZone: TimeZone, homeZone: TimeZone, context: Context): String {
        val now = System.currentTimeMillis()
        val city = Calendar.getInstance(cityZone).apply { timeInMillis = now }
        val home = Calendar.getInstance(homeZone).apply { timeInMillis = now }
        val diff = dayNumber(city) - dayNumber(home)
        return when {
            diff < 0 -> context.getString(R.string.world_time_yesterday)
            diff > 0 -> context.getString(R.string.world_time_tomorrow)
            else -> context.getString(R.string.world_time_today)
        }
    }

    /**
     * How many hours the city is ahead of ("before") or behind ("after") home, e.g. "5.5 hours
     * behind"; the CLI display has shorter texts.
     */
    @JvmStatic
    @JvmOverloads
    fun getOffsetHoursText(
        cityZone: TimeZone,
        homeZone: TimeZone,
        context: Context,
        isCli: Boolean = false
    ): String {
        val now = System.currentTimeMillis()
        val hours = (cityZone.getOffset(now) - homeZone.getOffset(now)) / HOUR_MILLIS
        val absHours = abs(hours)
        val text = if (absHours % 1f == 0f) {
            String.format(Locale.getDefault(), "%d", absHours.toInt())
        } else {
            String.format(Locale.getDefault(), "%.1f", absHours)
        }
        val quantity = if (absHours <= 1f) 1 else 2
        val id = if (hours < 0) {
            if (isCli) R.plurals.Nhours_description_after_cli else R.plurals.Nhours_description_after
        } else {
            if (isCli) R.plurals.Nhours_description_before_cli else R.plurals.Nhours_description_before
        }
        return context.resources.getQuantityString(id, quantity, text)
    }

    private fun dayNumber(calendar: Calendar): Int {
        return calendar.get(Calendar.YEAR) * 400 + calendar.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * Writes the digits of [number] in the default locale's numerals, e.g. "2.5".
     */
    @JvmStatic
    fun localizeNumber(number: String): String {
        val zero = java.text.DecimalFormatSymbols.getInstance(Locale.getDefault()).zeroDigit
        return number.map { if (it in '0'..'9') zero + (it - '0') else it }.joinToString("")
    }

    /**
     * True when the locale's "Today" is shorter than its "Yesterday"/"Tomorrow" and gets padded
     * to line up with them; the Chinese day words are all two characters.
     */
    @JvmStatic
    fun needsTodayPadding(): Boolean {
        return !com.motorola.cn.deskclock.utils.TimeTextHelper.isChineseLocale()
    }
}
