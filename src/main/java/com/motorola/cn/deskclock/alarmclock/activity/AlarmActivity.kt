/*
 * Shows a full-screen alarm alert over the lock screen for one alarm instance, whose id comes from
 * the launching intent's data URI. onCreate loads that AlarmInstance, computes canSnooze, inflates
 * a layout chosen by display type, then wires views and registers two broadcast receivers. Every
 * way of ending the alert goes through snoozeAlarm or dismissAlarm, which hand the instance to
 * AlarmInstanceManager: dragging the stop view, tapping the venus buttons, volume or headset keys,
 * screen off, HALL_NEAR or local broadcasts. canSnooze is shared state that picks between snoozing
 * and dismissing, and it is recomputed before each broadcast is handled.
 */
package com.motorola.cn.deskclock.alarmclock.activity

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.alarm.db.AlarmInstance
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.motorola.cn.deskclock.BasePermissionActivity
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.alarmclock.AlarmInstanceManager
import com.motorola.cn.deskclock.alarmclock.uitls.AlarmUtils
import com.motorola.cn.deskclock.alarmclock.uitls.ClockInfoAnimator
import com.motorola.cn.deskclock.alarmclock.uitls.DayOfWeekUtils
import com.motorola.cn.deskclock.alarmclock.widget.GragLinearLayout
import com.motorola.cn.deskclock.mode.AnimationUtils2
import com.motorola.cn.deskclock.utils.DeviceUtils
import com.motorola.cn.deskclock.utils.FeatureFlags
import com.motorola.cn.deskclock.utils.SystemUiUtils
import com.motorola.cn.deskclock.utils.TimeTextHelper
import logging.DebugLog
import logging.Logger
import repository.AlarmRepository
import java.lang.reflect.InvocationTargetException
import java.util.Calendar
import kotlin.math.abs

class AlarmActivity : BasePermissionActivity(), GragLinearLayout.PullListener {

    companion object {
    }

    private var isCliDisplay = false
    private val viewModel: AlarmViewModel by viewModels()

    private var contentView: View? = null
    private var timeText: TextView? = null
    private var localeText: TextView? = null
    private var alarmText: TextView? = null
    private var snoozeText: TextView? = null
    private var stopView: GragLinearLayout? = null
    private var alarmLayout: RelativeLayout? = null
    private var iconView: ImageView? = null
    private var snoozeAnimView: LottieAnimationView? = null
    private var dismissAnimView: LottieAnimationView? = null
    private var venusSnoozeIcon: LottieAnimationView? = null
    private var venusStopBtn: FrameLayout? = null
    private var venusSnoozeBtn: FrameLayout? = null
    /**
     * Wall-clock time of onCreate, used by the screen-off handler to ignore screen-off events that
     * arrive within 2000 ms of launch; reset to 0 in onDestroy.
     */
    private var startTime: Long = 0
    private var stopViewWidth = 0
    /**
     * True when this alarm may still be snoozed; decides whether each trigger snoozes or dismisses
     * and whether leftward drags are accepted.
     */
    private var canSnooze = true
    /**
     * Latches after the first HALL_NEAR broadcast so that repeated events snooze or dismiss only
     * once.
     */
    private var hallNear = false
    private var alarmState = -1
    private var iconWidth = 0
    /**
     * Furthest the stop view may travel either side of its start, in pixels; set in initViews, and
     * its integer half is the snooze/dismiss threshold.
     */
    private var moveDistanceMax = 0
    private var stopViewMargin = 0
    private var initialTranslationX = 0f
    /**
     * Snoozing needs both the instance's needSnooze flag equal to 1 and remaining snoozes
     * according to AlarmInstanceManager for this rowId and snoozeTimes; requires alarmData to be
     * non-null.
     */
    private fun adjustSnoozeButtonState() {
        DebugLog.verbose("AlarmActivity", false, "mInstance = " + alarmData)
        canSnooze = alarmData!!.needSnooze == 1 && AlarmInstanceManager.hasSnoozeRemaining(this, alarmData!!.rowId, alarmData!!.snoozeTimes)
        DebugLog.verbose("AlarmActivity", false, "adjustSnoozeButtonState :: isSnoozeValue = $canSnooze")
    }

    /**
     * Slides the stop view from begin to end over 200 ms with an accelerating curve, drawing it on
     * a hardware layer while it moves.
     */
    private fun animateStopView(begin: Float, end: Float) {
        stopView!!.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        val propertyValuesHolder = PropertyValuesHolder.ofFloat("translationX", begin, end)
        val objectAnimator = ObjectAnimator.ofPropertyValuesHolder(stopView!!, propertyValuesHolder).setDuration(
            200L
        )
        objectAnimator.interpolator = AccelerateInterpolator()
        objectAnimator.start()
    }

    /**
     * Marks the alert dismissed, records the dismiss state for the loaded instance if there is
     * one, then closes the activity.
     */
    private fun dismissAlarm() {
        dismissed = true
        alarmData?.let {
            AlarmInstanceManager.setDismissState(this, it)
        }
        finish()
    }

    /**
     * Requires alarmData to be loaded and canSnooze computed first, because the snooze/dismiss
     * visuals and the time text are built from them.
     */
    private fun initViews() {
        timeText = findViewById(R.id.tv_alarm_time)
        localeText = findViewById(R.id.alarm_locale_tv)
        alarmText = findViewById(R.id.tv_alarm_text)
        snoozeText = findViewById(R.id.tv_snooze_text)
        stopView = findViewById(R.id.imageView_stop)
        alarmLayout = findViewById(R.id.rl_alarm)
        iconView = findViewById(R.id.iv_image)
        snoozeAnimView = findViewById(R.id.llav_snooze_and_dismiss)
        dismissAnimView = findViewById(R.id.llav_dismiss)
        stopView?.setOnPullListener(this)
        // Drag track width depends on display: cli display (with its own maven size), normal
        // multi-window, or the default size; iconWidth below follows the same branches.
        stopViewWidth = when {
            DeviceUtils.isCliDisplay(this@AlarmActivity) -> {
                if (DeviceUtils.isMaven()) {
                    resources.getDimensionPixelSize(R.dimen.grag_linear_width_maven_cli)
                } else {
                    resources.getDimensionPixelSize(R.dimen.grag_linear_width_cli)
                }
            }
            FeatureFlags.isMultiWindowNormal(this) -> resources.getDimensionPixelSize(R.dimen.grag_linear_layout_width_in_multi_window)
            else -> resources.getDimensionPixelSize(R.dimen.grag_linear_width)
        }
        iconWidth = when {
            DeviceUtils.isCliDisplay(this@AlarmActivity) -> {
                if (DeviceUtils.isMaven()) {
                    resources.getDimensionPixelSize(R.dimen.grag_linear_layout_image_width_maven_cli)
                } else {
                    resources.getDimensionPixelSize(R.dimen.grag_linear_layout_image_width)
                }
            }
            FeatureFlags.isMultiWindowNormal(this) -> resources.getDimensionPixelSize(R.dimen.grag_linear_layout_image_width_juno_cli)
            else -> resources.getDimensionPixelSize(R.dimen.grag_linear_layout_image_width)
        }

        stopViewMargin = resources.getDimensionPixelSize(R.dimen.grag_linear_layout_margin)
        // Example: width 300, icon 60, margin 10 gives 150 - 30 - 10 = 110, so the threshold half
        // is 55.
        moveDistanceMax = stopViewWidth / 2 - iconWidth / 2 - stopViewMargin
        initialTranslationX = stopView!!.translationX
        // 设置动画颜色
        ClockInfoAnimator(snoozeAnimView!!, true).applyColors()
        // The true/false second argument tells ClockInfoAnimator which of the two animations it is
        // colouring.
        ClockInfoAnimator(dismissAnimView!!, false).applyColors()
        //venus机型相关
        venusSnoozeBtn = findViewById(R.id.venus_snooze_btn)
        venusSnoozeIcon = findViewById(R.id.venus_snooze_icon)

        // With snooze available, the snooze animation shows and the venus snooze icon loops;
        // otherwise the dismiss-only animation shows and the venus icon is disabled, recoloured
        // and faded to 0.12 alpha without playing.
        if (canSnooze) {
            snoozeAnimView?.visibility = View.VISIBLE
            dismissAnimView?.visibility = View.GONE
            snoozeText?.setTextColor(resources.getColor(R.color.alarm_bottom_text, null))
            venusSnoozeBtn?.isEnabled = true
            venusSnoozeIcon?.let {
                it.isEnabled = true
                it.repeatCount = LottieDrawable.INFINITE
                AnimationUtils2.setAnimationColor(this, it, android.R.color.system_accent1_0)
                AnimationUtils2.playAnimation(it, "venus_alarm_animation.json")
            }
        } else {
            snoozeAnimView?.visibility = View.GONE
            dismissAnimView?.visibility = View.VISIBLE
            snoozeText?.setTextColor(resources.getColor(R.color.alarm_bottom_text_color, null))
            venusSnoozeBtn?.isEnabled = false
            venusSnoozeIcon?.let {
                it.isEnabled = false
                AnimationUtils2.setAnimationColor(this, it, android.R.color.system_neutral1_50)
                it.alpha = 0.12f
                it.setAnimation("venus_alarm_animation.json")
            }
        }
        // Shows the alarm's own hour and minute at launch; the TIME_TICK handler later replaces it
        // with the current clock time.
        timeText?.text = DayOfWeekUtils.formatTime(this, alarmData!!.hour, alarmData!!.minutes)
        // In 12-hour mode, hour 12 through 23 shows the pm string and 0 through 11 shows am, e.g.
        // hour 12 gives pm.
        if (!TimeTextHelper.is24HourFormat(this)) {
            localeText?.text =
                if (alarmData!!.hour >= 12) {
                    resources.getString(R.string.date_pm)
                } else {
                    resources.getString(R.string.date_am)
                }
            localeText?.visibility = View.VISIBLE
        } else {
            localeText?.visibility = View.GONE
        }

        // A null or empty label falls back to the generic alarm string; a real label is selected
        // so the TextView can scroll it if it is too long.
        if (alarmData!!.label == null || alarmData!!.label == "") {
            alarmText?.text = resources.getString(R.string.menu_alarm)
        } else {
            alarmText?.text = alarmData!!.label
            alarmText?.isSelected = true
        }
        // findViewById returns null when the inflated layout lacks these ids, so the ?. calls
        // leave the venus buttons unwired on other layouts.
        venusSnoozeBtn?.setOnClickListener { snoozeAlarm() }
        venusStopBtn = findViewById(R.id.venus_stop_btn)
        venusStopBtn?.setOnClickListener { dismissAlarm() }

    }

    /**
     * System events go to screenReceiver; alarm state changes sent inside the app through
     * LocalBroadcastManager go to localReceiver.
     */
    private fun registerReceivers() {
        val screenFilter = IntentFilter()
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF)
        screenFilter.addAction("android.intent.action.HALL_NEAR")
        screenFilter.addAction("com.motorola.cn.deskclock.ALARMACTIVITY_FINISH")
        screenFilter.addAction(Intent.ACTION_TIME_TICK)
        registerReceiver(screenReceiver, screenFilter, RECEIVER_NOT_EXPORTED)

        val localFilter = IntentFilter()
        localFilter.addAction("com.android.deskclock.ALARM_DONE")
        localFilter.addAction("com.android.deskclock.ALARM_SNOOZE")
        localFilter.addAction("com.android.deskclock.ALARM_DISMISS")
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, localFilter)
    }

    /**
     * Each unregister is wrapped on its own, so if onCreate finished early and never registered,
     * the exception from one call is logged and the other still runs.
     */
    private fun unregisterReceivers() {
        try {
            unregisterReceiver(screenReceiver)
        } catch (e: Exception) {
            DebugLog.error("AlarmActivity", false, "unregisterAlarmReceiver, $e")
        }
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver)
        } catch (e: Exception) {
            DebugLog.error("AlarmActivity", false, "unregisterAlarmLocalReceiver, $e")
        }
    }

    /**
     * Handles screen off, HALL_NEAR, the finish request and the minute tick; screen off and
     * HALL_NEAR snooze when possible and otherwise dismiss.
     */
    private val screenReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            DebugLog.debug("AlarmActivity", false, "onReceive :: $intent")
            // Refreshes canSnooze before acting so the choice between snooze and dismiss uses the
            // current snooze count.
            adjustSnoozeButtonState()
            val action = intent.action
            if (action == null) {
                DebugLog.debug("AlarmActivity", false, "Unknown broadcast in AlarmActivity: $action")
                return
            }
            when (action) {
                Intent.ACTION_SCREEN_OFF -> {
                    // Example: screen off 1500 ms after onCreate is ignored; at 2500 ms it snoozes
                    // or dismisses.
                    val duration = System.currentTimeMillis() - startTime
                    DebugLog.info("AlarmActivity", true, "screen off :: duration: $duration")
                    if (duration < 2000) {
                        return
                    }
                    if (canSnooze) {
                        DebugLog.info("AlarmActivity", true, "screen off to snooze")
                        snoozeAlarm()
                    } else {
                        DebugLog.info("AlarmActivity", true, "screen off to dismiss")
                        dismissAlarm()
                    }
                }
                Intent.ACTION_TIME_TICK -> {
                    // Each minute tick rewrites the big clock with the current hour and minute;
                    // the am/pm text is rewritten only in 12-hour mode.
                    val calendar = Calendar.getInstance()
                    val hour = calendar[Calendar.HOUR_OF_DAY]
                    val minute = calendar[Calendar.MINUTE]
                    DebugLog.verbose(
                        "AlarmActivity", false, "ACTION_TIME_TICK :: hour = " + hour + "  minute = "
                                + minute
                    )
                    // Returns without updating if the views were never bound.
                    val timeTextView = timeText ?: return
                    timeTextView.text = DayOfWeekUtils.formatTime(this@AlarmActivity, hour, minute)
                    if (!TimeTextHelper.is24HourFormat(this@AlarmActivity)) {
                        localeText?.text = resources.getString(if (hour >= 12) R.string.date_pm else R.string.date_am)
                    }
                }
                "android.intent.action.HALL_NEAR" -> {
                    if (hallNear) {
                        return
                    }
                    hallNear = true
                    if (canSnooze) {
                        DebugLog.info("AlarmActivity", true, "HALL NEAR to snooze")
                        snoozeAlarm()
                    } else {
                        DebugLog.info("AlarmActivity", true, "HALL NEAR to dismiss")
                        dismissAlarm()
                    }
                }
                "com.motorola.cn.deskclock.ALARMACTIVITY_FINISH" -> {
                    DebugLog.info("AlarmActivity", false, "AlarmAlertDialogScreen start , finish AlarmAcvitiy")
                    finish()
                }
                else -> {
                    DebugLog.debug("AlarmActivity", false, "Unknown broadcast in AlarmActivity: $action")
                }
            }
        }
    }

    /**
     * ALARM_DONE only closes the screen; ALARM_SNOOZE acts only while snoozing is allowed;
     * ALARM_DISMISS always dismisses.
     */
    private val localReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            DebugLog.debug("AlarmActivity", false, "onReceive :: $intent")
            adjustSnoozeButtonState()
            val action = intent.action
            if (action == null) {
                DebugLog.debug("AlarmActivity", false, "Unknown broadcast in AlarmActivity: $action")
                return
            }
            when (action) {
                "com.android.deskclock.ALARM_DONE" -> {
                    DebugLog.info("AlarmActivity", true, "ALARM_DONE_ACTION")
                    finish()
                }
                "com.android.deskclock.ALARM_SNOOZE" -> {
                    if (canSnooze) {
                        DebugLog.info("AlarmActivity", true, "snooze action to snooze")
                        snoozeAlarm()
                    }
                }
                "com.android.deskclock.ALARM_DISMISS" -> {
                    DebugLog.info("AlarmActivity", true, "dismiss action to dismiss")
                    dismissAlarm()
                }
                else -> {
                    DebugLog.debug("AlarmActivity", false, "Unknown broadcast in AlarmActivity: $action")
                }
            }
        }
    }

    /**
     * Past half of moveDistanceMax the icon switches to the done image; alpha is the magnitude of
     * toInt as computed in onPullMoved.
     */
    private fun updateIconForDrag(transX: Float, toInt: Float) {
        if (abs(transX) > (moveDistanceMax / 2).toFloat()) {
            iconView!!.setImageResource(R.drawable.ic_done_alarm)
            iconView!!.alpha = abs(toInt)
        } else {
            iconView!!.setImageResource(R.drawable.ic_bottom_alarm)
            iconView!!.alpha = abs(toInt)
        }
    }

    /**
     * The flag passed is false only on a venus device showing the cli display.
     */
    private fun snoozeAlarm() {
        val fromPad =
            !DeviceUtils.isVenus() || !DeviceUtils.isCliDisplay(this)
        AlarmInstanceManager.setSnoozeState(this, alarmData!!, fromPad)
    }

    /**
     * Uses !!, so it must only run after initViews has bound both animation views.
     */
    private fun pauseAnimations() {
        snoozeAnimView!!.pauseAnimation()
        dismissAnimView!!.pauseAnimation()
    }

    /**
     * Only running animations are touched: each is rewound to progress 0 and then cancelled.
     */
    private fun resetAnimations() {
        snoozeAnimView?.apply {
            if (isAnimating) {
                progress = 0f // 将进度重置为初始值
                cancelAnimation()
            }
        }
        dismissAnimView?.apply {
            if (isAnimating) {
                progress = 0f // 将进度重置为初始值
                cancelAnimation()
            }
        }
    }

    private var dismissed = false
    /**
     * The instance being alerted; null until onCreate loads it, and a null result there finishes
     * the activity.
     */
    private var alarmData: AlarmInstance? = null
    private var alarmId = 0
    override fun finish() {
        super.finish()
    }

    /**
     * Left empty so the back key cannot close the alert without snoozing or dismissing.
     */
    override fun onBackPressed() {}

    /**
     * Order matters: alarmData must load before adjustSnoozeButtonState, which must run before
     * initViews, and receivers are registered last so their handlers always find a loaded
     * instance.
     */
    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        // Requests screen-on and show-when-locked both through the activity setters and through
        // the matching window flags.
        setTurnScreenOn(true)
        setShowWhenLocked(true)
        val window = window
        window.addFlags(
            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
        )
        SystemUiUtils.setLayoutInCutout(window)
        // Calls the hidden Window.addPrivateFlags by reflection; any of the four caught failures
        // is only logged and startup continues.
        try {
            val layoutParamsClass = Class.forName("android.view.Window")
            val addPrivateFlagsMethod =
                layoutParamsClass.getDeclaredMethod("addPrivateFlags", Int::class.javaPrimitiveType)
            addPrivateFlagsMethod.invoke(window, 0x40000000)
        } catch (e: NoSuchMethodException) {
            DebugLog.error("AlarmActivity", true, e.toString())
        } catch (e: InvocationTargetException) {
            DebugLog.error("AlarmActivity", true, e.toString())
        } catch (e: ClassNotFoundException) {
            DebugLog.error("AlarmActivity", true, e.toString())
        } catch (e: IllegalAccessException) {
            DebugLog.error("AlarmActivity", true, e.toString())
        }

        startTime = System.currentTimeMillis()

        // Get the AlarmInstance from the intent.
        val intent = intent
        // Each early exit finishes before registerReceivers, which is why unregisterReceivers
        // tolerates failures.
        if (intent == null) {
            DebugLog.error("AlarmActivity", true, "intent = null")
            finish()
            return
        }
        val uri = intent.data
        Logger.log("AlarmActivity", "onCreate :: uri = $uri")
        if (uri == null) {
            DebugLog.error("AlarmActivity", true, "uri = null")
            finish()
            return
        }
        // The instance id is parsed from the data URI and used to read the instance from
        // AlarmRepository.
        alarmId = AlarmUtils.getInstanceId(uri).toInt()
        alarmData = AlarmRepository(this).getInstanceById(alarmId)
        if (alarmData == null) {
            DebugLog.error("AlarmActivity", true, "mInstance = null")
            finish()
            return
        }
        adjustSnoozeButtonState()
        if (!resources.getBoolean(R.bool.config_rotateAlarmAlert)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
        }
        // On the cli display, juno devices get a numeric orientation value and other devices get
        // unspecified; every other display is locked to portrait.
        requestedOrientation = if (DeviceUtils.isCliDisplay(this)) {
            if (DeviceUtils.isJuno()) 17 else ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Layout choice: cli display uses the venus, maven or generic external layout; otherwise
        // multi-window or the normal lock-screen layout.
        contentView = if (DeviceUtils.isCliDisplay(this)) {
            if (DeviceUtils.isVenus()) {
                View.inflate(this, R.layout.layout_lock_screen_in_venus, null)
            } else if (DeviceUtils.isMaven()) {
                View.inflate(this, R.layout.activity_external_lock_screen_maven, null)
            } else {
                View.inflate(this, R.layout.activity_external_lock_screen, null)
            }

        } else if (FeatureFlags.isMultiWindowNormal(this)) {
            //多窗口模式下的锁屏界面
            View.inflate(this, R.layout.activity_lock_screen_in_multi_window, null)
        } else {
            View.inflate(this, R.layout.activity_lock_screen, null)
        }
        setContentView(contentView)

        initViews()
        registerReceivers()
        isCliDisplay = DeviceUtils.isCliDisplay(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        DebugLog.debug("AlarmActivity", false, "onDestroy")
        // Clears the same four window flags that onCreate added.
        window.clearFlags(
            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
        )
        unregisterReceivers()
        startTime = 0
        // Stops any animation still running as the activity goes away.
        resetAnimations()
    }

    /**
     * Volume up, volume down and the headset hook all snooze when possible, otherwise dismiss, and
     * return true so the key is consumed; other keys go to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            // Volume keys snooze or dismiss the alarm
            KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> {
                if (canSnooze) {
                    DebugLog.info("AlarmActivity", true, "volume button to snooze")
                    snoozeAlarm()
                } else {
                    DebugLog.info("AlarmActivity", true, "volume button to dismiss")
                    dismissAlarm()
                }
                true
            }
            KeyEvent.KEYCODE_HEADSETHOOK -> {
                DebugLog.info("AlarmActivity", false, "lockscreen on headsethook clicked")
                if (canSnooze) {
                    DebugLog.info("AlarmActivity", true, "volume button to snooze")
                    snoozeAlarm()
                } else {
                    DebugLog.info("AlarmActivity", true, "volume button to dismiss")
                    dismissAlarm()
                }
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Returns false to the BasePermissionActivity hook of the same name.
     */
    override fun shouldUseDefaultTheme(): Boolean {
        return false
    }

    /**
     * Reapplies the navigation bar and status icon settings on every resume.
     */
    override fun onResume() {
        super.onResume()
        SystemUiUtils.setNavbarTransparent(this)
        SystemUiUtils.setDarkStatusIcon(this, false)
    }


    /**
     * delY is added to the current horizontal translation; moves that would reach or pass plus or
     * minus moveDistanceMax are dropped, not clamped, e.g. with max 110, translation 100 plus 15
     * gives 115 and the view stays at 100.
     */
    override fun onPullMoved(delY: Float, leftDistance: Float) {
        val transX = stopView!!.translationX + delY
        // 边界检测，确保横坐标移动范围不会超出左右边框
        if (transX > -moveDistanceMax && transX < moveDistanceMax) {
            DebugLog.info(
                "MainActivity", true,
                "transX ===：$transX   , leftDistance == $leftDistance    , moveDistanceMax = $moveDistanceMax"
            )
            // Example with max 110 (half 55): leftDistance 0 gives 1, 55 gives 0, 110 gives -1, so
            // the icon alpha fades to 0 at the midpoint and back to 1 at the edge.
            val toInt: Float = (((moveDistanceMax / 2).toFloat()) - abs(leftDistance)) / (moveDistanceMax / 2).toFloat()
            DebugLog.info("MainActivity", true, "toInt ===：$toInt")
            if (canSnooze) {
                stopView!!.translationX = transX
                updateIconForDrag(transX, toInt)
            } else {
                // Without snooze, only drags with positive leftDistance move the view, so the
                // snooze side cannot be reached.
                if (leftDistance > 0) { //向右移动
                    stopView!!.translationX = transX
                    updateIconForDrag(transX, toInt)
                }
            }
        }
    }

    /**
     * Decides the outcome from the total drag: past half of moveDistanceMax it commits, otherwise
     * the view animates back to 0 and the animations pause.
     */
    override fun onPullReleased(moveDistance: Float) {
        // Example with max 110: release at -80 slides from -80 to -110 and snoozes; release at 130
        // is clamped to 110 and dismisses; release at 40 springs back.
        if (canSnooze) {
            // 手指松开后，判断是否越过中间点，并记录方向
            if (abs(moveDistance) > (moveDistanceMax / 2).toFloat()) {
                //左边稍后提醒
                (if (moveDistance < 0.0f) {
                    (if (abs(moveDistance) >= moveDistanceMax.toFloat()) (-moveDistanceMax).toFloat() else moveDistance).let {
                        // Animation starts at the release point, clamped to -moveDistanceMax, and
                        // ends at the left edge.
                        animateStopView(
                            it,
                            -moveDistanceMax.toFloat()
                        )
                    }
                    snoozeAlarm()
                } else {
                    (if (abs(moveDistance) >= moveDistanceMax) moveDistanceMax else moveDistance).let {
                        // Animation starts at the release point, clamped to moveDistanceMax, and
                        // ends at the right edge.
                        animateStopView(
                            it.toFloat(),
                            moveDistanceMax.toFloat()
                        )
                    }
                    dismissAlarm()
                })
                iconView!!.setImageResource(R.drawable.ic_done_alarm)
                resetAnimations()
            } else {
                animateStopView(moveDistance, 0f)
                iconView!!.setImageResource(R.drawable.ic_bottom_alarm)
                pauseAnimations()
            }

        } else {
            // 手指松开后，判断是否越过中间点，并记录方向
            if (moveDistance < 0.0f) {
                // A leftward release in dismiss-only mode neither animates nor dismisses; it only
                // pauses the animations.
                pauseAnimations()
            } else {
                // Dismiss-only mode commits only past half of moveDistanceMax to the right, with
                // the same clamping as the snooze case.
                if (abs(moveDistance) > (moveDistanceMax / 2).toFloat()) {
                    (if (abs(moveDistance) >= moveDistanceMax.toFloat()) moveDistanceMax.toFloat() else moveDistance).let {
                        animateStopView(
                            it,
                            moveDistanceMax.toFloat()
                        )
                    }
                    iconView!!.setImageResource(R.drawable.ic_done_alarm)
                    resetAnimations()
                    dismissAlarm()
                } else {
                    animateStopView(moveDistance, 0f)
                    iconView!!.setImageResource(R.drawable.ic_bottom_alarm)
                    pauseAnimations()
                }
            }
        }
        // The icon's alpha, faded during the drag, goes back to fully opaque whatever the outcome.
        iconView!!.alpha = 1f
    }

    /**
     * Rewinds and stops any running animation as soon as a drag begins.
     */
    override fun onPullStarted() {
        resetAnimations()
    }

    /**
     * Returns null until initViews has bound the time view.
     */
    fun getTimeText(): TextView? {
        return timeText
    }

}
