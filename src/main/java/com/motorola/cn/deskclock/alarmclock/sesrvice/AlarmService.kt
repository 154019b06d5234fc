/*
 * Keeps one alarm instance firing at a time. onStartCommand takes the instance id from the intent
 * data and starts, stops or snoozes that instance according to the intent action. Starting loads
 * the instance from AlarmRepository, marks any instance already firing as missed, and keeps the
 * new one in firingInstance. It then registers call-state listening, starts audio after a 1200 ms
 * delay and shows either the full-screen activity or a notification. Audio-focus changes,
 * call-state handlers, broadcast receivers and the hinge-angle sensor all read firingInstance and
 * the shared flags to pause, resume, snooze or dismiss the alarm. onCreate registers the receivers
 * and the sensor; onDestroy silences audio, sends the done broadcast and unregisters everything.
 */
package com.motorola.cn.deskclock.alarmclock.sesrvice

import android.Manifest
import android.app.ActivityManager
import android.app.KeyguardManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioManager
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import android.provider.Settings
import android.telephony.PhoneStateListener
import android.telephony.TelephonyCallback
import android.telephony.TelephonyCallback.CallStateListener
import android.telephony.TelephonyManager

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.alarm.db.AlarmInstance
import com.motorola.cn.deskclock.AsyncHandlerHelper
import com.motorola.cn.deskclock.alarmclock.AlarmClockController
import com.motorola.cn.deskclock.alarmclock.AlarmInstanceManager
import com.motorola.cn.deskclock.alarmclock.AlarmKlaxon
import com.motorola.cn.deskclock.alarmclock.AlarmNotifier
import com.motorola.cn.deskclock.alarmclock.activity.AlarmActivity
import com.motorola.cn.deskclock.alarmclock.uitls.AlarmUtils
import com.motorola.cn.deskclock.alarmclock.uitls.DeviceUtils2
import com.motorola.cn.deskclock.utils.PermissionUtil
import logging.DebugLog
import logging.Logger
import repository.AlarmRepository
import kotlin.math.absoluteValue

/**
 * Implements the focus listener so that startRinging can pass this service to requestAudioFocus
 * and stopRinging can release the same request with abandonAudioFocus.
 */
class AlarmService : Service(), AudioManager.OnAudioFocusChangeListener {
    /**
     * Local variable to keep the alarm firing instance.
     * It's initialized when alarm starts, and set to null when alarm stops.
     */
    private var firingInstance: AlarmInstance? = null

    /** whether alarm boot by poweroff  */
    private var isPoweroff = false

    private var sensorManager: SensorManager? = null
    private var sensor: Sensor? = null
    /**
     * -1 means no baseline yet. handleAngle stores the first accepted hinge reading here, and no
     * other line writes it, so every later reading is compared against that same baseline.
     */
    private var lastAngle = -1
    /**
     * Makes handleAngle drop the first hinge event delivered after registerSensor runs in
     * onCreate, before any baseline is taken.
     */
    private var skipFirstReading = true
    private var audioManager: AudioManager? = null
    /**
     * Both kinds of focus loss call stopAlarmState with false. Regaining focus goes through
     * startRinging, which checks the alarm volume, the call and ringer state, whether AlarmKlaxon
     * is playing and firingInstance before it rings again. Any other focus change, such as a duck
     * request, is ignored.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ->                 // Pause playback
            {
                DebugLog.info(logTag, true, "audio focus Loss transient")
                AlarmKlaxon.stopAlarmState(this, false)
            }

            AudioManager.AUDIOFOCUS_GAIN                         // Resume playback
            -> {
                DebugLog.info(logTag, true, "audio focus Gain")
                startRinging()
            }

            AudioManager.AUDIOFOCUS_LOSS ->                 // Stop playback
            {
                DebugLog.info(logTag, true, "audio focus Loss")
                AlarmKlaxon.stopAlarmState(this, false)
            }

            else -> {}
        }
    }

    /**
     * Call-state handler used from Android 12 on. It is created in onCreate only on those versions
     * and registered by registerTelephony on the main executor, so it runs on the same thread as
     * the receivers. RINGING and OFFHOOK quiet the alarm and increment callCount; IDLE resumes
     * only when callCount is above zero.
     */
    inner class CallStateCallback : TelephonyCallback(), CallStateListener {

        override fun onCallStateChanged(state: Int) {
            when (state) {
                TelephonyManager.CALL_STATE_IDLE -> {
                    DebugLog.info(logTag, false, "MyTelephonyCallBack :: TelephonyManager.CALL_STATE_IDLE")
                    DebugLog.info(logTag, false, "MyTelephonyCallBack :: count == $callCount" )
                    // callCount is reset only in onDestroy, so once a call has been seen, every
                    // later IDLE resumes ringing and re-shows the alarm UI. Example: RINGING sets
                    // it to 1, OFFHOOK to 2, and the following IDLE restarts the alarm; an IDLE
                    // with callCount 0 does nothing.
                    if (callCount > 0) {
                        startRinging()
                        showAlarmActivity(this@AlarmService, firingInstance, isPoweroff, resolveAlarmClass())
                    }
                }
                TelephonyManager.CALL_STATE_OFFHOOK -> {
                    DebugLog.info(logTag, false, "MyTelephonyCallBack :: TelephonyManager.CALL_STATE_OFFHOOK")
                    AlarmKlaxon.stopAlarmState(this@AlarmService, false)
                    callCount++
                    DebugLog.info(logTag, false, "MyTelephonyCallBack :: count == $callCount" )
                }
                TelephonyManager.CALL_STATE_RINGING -> {
                    DebugLog.info(logTag, false, "MyTelephonyCallBack :: TelephonyManager.CALL_STATE_RINGING")
                    AlarmKlaxon.stopAlarm(this@AlarmService)
                    callCount++
                    DebugLog.info(logTag, false, "MyTelephonyCallBack :: count == $callCount" )
                }
            }
        }
    }

    /**
     * Stays null below Android 12, where phoneStateListener is used instead; register and
     * unregister touch it only through a null-safe let.
     */
    private var telephonyCallback: CallStateCallback? = null
    private var telephonyManager: TelephonyManager? = null
    /**
     * Guards registerTelephony and unregisterTelephony, so repeated calls from startAlarm,
     * stopRinging and onDestroy register or remove the listener at most once per state change.
     */
    private var telephonyRegistered = false


    /** Whether the alarm receivers are registered.  */
    private var receiverRegistered = false
    /**
     * Set when handleAngle dismisses the alarm. From then on every hinge reading is ignored for
     * the rest of this service instance, so one fold cannot dismiss twice.
     */
    private var dismissing = false
    /**
     * Number of RINGING and OFFHOOK events seen by either call-state handler; only whether it is
     * above zero matters.
     */
    private var callCount: Int = 0

    /**
     * Stops alarm audio and releases the audio focus.
     */
    @Suppress("DEPRECATION")
    private fun stopRinging() {
        // With nothing firing, no audio is silenced and audio focus is not abandoned; onDestroy
        // still calls unregisterTelephony on its own afterwards.
        if (firingInstance == null) {
            DebugLog.warn(logTag, true,"stopRinging :: There is no current alarm to stop")
            return
        }
        DebugLog.verbose(logTag, false,"stopRinging :: instance id = ${firingInstance!!.rowId}")
        // Stop audio playing
        AlarmKlaxon.silenceAlarm(this)

        // Removing the call-state listener here keeps a later IDLE event from restarting audio for
        // an instance that has been stopped.
        unregisterTelephony()

        // Once this is cleared, startRinging, ringRunnable, the receivers and handleAngle all
        // treat the service as having no firing alarm. startAlarm relies on it being cleared
        // before it assigns a new instance.
        firingInstance = null
        if (audioManager != null) {
            audioManager!!.abandonAudioFocus(this)
        }
    }



    /**
     * The service is only started through onStartCommand; binding is not supported.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Runs before any onStartCommand, so audioManager and telephonyManager are set before
     * startRinging and registerTelephony dereference them with !!.
     */
    override fun onCreate() {
        super.onCreate()
        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        AlarmClockController.registerController(this)
        registerSensor()
        registerReceivers()

        // TelephonyCallback exists only from Android 12, so the callback object is created only
        // there; the null check keeps a single instance if this code runs again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (telephonyCallback == null) {
                telephonyCallback = CallStateCallback()
            }
        }
        telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
    }

    /**
     * stopRinging runs while the receivers are still registered and before the controller is
     * unregistered; the telephony and sensor listeners are removed last.
     */
    override fun onDestroy() {
        DebugLog.verbose(logTag, false,"onDestroy :: ")
        callCount = 0
        stopRinging()
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(Intent(alarmDoneAction))
        AlarmClockController.unregisterController()
        unregisterReceivers()
        // Called again because stopRinging returns early when no instance is firing; the
        // telephonyRegistered flag makes this second call do nothing when the listener is already
        // removed.
        unregisterTelephony()
        unregisterSensor()
        super.onDestroy()
    }

    /**
     * Every command returns START_NOT_STICKY, so the system does not recreate the service with a
     * null intent after killing it.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        DebugLog.verbose(logTag, false,"onStartCommand :: intent = $intent. flags = $flags, startId = $startId")
        val instanceId = AlarmUtils.getInstanceId(intent.data).toInt()
        // Read for every action, so a stop or snooze intent without this extra resets isPoweroff
        // to false before any later resume uses it.
        isPoweroff = intent.getBooleanExtra("isPoweroffAlarm", false)
        val action = intent.action
        if (action == AlarmUtils.getStartActionName()) {
            val repository = AlarmRepository(this)
            val instance = repository.getInstanceById(instanceId)
                ?: run {
                    DebugLog.warn(logTag, false, "No instance found to start alarm: $instanceId")
                    return START_NOT_STICKY
                }

            // A second start for the same id is ignored. A start for a different id goes on, and
            // startAlarm marks the older instance missed.
            if (firingInstance != null) {
                if (firingInstance!!.rowId == instanceId) {
                    DebugLog.warn(logTag, false,"The same instance has rings already")
                    return START_NOT_STICKY
                }
            }
            // The started notification is posted before startAlarm runs. It is sent even when
            // startAlarm then dismisses the instance because setup is incomplete or the user is in
            // the background.
            AlarmNotifier.notifyAlarmStarted(this, instance)
            startAlarm(instance)
        } else if (action == AlarmUtils.getStopActionName()) {
            // Stop is refused only when a different instance is firing; with nothing firing, the
            // service still stops. Cleanup happens in onDestroy after stopSelf.
            if (firingInstance != null) {
                if (firingInstance!!.rowId != instanceId) {
                    DebugLog.warn(logTag, false,"Can't stop alarm for instance: " + instanceId + " " +
                            "because current alarm is: " + firingInstance!!.rowId)
                    return START_NOT_STICKY
                }
            }
            stopSelf()
        } else if (action == AlarmUtils.getSnoozeActionName()) {
            // Same id rule as stop. Snooze changes no state here and only sends the local snooze
            // broadcast.
            if (firingInstance != null) {
                if (firingInstance!!.rowId != instanceId) {
                    DebugLog.warn(logTag, false,"Can't cancel alarm mute vol for instance: " + instanceId + " " +
                            "because current alarm is: " + firingInstance!!.rowId)
                    return START_NOT_STICKY
                }
            }
            sendSnoozeBroadcast()
        }
        return START_NOT_STICKY
    }

    /**
     * Failures are logged and swallowed. receiverRegistered is cleared only after a successful
     * unregister, so a failed call leaves the flag set.
     */
    private fun unregisterReceivers() {
        if (alarmReceiver != null) {
            if (receiverRegistered) {
                try {
                    unregisterReceiver(alarmReceiver)
                    receiverRegistered = false
                } catch (e: Exception) {
                    DebugLog.warn(logTag, false, "unregisterAlarmReceiver, $e")
                }
            }
        }
        // The local receiver is unregistered without checking the flag; any exception from doing
        // so is logged and ignored.
        try {
            LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(localAlarmReceiver)
        } catch (e: Exception) {
            DebugLog.warn(logTag, false,"unregisterAlarmLocalReceiver, $e")
        }
    }

    @Suppress("DEPRECATION")
    private fun unregisterTelephony() {
        // On Android 12 and above, the callback is removed only while READ_PHONE_STATE is granted;
        // without it the flag stays set. Below Android 12, the listener is removed with
        // LISTEN_NONE.
        if (telephonyRegistered) {
            telephonyManager?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (PermissionUtil.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
                        telephonyCallback?.let { it1 -> it.unregisterTelephonyCallback(it1) }
                        telephonyRegistered = false
                    } else {
                        DebugLog.warn(logTag, true,"no READ_PHONE_STATE Permission")
                    }
                } else {
                    it.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
                    telephonyRegistered = false
                }
            }

        }
    }

    /**
     * Null-safe; removes sensorListener from every sensor it is registered on.
     */
    private fun unregisterSensor() {
        sensorManager?.unregisterListener(sensorListener)
    }

    /**
     * Sent with setPackage in startAlarm, so only receivers in this app get it.
     */
    private val alarmAlertAction = "com.android.deskclock.ALARM_ALERT"
    /**
     * Sent locally from onDestroy once ringing has been stopped.
     */
    private val alarmDoneAction = "com.android.deskclock.ALARM_DONE"

    private val logTag = "AlarmService"

    /**
     * Call state listener used below Android 12.
     */
    private val phoneStateListener: PhoneStateListener = object : PhoneStateListener() {
        // Handles each state the same way as CallStateCallback and shares callCount,
        // firingInstance and isPoweroff with it. registerTelephony attaches it with
        // LISTEN_CALL_STATE, and only below Android 12.
        @Suppress("DEPRECATION")
        override fun onCallStateChanged(state: Int, incomingNumber: String) {
            when (state) {
                TelephonyManager.CALL_STATE_IDLE -> {
                    DebugLog.info(logTag, false,"mPhoneStateListener :: TelephonyManager.CALL_STATE_IDLE")
                    DebugLog.info(logTag, false,"MyTelephonyCallBack :: count == $callCount" )
                    if (callCount > 0) {
                        startRinging()
                        showAlarmActivity(this@AlarmService, firingInstance, isPoweroff, resolveAlarmClass())
                    }
                }
                TelephonyManager.CALL_STATE_OFFHOOK -> {
                    DebugLog.info(logTag, false,"mPhoneStateListener :: TelephonyManager.CALL_STATE_OFFHOOK")
                    AlarmKlaxon.stopAlarmState(this@AlarmService, false)
                    callCount++
                    DebugLog.info(logTag, false,"MyTelephonyCallBack :: count == $callCount" )
                }
                TelephonyManager.CALL_STATE_RINGING -> {
                    DebugLog.info(logTag, false,"mPhoneStateListener :: TelephonyManager.CALL_STATE_RINGING")
                    AlarmKlaxon.stopAlarm(this@AlarmService)
                    callCount++
                    DebugLog.info(logTag, false,"MyTelephonyCallBack :: count == $callCount" )
                }
            }
        }
    }


    /**
     * Decides whether the alarm is shown by [AlarmActivity] or by a notification from this service.
     */
    @Suppress("DEPRECATION")
    private fun resolveAlarmClass(): Class<*> {
        // A power-off alarm always uses the full-screen activity. Otherwise the notification path,
        // signalled by returning AlarmService, is chosen only when the screen is interactive and
        // the top activity is not AlarmActivity.
        if (isPoweroff) {
            return AlarmActivity::class.java
        }
        val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
        // check whether is screenon ,true YES and false NO
        val isScreenon = pm.isInteractive
        DebugLog.verbose(logTag, false, "checkAlarmActivity :: Display : is screenon or not,  $isScreenon")

        var tmp = ""
        val km = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // If the lookup throws, for example on an empty task list or a null top activity, tmp
        // stays empty, which counts as not being AlarmActivity.
        try {
            val list =
                am.getRunningTasks(1)

            tmp =
                list[0].topActivity!!.className
        } catch (e: Exception) {
            e.printStackTrace()
            tmp = ""
        }
        DebugLog.verbose(logTag, false,"checkAlarmActivity :: the current Activity name is $tmp")
        // Example: with the screen on and another app in front, this returns AlarmService and
        // showAlarmActivity posts a notification. With the screen off, or AlarmActivity already on
        // top, it returns AlarmActivity and takes the full-screen path.
        return if (isScreenon && tmp != AlarmActivity::class.java.name) {
            AlarmService::class.java
        } else {
            AlarmActivity::class.java
        }
    }

    /**
     * Reads the secure setting with a default of 0 when it is absent, so only an explicit 1 counts
     * as complete; otherwise startAlarm dismisses the alarm.
     */
    private fun isSetupComplete(): Boolean {
        val isProvisioned: Int = Settings.Secure.getInt(
            contentResolver,
            "user_setup_complete", 0
        )
        Logger.log(logTag, "setup wizard finished: $isProvisioned")
        return isProvisioned == 1
    }

    /**
     * Dismisses the firing alarm when the hinge angle changes enough.
     */
    private fun handleAngle(angle: Int) {
        // Filters run in this order: already dismissing, first event after registration, exactly 0
        // or 180, no baseline yet (this reading becomes it), and unchanged from the baseline. Only
        // after all of them is the dismiss rule checked.
        Logger.log(logTag, "angle:$angle")
        if (dismissing) {
            return
        }
        if (skipFirstReading) {
            skipFirstReading = false
            return
        }
        // Readings of exactly 0 or 180 are dropped before the baseline check, so they never become
        // the baseline either.
        if (angle == 0 || angle == 180) {
            return
        }
        if (lastAngle == -1) {
            lastAngle = angle
            return
        }
        if (lastAngle == angle) {
            return
        }
        // Needs the angle at or below 110, more than 10 degrees from the baseline, and a firing
        // alarm. Example: with baseline 150, a reading of 95 gives |150-95| = 55, so the alarm is
        // dismissed. With baseline 115, a reading of 108 differs by only 7 and does nothing. A
        // reading of 140 is above 110 and does nothing. This path only sets the dismiss state and
        // does not call stopSelf.
        if (angle <= 110 && ((lastAngle - angle).absoluteValue) > 10 && firingInstance != null) {
            dismissing = true
            Logger.log(logTag, "dismiss called 1")
            AlarmInstanceManager.setDismissState(this, firingInstance!!)
        }
    }

    /**
     * Dismisses the alarm on shutdown; on screen off it snoozes or dismisses it.
     */
    private val alarmReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // The filter also carries the calendar event action, TIME_TICK and the hall action; those
        // fall to the last branch and are only logged.
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            DebugLog.debug(logTag, false,"onReceive :: action = $action")

            // stopSelf does not destroy the service before onReceive returns, because onDestroy
            // runs later on the same main thread. firingInstance is therefore still set for the
            // dismiss call that follows.
            if (action == shutDownAction) {
                stopSelf()
                firingInstance?.let { AlarmInstanceManager.setDismissState(context, it) }
            } else if (action == Intent.ACTION_SCREEN_OFF) {
                if (firingInstance == null) {
                    DebugLog.debug(logTag, false,"onReceive :: no firing alarm")
                    return
                }
                // Snoozes only when the instance asks for snooze (needSnooze equals 1) and
                // AlarmInstanceManager reports snoozes remaining for its id and count; the service
                // keeps running on that path. Otherwise the alarm is stopped and dismissed.
                if (firingInstance!!.needSnooze == 1 &&
                    AlarmInstanceManager.hasSnoozeRemaining(
                        this@AlarmService,
                        firingInstance!!.rowId,
                        firingInstance!!.snoozeTimes
                    )
                ) {
                    DebugLog.debug(logTag, false,"onReceive :: snooze alarm")
                    AlarmInstanceManager.setSnoozeState(this@AlarmService, firingInstance!!, false)
                } else {
                    stopSelf()
                    DebugLog.debug(logTag, false,"onReceive :: stop alarm")
                    AlarmInstanceManager.setDismissState(context, firingInstance!!)
                }
            } else {
                DebugLog.debug(logTag, false,"Unknown broadcast in AlarmActivity: $action")
            }
        }
    }


    val shutDownAction = "android.intent.action.ACTION_SHUTDOWN"
    private val hallNearAction = "android.intent.action.HALL_NEAR"
    val dismissAction = "com.android.deskclock.ALARM_DISMISS"
    private val snoozeAction = "com.android.deskclock.ALARM_SNOOZE"
    private val eventAlertAction = "com.lenovo.calendar.LAUNCHING_EVENT_ALERT"

    /**
     * Priority 100 for alarmReceiver's filter. It affects only ordered broadcasts, where receivers
     * with higher priority run first.
     */
    private val filterPriority = 100

    /**
     * Local receiver that dismisses the alarm on the dismiss action.
     */
    private val localAlarmReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Registered for the done, snooze and dismiss actions, but only dismiss is acted on; the
        // others reach the last branch and are logged. As in alarmReceiver, firingInstance is
        // still set after stopSelf because destruction runs later on the main thread.
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            DebugLog.debug(logTag, false,"onReceive :: action = $action")
            if (action == dismissAction) {
                stopSelf()
                AlarmInstanceManager.setDismissState(context, firingInstance!!)
            } else {
                DebugLog.debug(logTag,false, "Unknown broadcast in AlarmActivity: $action")
            }
        }
    }


    private val sensorListener: SensorEventListener = object : SensorEventListener {

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

        override fun onSensorChanged(event: SensorEvent?) {
            // Only hinge-angle events are handled. The first value is truncated toward zero, so
            // 109.8 degrees becomes 109.
            if (event?.sensor?.type == Sensor.TYPE_HINGE_ANGLE) {
                val angle = event.values[0].toInt()
                handleAngle(angle)
            }
        }
    }

    /**
     * Posted with a 1200 ms delay by startRinging. It reads firingInstance and isPoweroff when it
     * runs, not when it was posted.
     */
    private val ringRunnable = Runnable {
        AlarmKlaxon.startAlarm(this@AlarmService, firingInstance, isPoweroff, false)
    }

    private fun startAlarm(instance: AlarmInstance) {
        DebugLog.debug(logTag, false,"startAlarm :: instanceId = ${instance.rowId}")

        // These checks run before any state changes. Incomplete setup or a background user
        // dismisses the new instance and leaves the current one firing.
        if (!isSetupComplete()) {
            AlarmInstanceManager.setDismissState(this, instance)
            return
        }

        if (!DeviceUtils2.isUserForeground(this)) {
            DebugLog.debug(logTag, false, "dismiss alarm because user background :: instanceId = ${instance.rowId}")
            AlarmInstanceManager.setDismissState(this, instance)
            return
        }

        // The notification permission is only logged; the alarm goes on whether or not it is
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val hasNotificationPermission = PermissionUtil.hasPermission(this, Manifest.permission.POST_NOTIFICATIONS)
            DebugLog.debug(logTag, false, "startAlarm :: is notification permission open = $hasNotificationPermission")
        }

        // The older alarm is marked missed and stopped before the new one is assigned. stopRinging
        // clears firingInstance, so doing this after the assignment would drop the new instance.
        if (firingInstance != null) {
            AlarmInstanceManager.setMissedState(this, firingInstance!!)
            stopRinging()
        }
        firingInstance = instance

        // Call listening is registered again for each new instance, because stopRinging removed
        // it.
        registerTelephony()
        startRinging()
        showAlarmActivity(this, firingInstance, isPoweroff, resolveAlarmClass())
        sendBroadcast(Intent(alarmAlertAction).setPackage(packageName))

    }

    private fun registerReceivers() {
        // onCreate is the only caller; the flag keeps the same receivers from being registered
        // twice.
        if (receiverRegistered) {
            DebugLog.info(logTag, false,"broadcast has be registered")
            return
        }
        val filter = IntentFilter()
        filter.addAction(eventAlertAction)
        filter.addAction("android.intent.action.TIME_TICK")
        filter.addAction(shutDownAction)
        filter.addAction(hallNearAction)
        // SCREEN_OFF reaches only receivers registered at runtime, such as this one.
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.priority = filterPriority
        // Exported, so apps other than this one can also deliver these actions to alarmReceiver.
        registerReceiver(alarmReceiver, filter, Context.RECEIVER_EXPORTED)

        val localFilter = IntentFilter(alarmDoneAction)
        localFilter.addAction(snoozeAction)
        localFilter.addAction(dismissAction)
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(localAlarmReceiver, localFilter)
        receiverRegistered = true
    }

    /**
     * Listens for call state changes: a callback from Android 12 on, a listener below.
     */
    @Suppress("DEPRECATION")
    private fun registerTelephony() {
        // From Android 12 the callback needs READ_PHONE_STATE. Without it nothing is registered,
        // the flag stays false and calls do not pause the alarm. The callback runs on
        // mainExecutor, the same thread as the receivers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (PermissionUtil.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
                if (!telephonyRegistered) {
                    telephonyCallback?.let {
                        telephonyManager!!.registerTelephonyCallback(
                            mainExecutor,
                            it
                        )
                    }
                    telephonyRegistered = true
                }
            } else {
                DebugLog.warn(logTag, true, "no READ_PHONE_STATE Permission")
            }
        } else {
            // Below Android 12 the deprecated listener is used. telephonyManager is dereferenced
            // with !!, so onCreate must have run first.
            if (!telephonyRegistered) {
                telephonyManager!!.listen(
                    phoneStateListener,
                    PhoneStateListener.LISTEN_CALL_STATE
                )
                telephonyRegistered = true
            }
        }
    }

    private fun registerSensor() {
        // getDefaultSensor returns null on devices without a hinge-angle sensor; then nothing is
        // registered and handleAngle never runs.
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Register the listener
        sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_HINGE_ANGLE)
        sensor?.let { registerSensorListener(sensorListener, it) }
    }

    private fun registerSensorListener(listener: SensorEventListener, sensor: Sensor) {
        // Tries up to three times (i from 0 to 2) and stops at the first success; if all three
        // fail, the failure is only logged.
        for (i in 0..2) {
            val res = sensorManager?.registerListener(listener, sensor,
                SensorManager.SENSOR_DELAY_UI)
            if (res != null && res) {
                Logger.log(logTag, "RegisterSensor::i=" + i + "success," + sensor.name)
                break
            } else {
                Logger.log(logTag, "RegisterSensor::i=" + i + "fail," + sensor.name)
            }
        }
    }

    /**
     * Shows the full-screen alarm activity or the alarm notification, depending on [alarmClass].
     */
    private fun showAlarmActivity(
        context: Context, instance: AlarmInstance?, poweroff: Boolean,
        alarmClass: Class<*>
    ) {
        // Callers pass firingInstance, which can be null after stopRinging; in that case nothing
        // is shown.
        if (instance == null) {
            DebugLog.verbose(logTag, false,"instance is null")
            return
        }
        DebugLog.verbose(logTag, false,"showAlarmActivity :: Displaying alarm notification for alarm instance = ${instance.rowId}, isPoweroff = $poweroff, class name = $alarmClass")
        // Any class other than AlarmService takes the full-screen path. The full-screen
        // notification is posted first, then the activity is started directly with the instance
        // id, the fullscreen_activity action and the power-off flag.
        if (alarmClass != AlarmService::class.java) {
            DebugLog.verbose(logTag, false,"showFullAlarmActivityNotification.....")
            AlarmNotifier.showFullScreenAlarm(context, instance, this)
            // Launch AlarmAlert directly
            try {
                val packageContext = context.applicationContext
                if (packageContext != null) {
                    val alarmIntent = AlarmUtils.createAlarmIntent(
                        context, alarmClass, instance.rowId
                    )
                    alarmIntent.action = "fullscreen_activity"
                    alarmIntent.putExtra("isPoweroffAlarm", poweroff)
                    // NEW_TASK is required to start an activity from a non-activity context.
                    // CLEAR_TOP removes activities above an existing instance of the target in its
                    // task.
                    alarmIntent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    packageContext.startActivity(alarmIntent)
                }
            } catch (e: Exception) {
                // An exception from starting the activity is only logged; the full-screen
                // notification already posted stays.
                DebugLog.verbose(logTag, false,"Show Alarm Activity exception : $e")
            }
        } else {
            DebugLog.verbose(logTag, false,"showAlarmNotification.....")
            AlarmNotifier.showAlarmNotification(context, instance, this)
        }
    }

    /**
     * Utility method to send snooze intent
     */
    private fun sendSnoozeBroadcast() {
        // Sent locally only, so only receivers registered with this app's LocalBroadcastManager
        // see it; the action string equals snoozeAction.
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(Intent("com.android.deskclock.ALARM_SNOOZE"))
    }

    @Suppress("DEPRECATION")
    private fun startRinging() {
        // Checks run in this order: zero alarm volume returns before any audio focus is requested;
        // then a call or ringer state of 3, or audio already playing; then a missing instance.
        if (audioManager!!.getStreamVolume(AudioManager.STREAM_ALARM) == 0) {
            Logger.log(logTag, "alarm volume = 0, stop play.")
            return
        }
        //check call and ringer
        if (AlarmUtils.checkCallAndRingerState(this, true) == 3 || AlarmKlaxon.isPlaying) {
            DebugLog.info(logTag, false, "AlarmKlaxon.isPlaying")
            return
        }
        if (firingInstance == null) {
            DebugLog.info(logTag, false, "startRinging: mFiringInstance is null")
            return
        }
        // For state 2, the alarm starts after 1200 ms with the last flag true and without
        // requesting audio focus. Other states request transient focus and post ringRunnable,
        // which passes false.
        if (AlarmUtils.checkCallAndRingerState(this, true) == 2) {
            AsyncHandlerHelper.postDelayed({
                AlarmKlaxon.startAlarm(
                    this@AlarmService, firingInstance,
                    isPoweroff, true
                )
            }, 1200L)
            return
        }
        // Request transient audio focus on the alarm stream.
        audioManager?.requestAudioFocus(this, AudioManager.STREAM_ALARM,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        AsyncHandlerHelper.postDelayed(ringRunnable, 1200L)
    }
}
