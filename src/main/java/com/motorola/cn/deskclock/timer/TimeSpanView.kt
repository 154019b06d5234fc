package com.motorola.cn.deskclock.timer

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Shows a countdown time as MM:SS, or HH:MM:SS from one hour on, with hundredths when asked.
 */
open class TimeSpanView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    /**
     * Returns false when the time is below zero: there is nothing left to show.
     */
    fun showTime(time: Long, showHundredths: Boolean): Boolean {
        if (time < 0) {
            return false
        }
        val seconds = time / 1000
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        val secs = seconds % 60
        var text = if (hours > 0) {
            String.format("%02d:%02d:%02d", hours, minutes, secs)
        } else {
            String.format("%02d:%02d", minutes, secs)
        }
        if (showHundredths) {
            text += String.format(".%02d", time % 1000 / 10)
        }
        setText(text)
        return true
    }
}
