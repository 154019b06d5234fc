package com.motorola.cn.deskclock.stopwatch

import java.util.Locale

/** The same formatter under the name CountingTimerView uses. */
typealias TimeFormatterUtils = TimeFormatter

/**
 * Formats stopwatch times with the patterns of R.array.stopwatch_format_set. A pattern takes the
 * hours, minutes, seconds and hundredths as arguments 1 to 4, e.g. "%2$02d:%3$02d.%4$02d".
 */
object TimeFormatter {
    /** Set while a stopwatch reset at boot must be skipped (AlarmInitReceiver reads it). */
    @JvmStatic
    var skipReset: Boolean = false

    @JvmStatic
    fun formatTime(time: Long, format: String): String {
        val millis = if (time < 0) 0L else time
        val hundredths = millis % 1000 / 10
        val totalSeconds = millis / 1000
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        return String.format(Locale.getDefault(), format, hours, minutes, seconds, hundredths)
    }

    @JvmStatic
    fun formatMillis(time: Long, format: String): String = formatTime(time, format)
}
