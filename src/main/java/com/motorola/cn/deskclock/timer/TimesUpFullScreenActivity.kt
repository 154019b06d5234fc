/*
 * Shows the full-screen, lock-screen alert when a countdown ends, either for the app's shared
 * Timer (widgetId -1) or for a home-screen widget timer whose id and title arrive as intent
 * extras. onCreate picks a layout by display type, fills in the title and duration, subscribes to
 * Timer updates and registers a screen-off receiver, and onDestroy undoes the window flags,
 * listener and receiver. The stop button, headset and volume keys, hinge movement and the message
 * handler all end in resetTimer. resetTimer either resets and saves the shared Timer and asks the
 * app UI to refresh, or broadcasts a refresh to the widget provider. Two flags carry state between
 * calls: timerReset blocks further hinge dismissals, and timerMissed makes onDestroy send a
 * timer_missed broadcast.
 */
package com.motorola.cn.deskclock.timer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.motorola.cn.deskclock.AlarmViewCallbacks
import com.motorola.cn.deskclock.BaseActivity
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.TimeUtils
import com.motorola.cn.deskclock.TimerLog
import com.motorola.cn.deskclock.UiRefreshHandler
import com.motorola.cn.deskclock.utils.ActivityUtil
import com.motorola.cn.deskclock.utils.DeviceUtils
import com.motorola.cn.deskclock.utils.SystemUiUtils
import com.motorola.cn.widget.timer.TimerProvider
import logging.DebugLog
import logging.EventLogger
import logging.Logger
import prefs.PrefsManager

import java.lang.ref.WeakReference

class TimesUpFullScreenActivity : BaseActivity(), TimerEventListener {
    private var missTimeView: TextView? = null
    private lateinit var handler: TimesUpHandler
    private var timerMissed: Boolean = false
    private var cliDisplay: Boolean = false
    /**
     * Set by resetTimer; once true, handleAngle ignores every later hinge reading so the alert is
     * not dismissed twice.
     */
    private var timerReset = false
    private var oneMinuteAdded = false
    private var fullScreenIntentCalling = false
    /**
     * Time at which onCreate ran; the screen-off receiver measures its two-second grace period
     * from here.
     */
    private var startTime: Long = 0
    /**
     * -1 means the alert belongs to the shared app Timer; any other value is the widget id from
     * the launch intent and switches reset, title and refresh handling to the widget paths.
     */
    private var widgetId = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.info("TimesUpFullScreenActivity", "onCreate :: ")
        super.onCreate(savedInstanceState)
        TimerRingModeUtils.resetTimerRingMode(this, PrefsManager.getinstance(this).sharedPreferences)
        TimerLog.logCaller()
        setTurnScreenOn(true)
        setShowWhenLocked(true)
        widgetId = intent.getIntExtra("widgetId", -1)
        // With no widget id and a shared Timer already in READY state there is nothing to alert
        // about, so the activity closes before any layout, listener or receiver is set up.
        if (widgetId == -1 && Timer.getTimer().currentState == Timer.State.READY) {
            finish()
            return
        }
        AlarmViewCallbacks.onShow(DeviceUtils.isCliDisplay(this))
        fullScreenIntentCalling = intent.getBooleanExtra("isFullScreenIntentCalling", false)
        startTime = TimeUtils.now()
        initWindowAttribute()
        ActivityUtil.setLockMode(this)
        if (!resources.getBoolean(R.bool.config_rotateCountDownAlert)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
        }
        // The main display is held in portrait, while cli displays leave orientation unspecified
        // except on Juno devices.
        requestedOrientation = if (DeviceUtils.isCliDisplay(this)) {
            if (DeviceUtils.isJuno()) {
                17
            } else {
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Cli displays get a device-specific layout; otherwise multi-window mode gets a compact
        // layout and everything else the standard one.
        if (DeviceUtils.isCliDisplay(this)) {
            if (DeviceUtils.isVenus()) {
                setContentView(R.layout.timer_timesup_full_screen_clitimer)
            } else if (DeviceUtils.isMaven()) {
                setContentView(R.layout.timer_timesup_external_full_screen_maven)
            } else {
                setContentView(R.layout.timer_timesup_external_full_screen)
            }
        } else if (isInMultiWindowMode()) {
            setContentView(R.layout.timer_timesup_full_screen_in_multi_window)
        } else {
            setContentView(R.layout.timer_timesup_full_screen)
        }
        handler = TimesUpHandler(this)
        missTimeView = findViewById<TextView>(R.id.full_screen_timer_miss_time)
        val stopBtn = findViewById<TextView>(R.id.full_screen_stop)
        val timeInfo = findViewById<TextView>(R.id.full_screen_time_info)
        val timeSpan = findViewById<TextView>(R.id.full_screen_time_span)
        val countdownTime = intent.getLongExtra("countdownTime", 0L)
        // A widget alert takes its title from the intent, the app alert from the shared Timer; a
        // null or empty title hides the label.
        val title: CharSequence? =
            if (widgetId != -1) intent.getStringExtra("title") else Timer.getTimer().startName
        if (title != null && title.isNotEmpty()) {
            timeInfo.text = title
            timeInfo.visibility = View.VISIBLE
        } else {
            timeInfo.visibility = View.GONE
        }
        // A positive countdownTime extra wins over the shared Timer's span, e.g. 300000 is shown
        // as "00:05:00".
        if (countdownTime > 0) {
            timeSpan.text = formatTime(countdownTime)
        } else {
            timeSpan.text = formatTime(Timer.getTimer().timeSpan)
        }
        stopBtn.setOnClickListener { onStopClick(this, it) }
        val addOneMinuteBtn = findViewById<TextView>(R.id.full_screen_add_one_minute)
        // Adding a minute is offered only for the shared app Timer.
        if (widgetId != -1) {
            addOneMinuteBtn.visibility = View.GONE
        }
        addOneMinuteBtn.setOnClickListener { onAddOneMinuteClick(this, it) }
        Timer.getTimer().addListener(this)
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        // Registered only after the early-return check, which is why onDestroy guards the matching
        // unregister.
        registerReceiver(mScreenOffReceiver, filter)
        // Cached here so handleAngle can pick its threshold without querying the device again.
        cliDisplay = DeviceUtils.isCliDisplay(this)
    }

    override fun onDestroy() {
        TimerLog.logCaller()
        try {
            // If onCreate returned early the receiver was never registered and unregisterReceiver
            // throws IllegalArgumentException, which is caught here.
            unregisterReceiver(mScreenOffReceiver)
        } catch (e: Exception) {
            Logger.debug("TimesUpFullScreenActivity", "unregisterReceiver failed")
        }
        // Clears the same four flags that initWindowAttribute added.
        window.clearFlags(
            WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        )
        Timer.getTimer().removeListener(this)
        EventLogger.onEvent("COUNTDOWN", "lockscreen_countdown_powerkey", "", 0)
        super.onDestroy()
        AlarmViewCallbacks.onHide(DeviceUtils.isCliDisplay(this))
        // Set only by finishWithMissedTimer; the flag is cleared after the broadcast so it is sent
        // at most once per flag set.
        if (timerMissed) {
            val timesupReceiver = Intent(this, TimerReceiver::class.java)
            timesupReceiver.action = "timer_missed"
            sendBroadcast(timesupReceiver)
            timerMissed = false
        }
        NotificationHelper.clearTimesUpState(this)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        TimerLog.logCaller()
        // BACK does nothing and falls through to the final return true, so the alert cannot be
        // backed out of.
        when (event.keyCode) {
            KeyEvent.KEYCODE_BACK -> {}

            // For the app alert the shared Timer is reset and saved before resetTimer runs; a
            // widget alert relies on resetTimer's refresh broadcast alone.
            KeyEvent.KEYCODE_HEADSETHOOK -> {
                Logger.debug("TimesUpFullScreenActivity", "lockscreen_countdown on headsethook clicked")
                EventLogger.onEvent("COUNTDOWN", "lockscreen_countdown_voice-", "", 0)
                if (widgetId == -1) {
                    val newTimer = Timer.getTimer().reset(this)
                    val savePrefs = PrefsManager.getinstance(this).sharedPreferences
                    newTimer.saveToPrefs(savePrefs)
                }
                if (event.keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                    EventLogger.onEvent("COUNTDOWN", "lockscreen_countdown_voice+", "", 0)
                }
                finish()
                resetTimer()
                NotificationHelper.dismissTimesUpNotification(this)
            }

            // Volume keys reset the timer (and save the shared one for the app's alert), close the
            // alert and dismiss its notification. They return true so the stream volume does not
            // change.
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                EventLogger.onEvent("COUNTDOWN", "lockscreen_countdown_voice-", "", 0)
                if (widgetId == -1) {
                    val newTimer = Timer.getTimer().reset(this)
                    val saveToPrefs = PrefsManager.getinstance(this).sharedPreferences
                    newTimer.saveToPrefs(saveToPrefs)
                }
                if (event.keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                    EventLogger.onEvent("COUNTDOWN", "lockscreen_countdown_voice+", "", 0)
                }
                finish()
                resetTimer()
                NotificationHelper.dismissTimesUpNotification(this)
                return true
            }

            // Same as volume down except the notification is dismissed before the activity
            // finishes.
            KeyEvent.KEYCODE_VOLUME_UP -> {
                if (widgetId == -1) {
                    val newTimer = Timer.getTimer().reset(this)
                    val savePrefs = PrefsManager.getinstance(this).sharedPreferences
                    newTimer.saveToPrefs(savePrefs)
                }
                if (event.keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                    EventLogger.onEvent("COUNTDOWN", "lockscreen_countdown_voice+", "", 0)
                }
                NotificationHelper.dismissTimesUpNotification(this)
                finish()
                resetTimer()
                return true
            }

            else -> return super.dispatchKeyEvent(event)
        }
        // Reached only by BACK and HEADSETHOOK, so both keys are consumed.
        return true
    }

    // Formats a duration in milliseconds as HH:MM:SS.
    private fun formatTime(timespan: Long): String {
        var time: String
        // Whole seconds; integer division drops the milliseconds, so 59999 becomes 59.
        val t = timespan / 1000
        // Under a minute only the seconds are padded, e.g. 7000 ms gives "00:00:07".
        if (t < 60) {
            time = "00:00:"
            time +=  if (t < 10) "0$t" else ""+t
        } else if (t < 3600) {
            var h: String = (t % 60).toInt() .toString()
            h = if (t % 60 < 10) "0$h" else h
            var m: String = (t / 60 ).toInt().toString()
            m = if (t / 60 < 10) "0$m" else m
            time = "00:"
            time += String.format(m, "%02d")
            time += ":$h"
        } else {
            var s: String = (t % 60).toInt().toString()
            s = if (t % 60 < 10) "0$s" else s
            var m: String = (t / 3600).toInt().toString()
            m = if (t / 3600 < 10) "0$m" else m
            var h: String = (t % 3600 / 60 ).toInt().toString()
            h = if (t % 3600 / 60 < 10) "0$h" else h
            time = String.format(m, "%02d")
            time += ":" + String.format(h, "%02d")
            time += ":$s"
        }
        return time
    }

    override fun onTimerUpdate(timer: Timer?) {
        // A null timer is neither READY nor TIMESUP, so it takes the second branch and only
        // finishes.
        if (timer?.state == Timer.State.READY) {
            finish()
            resetTimer()
        } else if (timer?.state != Timer.State.TIMESUP) {
            finish()
        }
    }

    override fun onTimerStart(timer: Timer) {}
    override fun onTimerFinish(timer: Timer) {}

    /**
     * Screen-off events within two seconds of onCreate are ignored, e.g. one after 1500 ms does
     * nothing.
     */
    private val mScreenOffReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Logger.info("TimesUpFullScreenActivity", "onReceive :: intent = $intent")
            val action = intent.action
            if (Intent.ACTION_SCREEN_OFF == action) {
                TimerLog.logAction(action)
                val duration = TimeUtils.now() - startTime
                DebugLog.log("TimesUpFullScreenActivity", true, "onReceive :: ACTION_SCREEN_OFF :: duration = $duration")
                if (duration > 2000) {
                    // The app branch resets and saves the shared Timer without finishing or
                    // dismissing here; the widget branch resets, closes and dismisses directly.
                    if (widgetId == -1) {
                        Timer.getTimer().reset(applicationContext)
                            .saveToPreferences(applicationContext)
                    } else {
                        resetTimer()
                        finish()
                        NotificationHelper.dismissTimesUpNotification(this@TimesUpFullScreenActivity)
                    }
                }
            }
        }
    }

    private fun onAddOneMinuteClick(activity: TimesUpFullScreenActivity, view: View) {
        activity.addOneMinute()
    }

    private fun addOneMinute() {
        Timer.getTimer().addOneMinute(this)
        Timer.getTimer().setHardReset(true)
        // Runs on the shared Timer for both kinds of alert: add a minute, mark a hard reset, then
        // reset and persist the result.
        Timer.getTimer().reset(this).saveToPreferences(this)
        Logger.debug("TimesUpFullScreenActivity", "resetTimer widgetId == $widgetId")
        // Tells the widget provider to redraw the widget whose id came with the launch intent.
        if (widgetId != -1) {
            val intent = Intent()
            intent.setClass(this, TimerProvider::class.java)
            intent.setAction("com.motorola.cn.widget.timer.REFRESH_ACTION")
            val id = getIntent().getIntExtra("widgetId", -1)
            DebugLog.log("TimesUpFullScreenActivity", false, "onReceive :: widgetId = $id")
            intent.putExtra("appWidgetId", id)
            sendBroadcast(intent)
        }
        // Unlike resetTimer this does not set timerReset; the activity closes without an animation
        // and the running-timer notification is refreshed.
        oneMinuteAdded = true
        finish()
        NotificationHelper.dismissTimesUpNotification(this)
        overridePendingTransition(0, 0)
        NotificationHelper.refreshTimerNotification(this)
    }

    private fun onStopClick(activity: TimesUpFullScreenActivity, view: View) {
        activity.resetTimer()
        finish()
        NotificationHelper.dismissTimesUpNotification(this)
    }

    /**
     * Shared by every reset path; sets timerReset first so hinge events arriving during teardown
     * are ignored.
     */
    private fun resetTimer() {
        EventLogger.onEvent("COUNTDOWN", "lockscreen_countdown_slide", "", 0)
        TimerLog.logCaller()
        timerReset = true
        // A widget alert only broadcasts a refresh with its appWidgetId and leaves the shared
        // Timer alone.
        if (widgetId != -1) {
            val intent = Intent()
            intent.setClass(this, TimerProvider::class.java)
            intent.setAction("com.motorola.cn.widget.timer.REFRESH_ACTION")
            val id = getIntent().getIntExtra("widgetId", -1)
            DebugLog.log("TimesUpFullScreenActivity", false, "onReceive :: widgetId = $id")
            intent.putExtra("appWidgetId", id)
            sendBroadcast(intent)
        } else {
            // The app alert resets and saves the shared Timer, posts a refresh message to the
            // timer screen if its handler exists, and sends a local close broadcast.
            Timer.getTimer().reset(this)
                .saveToPrefs(PrefsManager.getinstance(this).sharedPreferences)
            val msg = Message()
            msg.obj = "com.motorola.cn.deskclock.refreshTimerFragmentUI"
            UiRefreshHandler.instance?.sendMessage(msg)
            Logger.debug("TimesUpFullScreenActivity", "resetTimer widgetId == $widgetId")
            val bi = Intent("com.motorola.clitimer.action.close")
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(bi)
        }
        overridePendingTransition(0, 0)
    }

    /**
     * -1 means no baseline angle has been recorded yet; handleAngle stores the first usable
     * reading and never updates it afterwards.
     */
    private var lastAngle = -1
    /**
     * Handles only hinge-angle events and truncates the float value, e.g. 47.9 becomes 47.
     */
    private val sensorListener: SensorEventListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent?) {
            if (event != null && event.sensor != null && event.sensor.type == Sensor.TYPE_HINGE_ANGLE) {
                val angle = event.values[0].toInt()
                onAngleChanged(this@TimesUpFullScreenActivity, angle)
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }

    /**
     * System bars are hidden again on every resume, since they can reappear while the activity is
     * paused.
     */
    override fun onResume() {
        super.onResume()
        SystemUiUtils.setSystemBarsVisible(this, false)
        SystemUiUtils.applyImmersive(this)
    }

    override fun shouldUseDefaultTheme(): Boolean {
        return false
    }

    private fun onAngleChanged(activity: TimesUpFullScreenActivity, angle: Int) {
        activity.handleAngle(angle)
    }

    // Dismisses the alert once the hinge moves away from its first reported angle.
    private fun handleAngle(angle: Int) {
        // Readings of exactly 0 or 180, the first usable reading and any reading equal to it never
        // dismiss.
        Logger.debug("TimesUpFullScreenActivity", "angle:$angle")
        Logger.debug("TimesUpFullScreenActivity", "isShowInCli:$cliDisplay")
        if (timerReset) {
            return
        }
        if (angle != 0 && angle != 180) {
            if (lastAngle == -1) {
                lastAngle = angle
                return
            }
            if (lastAngle == angle) {
                return
            }
            // On a cli display, Juno dismisses at 80 degrees or more and other devices at any
            // angle of 1 or more.
            if (cliDisplay) {
                if (angle >= if (DeviceUtils.isJuno()) 80 else 1) {
                    resetTimer()
                    finish()
                    NotificationHelper.dismissTimesUpNotification(this)
                }
            }
            // On the main display, closing to 50 degrees or less dismisses, e.g. a baseline of 120
            // followed by 45.
            if (!cliDisplay) {
                if (angle <= 50) {
                    resetTimer()
                    finish()
                    NotificationHelper.dismissTimesUpNotification(this)
                }
            }
        }
    }

    /**
     * Lets the alert show over the keyguard, wake the screen and keep it on; onDestroy clears the
     * same flags.
     */
    private fun initWindowAttribute() {
        val window = window
        window.addFlags(
             WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
             or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
             or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
             or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        SystemUiUtils.setLayoutInCutout(window)
    }

    private val MISSEDTIMEOUT_MESSAGE_ID = 292
    /**
     * Runs finishWithMissedTimer for this activity, which marks the timer as missed before
     * closing.
     */
    private val pendingRunnable = Runnable {
        finishWithMissedTimer(
            this@TimesUpFullScreenActivity
        )
    }

    /**
     * Holds the activity weakly so a queued message does not keep it alive; only messages whose
     * what equals MESSAGE_ID (291) reset the timer and close.
     */
    private class TimesUpHandler(activity: TimesUpFullScreenActivity) : Handler() {
        private val activityRef: WeakReference<TimesUpFullScreenActivity> = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            if (getMessageId() == msg.what) {
                TimerLog.logCaller()
                activityRef.get()!!.resetTimer()
                activityRef.get()!!.finish()
            }
        }
    }

    companion object {
        private var MESSAGE_ID = 291
        fun getMessageId(): Int {
            return MESSAGE_ID
        }

        /**
         * timerMissed is set before finish so that onDestroy, which runs later, sends the
         * timer_missed broadcast.
         */
        private fun finishWithMissedTimer(activity: TimesUpFullScreenActivity) {
            activity.timerMissed = true
            activity.finish()
            activity.resetTimer()
            activity.overridePendingTransition(0, 0)
        }
    }
}
