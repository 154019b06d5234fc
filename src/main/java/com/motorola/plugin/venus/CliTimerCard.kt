/*
 * Drives a countdown-timer card: it inflates the layout, switches between a large idle screen and
 * a small running screen, and runs a local CountDownTimer that redraws the remaining time once a
 * second. User actions such as picking minutes, pause/resume, close, add one minute and the
 * permission prompt update local state and report to the data provider. onPluginShown,
 * onDataSetChanged and hinge-angle events pull the alarm state from that provider and rebuild the
 * UI to match. curTime, isPause and mCountDownTimer are the shared state: ticks write curTime,
 * pause/resume reads it, and cancel paths reset it to 0. onCreateView must run first, because
 * every view field is null until then and is only reached through null-safe calls.
 */
package com.motorola.plugin.venus

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.motorola.cn.deskclock.R
import com.motorola.plugin.sdk.channel.IRemoteChannel
import logging.Logger

class CliTimerCard(context: Context, remoteChannel: IRemoteChannel) :
    CliTimerCardImpl(context, remoteChannel) {

    private lateinit var view: View

    /**
     * ral_page_screen is shown when idle (doReady, doClose) and lin_small_screen while a countdown
     * runs or is paused; showBigScreen and showSmallScreen set one VISIBLE and the other GONE.
     */
    private var ral_page_screen: RelativeLayout? = null
    private var lin_small_screen: RelativeLayout? = null

    private var cliModeViewPager: CliTimerViewPager? = null
    private var img_icon: ImageView? = null

    private var small_layout_stop: LinearLayout? = null
    private var small_imageView_stop: ImageView? = null

    private var externalAddOneMinuteBtn: TextView? = null
    private var img_close: ImageView? = null

    private var chronometer: TextView? = null
    /**
     * startCountDownTimer cancels the previous instance before replacing it, so only one ticker is
     * live at a time; the pause, cancel and hide paths cancel it without clearing the reference.
     */
    private var mCountDownTimer: CountDownTimer? = null

    /**
     * allTime holds the length the latest countdown was started with; curTime holds the remaining
     * milliseconds, written by every tick and by state refreshes, and reset to 0 when the timer is
     * cancelled or finishes.
     */
    private var allTime = 0L
    private var curTime = 0L

    // Flag indicates whether it is in suspended state
    private var isPause = false

    /**
     * The permission layouts toggle against each other: checkPermission hides both when permission
     * is granted and shows only the click layout otherwise.
     */
    private var permissionDissTipsLl: LinearLayout? = null
    private var permissionDissClickLl: LinearLayout? = null
    private var permissionDissClickBtn: TextView? = null

    // sensor
    private var mSensorManager: SensorManager? = null
    private var mHingeAngleSensor: Sensor? = null
    /**
     * Forwards hinge-angle readings, truncated to whole degrees, to onAngleChange; events with no
     * sensor or with another sensor type are ignored.
     */
    private var mSensorEventListener: SensorEventListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent?) {
            val sensor = event?.sensor
            if (event != null && sensor != null) {
                if (sensor.type == Sensor.TYPE_HINGE_ANGLE) {
                    val angle = event.values[0].toInt()
                    onAngleChange(angle)
                }
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        }
    }

    companion object {
        const val TAG = "VenusTimerCliCard"
        const val IN_CALL_VOLUME = 0.125f// in-call volume
        const val CLITIMER_DESTORY_COUNTDOWN_NOW =
            "clitimer_destory_countdown_now"
        const val CLITIMER_DESTORY_COUNTDOWN_ALLTIME =
            "clitimer_destory_countdown_alltime"
        const val CLITIMER_DESTORY_COUNTDOWN_CURTIME =
            "clitimer_destory_countdown_curtime"
        const val CLITIMER_DESTORY_COUNTDOWN_ISPAUSE =
            "clitimer_destory_countdown_ispause"
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?,
        bundle: Bundle?
    ): View {
        Logger.log(TAG, "onCreateView")
        view = LayoutInflater.from(context)
            .inflate(R.layout.alarm_timer_cli_venus, parent, false)
        ral_page_screen = view.findViewById(R.id.ral_page_screen)
        lin_small_screen = view.findViewById(R.id.lin_small_screen)
        cliModeViewPager = view.findViewById(R.id.cli_mode_view_pager)
        img_icon = view.findViewById(R.id.img_icon)
        chronometer = view.findViewById(R.id.chronometer)
        small_layout_stop = view.findViewById(R.id.small_layout_stop)
        small_imageView_stop = view.findViewById(R.id.small_imageView_stop)
        externalAddOneMinuteBtn = view.findViewById(R.id.small_add_one_minute_tv)
        img_close = view.findViewById(R.id.img_close)
        permissionDissTipsLl = view.findViewById(R.id.permission_diss)
        permissionDissClickLl = view.findViewById(R.id.permission_diss_click)
        permissionDissClickBtn = view.findViewById(R.id.permission_diss_click_btn)
        chronometer?.paint?.isFakeBoldText = true
        // The stop button toggles between pausing and resuming; the close button resets to the
        // idle screen and, because isSync is true, also asks the provider to cancel.
        small_layout_stop?.setOnClickListener { doPauseRestartUpdate() }
        img_close?.setOnClickListener { doReady(true) }
        // Minutes from the pager are converted to milliseconds (5 becomes 300 000), stored through
        // the provider and started locally; doStart without formAlarm also sets the default icon
        // and calls cliTimerStart.
        cliModeViewPager?.setOnCustomTimerClickListener { min: Int ->
            val millis = min * 60 * 1000L
            getDataProvider().cliTimerSetTime(millis)
            doStart(millis)
        }
        externalAddOneMinuteBtn?.setOnClickListener { addOneMinute() }
        // Tapping the permission button hides the prompt, shows the tips layout and asks the
        // provider to start the clock; tapping the tips brings the prompt back.
        permissionDissClickBtn?.setOnClickListener {
            permissionDissClickLl?.visibility = View.GONE
            permissionDissTipsLl?.visibility = View.VISIBLE
            getDataProvider().cliTimerStartClock()
        }
        permissionDissTipsLl?.setOnClickListener {
            permissionDissClickLl?.visibility = View.VISIBLE
            permissionDissTipsLl?.visibility = View.GONE
        }
        checkPermission()
        return view
    }

    override fun onDataSetChanged(datasetUris: List<Uri>?, data: Bundle?) {
        super.onDataSetChanged(datasetUris, data)
        // Only the first URI is inspected; a null or empty list returns early and unknown URIs are
        // ignored. Closing here passes isSync false, so unlike the close button it does not call
        // cliTimerCancel.
        val uri = datasetUris?.firstOrNull() ?: return
        when (uri) {
            CliTimerCmdImpl.URI_CLI_TIMER_CLOSE -> doClose()
            CliTimerCmdImpl.URI_CLI_TIMER_ADD_ONE -> addOneMinute()
        }
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {}
    override fun onPluginHidden() {
        // Stops local ticking while hidden but leaves isPause and curTime unchanged; onPluginShown
        // later rebuilds the countdown from the provider's state.
        if (mCountDownTimer != null) {
            mCountDownTimer?.cancel()
        }
        small_imageView_stop?.setImageResource(R.drawable.ic_play_select_venus)
    }

    override fun onPluginShown() {
        checkPermission()
        // Re-syncs with the provider: state 0 resets to idle with a cancel sync, 1 restarts the
        // countdown from the provider's remaining time, 2 shows the paused time on the small
        // screen, and 3 shows the add button with the value from cliTimerGetAlarmSpanTime.
        getDataProvider().cliTimerCheckAlarmState {
            state: Int ->
            when (state) {
                0 -> doReady(true)
                1 ->
                    getDataProvider().cliTimerCheckAlarm { curTime ->
                        if (curTime > 0L) {
                            // formAlarm true skips resetting the icon and calling cliTimerStart,
                            // so the provider is not told to start again.
                            doStart(curTime, true)
                        }
                    }
                2 -> {
                    isPause = true
                    if (mCountDownTimer != null) {
                        mCountDownTimer?.cancel()
                    }
                    if (isPause) {
                        small_imageView_stop?.setImageResource(R.drawable.ic_play_select_venus)
                    }
                    getDataProvider().cliTimerCheckAlarm { curTime ->
                        this@CliTimerCard.curTime = curTime
                        // calibrationTime rounds the paused value up in the same way ticks are
                        // displayed, so the shown time does not jump when resuming.
                        val formatTime = format(calibrationTime(curTime))
                        chronometer?.text = formatTime
                    }
                    showSmallScreen()
                    hideAddBtn()
                }
                3 -> {
                    showAddBtn()
                    getDataProvider().cliTimerGetAlarmSpanTime { chip: Long ->
                        chronometer?.text = format(chip)
                    }
                }
            }
            // A non-empty cover name selects the drawable named "<name>_clitimer"; getIdentifier
            // returns 0 when none exists, getDrawable then throws, and the catch falls back to the
            // default icon, the same one used for an empty name.
            getDataProvider().cliTimerGetAlarmCover { name: String ->
                if (name == "") {
                    img_icon?.setImageResource(R.drawable.ic_self_timer_venus)
                } else {
                    try {
                        val resId = context.resources.getIdentifier(
                            "${name}_clitimer", "drawable",
                            context.packageName
                        )
                        img_icon?.setImageDrawable(context.resources.getDrawable(resId, null))
                    } catch (e: Exception) {
                        img_icon?.setImageResource(R.drawable.ic_self_timer_venus)
                    }

                }
            }
        }
    }

    override fun onDestroy() {
        Logger.log(TAG, "onDestroy")
        super.onDestroy()
        // Cleans up without syncing, so destroying the card does not call cliTimerCancel on the
        // provider.
        doReady(false)
    }

    private fun checkPermission() {
        // Granted hides both permission layouts; denied shows only the click prompt and leaves the
        // tips layout as it was.
        getDataProvider().cliTimerGetAlarmPermissionStatus { flag ->
            if (flag) {
                permissionDissTipsLl?.visibility = View.GONE
                permissionDissClickLl?.visibility = View.GONE
            } else {
                permissionDissClickLl?.visibility = View.VISIBLE
            }
        }
    }

    private fun showBigScreen() {
        // show the big clock ui
        ral_page_screen?.visibility = View.VISIBLE
        lin_small_screen?.visibility = View.GONE
    }

    private fun showSmallScreen() {
        ral_page_screen?.visibility = View.GONE
        lin_small_screen?.visibility = View.VISIBLE
    }

    /**
     * Resets to idle: cancels the ticker, zeroes curTime, clears isPause, optionally syncs the
     * cancel, then shows the big screen with a play icon.
     */
    private fun doReady(isSync: Boolean) {
        doCancel(isSync)
        showBigScreen()
        small_imageView_stop?.setImageResource(R.drawable.ic_play_select_venus)
    }

    private fun hideAddBtn() {
        externalAddOneMinuteBtn?.visibility = View.GONE
    }

    private fun onAngleChange(angle: Int) {
        Logger.log(TAG, "angle:$angle")
        // Only an angle of exactly 0 triggers a refresh; it repeats the onPluginShown sync, except
        // that state 0 resets without calling cliTimerCancel.
        if (angle == 0) {
            checkPermission()
            getDataProvider().cliTimerCheckAlarmState { state: Int ->
                when (state) {
                    0 -> doReady(false)
                    1 ->
                        getDataProvider().cliTimerCheckAlarm { curTime ->
                            if (curTime > 0L) {
                                doStart(curTime, true)
                            }
                        }
                    2 -> {
                        isPause = true
                        if (mCountDownTimer != null) {
                            mCountDownTimer?.cancel()
                        }
                        if (isPause) {
                            small_imageView_stop?.setImageResource(R.drawable.ic_play_select_venus)
                        }
                        getDataProvider().cliTimerCheckAlarm { curTime ->
                            this@CliTimerCard.curTime = curTime
                            val formatTime = format(calibrationTime(curTime))
                            chronometer?.text = formatTime
                        }
                        showSmallScreen()
                        hideAddBtn()
                    }
                    3 -> {
                        showAddBtn()
                        getDataProvider().cliTimerGetAlarmSpanTime { chip: Long ->
                            chronometer?.text = format(chip)
                        }
                    }
                }
                getDataProvider().cliTimerGetAlarmCover { name: String ->
                    if (name == "") {
                        img_icon?.setImageResource(R.drawable.ic_self_timer_venus)
                    } else {
                        val resId = context.resources.getIdentifier(
                            "${name}_clitimer", "drawable",
                            context.packageName
                        )
                        img_icon?.setImageDrawable(context.resources.getDrawable(resId, null))
                    }
                }
            }
        }
    }

    private fun doPauseRestartUpdate() {
        // doPauseRestart flips the state first, so isPause here is the new state: a fresh pause
        // reports the remaining curTime through cliTimerStop, while a resume only swaps the icon.
        doPauseRestart()
        if (isPause) {
            getDataProvider().cliTimerStop(true, curTime)
            small_imageView_stop?.setImageResource(R.drawable.ic_play_select_venus)
        } else {
            small_imageView_stop?.setImageResource(R.drawable.ic_pause_select_venus)
        }
    }

    private fun doPauseRestart() {
        if (!isPause) {
            // pause
            isPause = true
            mCountDownTimer?.cancel()
        } else {
            // restart
            if (curTime != 0L) {
                // The provider is told to resume before the local ticker restarts from the saved
                // remaining time.
                getDataProvider().resumeAlarmTimer()
                startCountDownTimer(curTime)
                isPause = false
            }
        }
    }

    private fun doCancel(isSync: Boolean) {
        mCountDownTimer?.cancel()
        // Clearing curTime to 0 also keeps doPauseRestart from resuming until a new countdown
        // starts.
        curTime = 0L
        if (isSync) {
            getDataProvider().cliTimerCancel()
        }
        isPause = false
    }

    private fun doClose() {
        doCancel(false)
        showBigScreen()
        small_imageView_stop?.setImageResource(R.drawable.ic_play_select_venus)
    }

    private fun startCountDownTimer(millis: Long) {
        hideAddBtn()
        // Cancelling first keeps a single ticker; otherwise the old timer would keep writing
        // curTime and the chronometer alongside the new one.
        if (mCountDownTimer != null) mCountDownTimer?.cancel()
        // Ticks every 1000 ms; onTick stores the remaining time so a pause can resume from it, and
        // a tick at 89 998 ms is shown as 01:30 rather than 01:29.
        mCountDownTimer = object : CountDownTimer(millis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                curTime = millisUntilFinished
                val formatTime = format(calibrationTime(millisUntilFinished))
                chronometer?.text = formatTime
            }

            // On finish curTime becomes 0, the add-one-minute button reappears, the chronometer
            // shows the provider's span value, and the provider is notified through
            // cliTimerFinish.
            override fun onFinish() {
                cancel()
                curTime = 0L
                showAddBtn()
                getDataProvider().cliTimerGetAlarmSpanTime { chip: Long ->
                    chronometer?.text = format(chip)
                }
                getDataProvider().cliTimerFinish()
            }
        }
            .start()
    }

    private fun registerSensorListener() {
        // Looks up the hinge-angle sensor; when the device has none, nothing is registered and
        // onAngleChange never fires.
        mSensorManager =
            context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        mHingeAngleSensor = mSensorManager?.getDefaultSensor(Sensor.TYPE_HINGE_ANGLE)
        if (mHingeAngleSensor != null) {
            registerSensorListener3Times(mSensorEventListener, mHingeAngleSensor!!)
        }
    }

    private fun unregisterSensorListener() {
        mSensorManager?.unregisterListener(mSensorEventListener)
    }

    /**
     * Registered more Times in case of registration failure
     */
    private fun registerSensorListener3Times(listener: SensorEventListener, sensor: Sensor) {
        // Tries up to three registrations and stops at the first that returns true; a null manager
        // counts as a failure. SAMPLING_PERIOD_US is passed as the sampling period in
        // microseconds.
        val COUNT_OF_REGISTER_SENSOR = 3
        val SAMPLING_PERIOD_US = 2
        for (i in 0 until COUNT_OF_REGISTER_SENSOR) {
            val result = mSensorManager?.registerListener(
                listener, sensor,
                SAMPLING_PERIOD_US
            ) ?: false
            if (result) {
                Logger.log(
                    TAG, "RegisterSensor::i=$i" +
                            "success," + sensor.name
                )
                break
            } else Logger.log(
                TAG, "RegisterSensor::i=$i" +
                        "fail," + sensor.name
            )
        }
    }

    private fun addOneMinute() {
        // Replaces the remaining time with exactly 60 000 ms rather than adding to it, shows
        // 01:00, restarts the ticker and reports the change through cliTimerAddOne.
        curTime = 60 * 1000L
        val formatTime = format(curTime)
        chronometer?.text = formatTime
        allTime = curTime
        startCountDownTimer(allTime)
        small_imageView_stop?.setImageResource(R.drawable.ic_pause_select_venus)
        getDataProvider().cliTimerAddOne()
    }

    private fun showAddBtn() {
        externalAddOneMinuteBtn?.visibility = View.VISIBLE
    }

    fun calibrationTime(millis: Long): Long {
        var count = 0L
        // Adds one second when the sub-second part is 10 ms or more, so format, which truncates,
        // rounds the display up: 59 990 becomes 60 990 and shows 01:00, while 59 005 stays 59 005
        // and shows 00:59.
        if (millis % 1000 / 10 > 0) {
            count = 1000L
        }
        return millis + count
    }

    private fun doStart(millis: Long, formAlarm: Boolean = false) {
        // Shows the full duration at once, before the first tick arrives.
        val formatTime = format(millis)
        chronometer?.text = formatTime
        allTime = millis
        if (!formAlarm) {
            img_icon?.setImageResource(R.drawable.ic_self_timer_venus)
            getDataProvider().cliTimerStart()
        }
        startCountDownTimer(millis)
        // Clearing isPause here makes the stop button's next press pause rather than resume.
        isPause = false
        showSmallScreen()
        small_imageView_stop?.setImageResource(R.drawable.ic_pause_select_venus)
    }

    fun format(millis: Long): String {
        // Whole days are discarded first, then hours, minutes and seconds are taken off with
        // integer division; 3 725 000 ms gives 1:02:05 and 65 000 ms gives 01:05.
        val GG = 24 * 60 * 60 * 1000
        val HH = 60 * 60 * 1000
        val MM = 60 * 1000
        var millis = millis
        millis %= GG.toLong()
        val hour = (millis / HH).toInt()
        millis %= HH.toLong()
        val minute = (millis / MM).toInt()
        millis %= MM.toLong()
        val second = (millis / 1000).toInt()
        val minuteText = if (minute > 9) {
            minute
        } else {
            "0$minute"
        }
        val secondText = if (second > 9) {
            second
        } else {
            "0$second"
        }
        // The hour field appears only when non-zero and is never zero-padded, while minutes and
        // seconds always use two digits.
        return if (hour.toString() == "0") {
            "$minuteText:$secondText"
        } else {
            "$hour:$minuteText:$secondText"
        }
    }
}
