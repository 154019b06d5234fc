/*
 * Compact timer view that shows either a pager of preset modes or a running countdown with an
 * icon, a circular progress ring and a time text. Tapping a preset or a custom duration turns it
 * into milliseconds, shows it at once and hands it to mViewModel.startTimerFromMode. The state
 * callbacks (ready, running, stopped, time's up) switch between the mode list and the timing
 * layout, and onTimeUpdated redraws the text and ring on each tick. When isCliFullFunction is
 * true, a larger layout adds settings and edit buttons and a date title, which dismissAll
 * refreshes. The findViewById property initializers run only after the TimerBaseView constructor
 * has finished.
 */
package com.motorola.cn.deskclock.timer

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.alarmclock.activity.SettingsActivity
import com.motorola.cn.deskclock.mode.ModeEditActivity
import com.motorola.cn.deskclock.timer.widget.TimerModeCliViewPager
import com.motorola.cn.deskclock.utils.DeviceUtils
import com.motorola.cn.deskclock.utils.TimeTextHelper
import com.motorola.cn.deskclock.widget.CircularProgressView

import java.util.Calendar

class TimerCliView(context: Context, attrs: AttributeSet?) : TimerBaseView(context, attrs) {

    private val modePager: TimerModeCliViewPager? = findViewById(R.id.cli_mode_view_pager)
    private val timingLayout: ConstraintLayout? = findViewById(R.id.timing_layout)
    private val closeView: ImageView? = findViewById(R.id.close_iv)
    private val progressView: CircularProgressView? = findViewById(R.id.progress_view)
    private val iconView: ImageView? = findViewById(R.id.icon_iv)
    private val timeText: TextView? = findViewById(R.id.chronometer)

    private var modeLayout: LinearLayout? = null
    private var rightActionView: ImageView? = null
    private var addView: ImageView? = null
    private var titleText: TextView? = null

    init {
        // Turns the preset's time into milliseconds, for example "0:5:30" gives (0 + 300 + 30) *
        // 1000 = 330000 ms, shown as "05:30"; a null time gives 0.
        modePager?.setOnModeItemClickedListener { position, option ->
            // The option time is stored as "h:m:s"
            val time = option.time
            val timeList = time?.split(":")
            val hour = timeList?.get(0)?.toInt() ?: 0
            val minute = timeList?.get(1)?.toInt() ?: 0
            val second = timeList?.get(2)?.toInt() ?: 0
            // The 1000L factor makes the final product a Long before it is stored as millis.
            val millis: Long = (hour * 3600 + minute * 60 + second) * 1000L
            timeText?.text = formatTime(millis)
            // A new timer starts with a full ring, which onTimeUpdated then lowers.
            progressView?.setProgress(100F)
            mViewModel?.startTimerFromMode(millis, position, option.title, option.cover)
        }

        // A custom time arrives in minutes, for example 25 gives 25 * 60 * 1000 = 1500000 ms.
        // Position -1 and an empty cover mark it as no preset, and the generic timer string is its
        // title.
        modePager?.setOnCustomTimerClickListener { timeMins ->
            val duration = timeMins * 60 * 1000L

            iconView?.setImageResource(R.drawable.ic_self_timer)
            timeText?.text = formatTime(duration)
            progressView?.setProgress(100F)
            mViewModel?.startTimerFromMode(duration, -1, resources.getString(R.string.menu_timer), "")
        }

        startPauseLayout?.setOnClickListener {
            // Start/pause passes back the view model's own current cover and text, so the button
            // needs no state of its own.
            mViewModel?.let { it.onStartClicked(it.timerCover, it.timerText) }
        }

        closeView?.setOnClickListener {
            mViewModel?.handleStop()
        }
        progressView?.setProgress(100F)
        timeText?.paint?.isFakeBoldText = true
        // These views exist only in the full-function layout, which getLayoutRes picks with the
        // same check; otherwise they stay null and every use goes through ?.
        if (isCliFullFunction()) {
            modeLayout = findViewById(R.id.mode_layout)
            rightActionView = findViewById(R.id.custom_action_right)
            rightActionView?.setImageResource(R.drawable.ic_settings)
            rightActionView?.setOnClickListener {
                context.startActivity(Intent(activity, SettingsActivity::class.java))
            }
            addView = findViewById(R.id.alarm_status_add_view)
            addView?.visibility = View.VISIBLE
            addView?.setImageResource(R.drawable.ic_edit)
            addView?.setOnClickListener {
                // Pending timer state is reset before the mode editor opens.
                mViewModel?.resetPending()
                context.startActivity(Intent(context, ModeEditActivity::class.java))
            }

            titleText = findViewById(R.id.custom_title)
            titleText?.text = getCurrentTimeText()
            titleText?.visibility = View.VISIBLE
        }
    }

    override fun supportsActions(): Boolean {
        return false
    }

    /**
     * Must agree with isCliFullFunction as checked in init, or the full-function lookups there
     * would find nothing.
     */
    override fun getLayoutRes(): Int {
        return if (isCliFullFunction()) R.layout.layout_timer_cli_view_full_function else R.layout.layout_timer_cli_view
    }

    override fun onOneMinuteAdded() {
        // timerLength is drawn both as text and as the ring's share of timerSpan.
        mViewModel?.let {
            val timerLength = it.timerLength
            timeText?.text = formatTime(timerLength)
            updateProgress(timerLength.toFloat(), it.timerSpan.toFloat())
        }
    }

    override fun onOneMinuteRemoved() {
        mViewModel?.let {
            val timerLength = it.timerLength
            timeText?.text = formatTime(timerLength)
            updateProgress(timerLength.toFloat(), it.timerSpan.toFloat())
        }
    }

    /**
     * selectPos is not used; the pager is given the whole list.
     */
    override fun updateOptionList(list: List<TimerDefaultOption>, selectPos: Int) {
        modePager?.setData(list)
    }

    override fun onStoppedShown(isAnimShowing: Boolean) {
        mViewModel?.let {
            // timerText is used as a drawable resource name; an empty one falls back to the
            // self-timer icon.
            if (it.timerText.isEmpty()) {
                iconView?.setImageResource(R.drawable.ic_self_timer)
            } else {
                val iconResId = resources.getIdentifier(it.timerText, "drawable", context?.packageName)
                iconView?.setImageResource(iconResId)
            }
            updateProgress(it.timerLength.toFloat(), it.timerSpan.toFloat())
            timeText?.text = formatTime(it.timerLength)
        }

        // A stopped timer keeps the timing layout and hides the mode chooser, which is the
        // full-function mode layout or the pager alone.
        timingLayout?.visibility = View.VISIBLE
        if (isCliFullFunction()) {
            modeLayout?.visibility = View.GONE
        } else {
            modePager?.visibility = View.GONE
        }

        zoomOut(resources.getDimensionPixelSize(R.dimen.timer_cli_button_size), 1, true)
    }

    /**
     * The ready state is the reverse of running: it shows the mode chooser, hides the timing
     * layout and resets the ring to full.
     */
    override fun onReadyShown(isAnimShowing: Boolean) {
        timingLayout?.visibility = View.GONE
        if (isCliFullFunction()) {
            modeLayout?.visibility = View.VISIBLE
        } else {
            modePager?.visibility = View.VISIBLE
        }

        progressView?.setProgress(100F)

        zoomOut(resources.getDimensionPixelSize(R.dimen.timer_cli_button_size), 1, true)
    }

    override fun onRunningShown(isAnimShowing: Boolean) {
        timingLayout?.visibility = View.VISIBLE
        if (isCliFullFunction()) {
            modeLayout?.visibility = View.GONE
        } else {
            modePager?.visibility = View.GONE
        }

        val dimen = resources.getDimensionPixelSize(R.dimen.timer_cli_button_size)
        mViewModel?.let {
            if (it.timerText.isEmpty()) {
                iconView?.setImageResource(R.drawable.ic_self_timer)
            } else {
                // getIdentifier looks up the drawable by timerText in this app's package.
                val iconResId = resources.getIdentifier(it.timerText, "drawable", context?.packageName)
                iconView?.setImageResource(iconResId)
            }
        }
        zoomIn(dimen, 1, true)
    }

    override fun onTimesUpShown(isAnimShowing: Boolean) {
        // Time's up always shows zero time and an empty ring, whatever the last tick drew.
        timeText?.text = formatTime(0)
        progressView?.setProgress(0F)
        mViewModel?.let {
            if (it.timerText.isEmpty()) {
                iconView?.setImageResource(R.drawable.ic_self_timer)
            } else {
                val iconResId = resources.getIdentifier(it.timerText, "drawable", context?.packageName)
                iconView?.setImageResource(iconResId)
            }
        }
    }

    override fun onTimeUpdated(leftTime: Long, totalTime: Long) {
        timeText?.text = formatTime(leftTime)
        updateProgress(leftTime.toFloat(), totalTime.toFloat())
    }

    override fun dismissAll() {
        titleText?.text = getCurrentTimeText()
    }

    private fun updateProgress(progress: Float, total: Float) {
        // A zero total is skipped so there is no division by zero; for example 30000 of 60000
        // gives 50.
        if (total != 0F) {
            progressView?.setProgress(progress / total * 100)
        }
    }

    private fun formatTime(time: Long): String {
        // Hours are taken modulo 24, so 25 h shows as 1. For example, 3725000 ms gives hour 1,
        // minute 2 and second 5, so "1:02:05"; 330000 ms gives "05:30" because an hour of "0" is
        // dropped.
        val hour = (time % (3600 * 24 * 1000) / (3600 * 1000)).toString()
        val minute = ((time % (3600 * 1000)) / (60 * 1000))
        // Minutes and seconds are padded to two digits, but hours are not.
        val minuteString = if (minute > 9) minute else "0$minute"
        val second = ((time % (60 * 1000)) / (1000))
        val secondString = if (second > 9) second else "0$second"
        return if (hour == "0") {
            "$minuteString:$secondString"
        } else {
            "$hour:$minuteString:$secondString"
        }
    }

    private fun getCurrentTimeText(): String {
        val ca = Calendar.getInstance()
        val year = ca[Calendar.YEAR]
        // Calendar.MONTH counts from zero, so 1 is added for the number shown, while the raw value
        // indexes the month-name array below.
        val month = ca[Calendar.MONTH] + 1
        val day = ca[Calendar.DAY_OF_MONTH]
        val day_of_week = ca[Calendar.DAY_OF_WEEK]
        // The Chinese format orders year, month, day and weekday; the other format orders weekday,
        // month name and day.
        return if (TimeTextHelper.isChineseLocale()) {
            String.format(
                context.getString(R.string.external_current_time_text),
                year.toString(), month.toString(), day.toString(),
                resources.getStringArray(R.array.alarm_notification)[day_of_week - 1]
            )
        } else {
            String.format(
                context.getString(R.string.current_time_text_in_en),
                resources.getStringArray(R.array.alarm_notification)[day_of_week - 1],
                resources.getStringArray(R.array.days_of_week_month_pure)[ca[Calendar.MONTH]],
                day.toString()
            )
        }
    }

    protected fun isCliFullFunction(): Boolean {
        return DeviceUtils.isCliFullFunction()
    }
}
