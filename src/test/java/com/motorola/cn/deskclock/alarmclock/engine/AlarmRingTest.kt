/*
 * Robolectric tests that take an alarm from creation to ringing and then act on the ringing
 * screen. An alarm inserted through the content provider yields an instance. Its scheduled
 * state-change PendingIntents are fired on the shadow AlarmManager until the instance reaches
 * state 5. AlarmService is then built from the recorded START_ALARM intent, and AlarmActivity from
 * the recorded activity intent. Each test acts through the pull gesture, keys, notification
 * actions, call state or audio focus. It then checks the instance state in the repository, snooze
 * preferences, notifications and AlarmKlaxon.isPlaying. setUp prepares permissions, the
 * setup-complete flag, the foreground user, the alarm volume, a non-interactive screen and the
 * media length before every test.
 */
package com.motorola.cn.deskclock.alarmclock.engine

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.Notification
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.PowerManager
import android.os.UserManager
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import app.alarm.db.AlarmInstance
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.alarmclock.AlarmKlaxon
import com.motorola.cn.deskclock.alarmclock.activity.AlarmActivity
import com.motorola.cn.deskclock.alarmclock.engine.EngineTestSupport.alarmManager
import com.motorola.cn.deskclock.alarmclock.engine.EngineTestSupport.context
import com.motorola.cn.deskclock.alarmclock.engine.EngineTestSupport.waitUntil
import com.motorola.cn.deskclock.alarmclock.sesrvice.AlarmService
import com.motorola.cn.deskclock.alarmclock.uitls.AlarmUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowPowerManager
import java.time.Duration
import prefs.SnoozePreferences
import repository.AlarmRepository
import java.util.Calendar

/**
 * The alarm's PendingIntents bring it to ring; the ringing screen snoozes and dismisses.
 */
@RunWith(RobolectricTestRunner::class)
class AlarmRingTest {
    /**
     * The shared context is cast to Application so its shadow can grant permissions and hand out
     * started-service intents.
     */
    private val app: Application get() = context as Application
    /**
     * A new AlarmRepository is constructed on each access, so every lookup below builds its own.
     */
    private val repository get() = AlarmRepository(context)

    @Before
    fun setUp() {
        EngineTestSupport.reset()
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        Settings.Secure.putInt(context.contentResolver, "user_setup_complete", 1)
        shadowOf(context.getSystemService(Context.USER_SERVICE) as UserManager).setUserForeground(true)
        (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
            .setStreamVolume(AudioManager.STREAM_ALARM, 5, 0)
        // With the screen off the full-screen AlarmActivity is shown.
        shadowOf(context.getSystemService(Context.POWER_SERVICE) as PowerManager).setIsInteractive(false)
        // Any sound the ringtone's player opens is a minute long.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
    }

    /** The sound starts 1.2 s after the ring, on the service's background handler. */
    private fun soundPlays(): Boolean {
        // Idling 1300 ms covers the 1.2 s delay with 100 ms to spare. The background handler is
        // not driven by the main looper, so the check then polls in real time: 100 tries of 20 ms,
        // about 2 s in all.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1300))
        repeat(100) { if (AlarmKlaxon.isPlaying) return true; Thread.sleep(20) }
        return false
    }

    private fun createAlarm(snoozeTimes: Int): Int {
        // The provider returns a uri whose "id" query parameter is the new alarm's id. The alarm
        // rings at 18:20 with a 10-minute snooze.
        val uri = context.contentResolver.insert(
            Uri.parse("content://com.motorola.cn.deskclock/alarms"),
            ContentValues().apply {
                put("hour", 18); put("minute", 20); put("label", "Gym"); put("enable", true)
                put("vibrate", true); put("snoozeMinute", 10); put("snoozeTimes", snoozeTimes)
            })!!
        // This takes the first instance, so it fails if inserting the alarm made none.
        return repository.getInstancesByAlarm(uri.getQueryParameter("id")!!.toInt())[0].rowId
    }

    private fun instance(rowId: Int): AlarmInstance? = repository.getInstanceById(rowId)

    /** Fires the instance's state-change alarms, as AlarmManager would, until it rings. */
    private fun fireUntilRinging(rowId: Int) {
        // At most 5 firings are tried; each one fires the instance's change_state alarm and lets
        // the receiver run.
        repeat(5) {
            if (instance(rowId)!!.alarmState == 5) return
            // The scheduled alarm is matched by action change_state and data equal to the row id
            // as a uri. first throws if no such alarm is scheduled.
            val alarm = alarmManager().scheduledAlarms.first {
                val intent = shadowOf(it.operation).savedIntent
                intent.action == "change_state" && intent.data == Uri.parse(rowId.toString())
            }
            alarmManager().fireAlarm(alarm)
            // Idling lets the fired intent be handled before the state is read on the next loop.
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }
        // The test fails here if 5 firings did not bring the instance to state 5.
        assertEquals(5, instance(rowId)!!.alarmState)
    }

    private fun startedService(action: String): Intent {
        // This drains the started-service queue, dropping other actions. Intents taken here are
        // gone, so a later call only sees services started afterwards.
        var intent: Intent?
        do {
            intent = shadowOf(app).nextStartedService
        } while (intent != null && intent.action != action)
        assertNotNull("no $action", intent)
        return intent!!
    }

    private fun ring(rowId: Int): Pair<ServiceController<AlarmService>, AlarmActivity> {
        fireUntilRinging(rowId)
        // The start id is 1; the stop command later uses start id 2.
        val service = Robolectric.buildService(AlarmService::class.java, startedService("START_ALARM"))
            .create().startCommand(0, 1)
        val shown = EngineTestSupport.nextStartedActivity(AlarmActivity::class.java)
        val activity = Robolectric.buildActivity(AlarmActivity::class.java, shown).setup().get()
        return service to activity
    }

    /**
     * The text is read from EXTRA_TEXT of the service's last foreground notification.
     */
    private fun ringingText(service: ServiceController<AlarmService>) =
        shadowOf(service.get()).lastForegroundNotification.extras.getCharSequence(Notification.EXTRA_TEXT).toString()

    @Test
    fun firingRingsThenSnoozeAndDismiss() {
        // The 12-hour setting makes the text "6:20" plus the afternoon period. The 24-hour test
        // below expects "18:20".
        Settings.System.putString(context.contentResolver, Settings.System.TIME_12_24, "12")
        val rowId = createAlarm(5)
        val (service, activity) = ring(rowId)

        // Foreground service with its notification, showing the time with its day period (the
        // hair space is the app's), the alarm stream taken, the screen shown.
        assertEquals("6:20\u200a" + context.getString(R.string.day_afternoon), ringingText(service))
        val audio = shadowOf(context.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
        assertEquals(AudioManager.STREAM_ALARM, audio.lastAudioFocusRequest.streamType)
        assertTrue(soundPlays())
        assertTrue(activity.findViewById<TextView>(R.id.tv_alarm_time).text.contains("6:20"))
        assertEquals("Gym", activity.findViewById<TextView>(R.id.tv_alarm_text).text.toString())

        // Drag to the left: snooze for the alarm's 10 minutes.
        val before = Calendar.getInstance()
        // A negative pull snoozes; a positive pull such as 1000f dismisses.
        activity.onPullReleased(-1000f)
        val snoozed = instance(rowId)!!
        assertEquals(4, snoozed.alarmState)
        val at = AlarmUtils.toCalendar(snoozed).timeInMillis
        // The snooze time must be more than 8 and at most 10 minutes after before. This allows up
        // to two minutes short of the full snooze.
        assertTrue(at > before.timeInMillis + 8 * 60_000 && at <= before.timeInMillis + 10 * 60_000)
        // Snooze preferences are keyed by the row id.
        assertTrue(SnoozePreferences.getInstance(context)!!.prefs!!.contains("$rowId"))
        val shown = shadowOf(context.getSystemService(android.app.NotificationManager::class.java)).getNotification(rowId)
        assertTrue(shown.extras.getString(Notification.EXTRA_TITLE)!!.startsWith("Snoozed until"))
        // A change_state alarm must be scheduled at exactly the snooze time.
        assertTrue(alarmManager().scheduledAlarms.any { it.triggerAtTime == at &&
                shadowOf(it.operation).savedIntent.action == "change_state" })
        // The service is told to stop: the sound ends and the screen closes.
        service.withIntent(startedService("STOP_ALARM")).startCommand(0, 2)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        service.destroy()
        assertFalse(AlarmKlaxon.isPlaying)
        // Idling lets the activity's finish run on the main looper.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)

        // It rings again; a drag to the right dismisses and deletes the instance.
        val (service2, activity2) = ring(rowId)
        activity2.onPullReleased(1000f)
        assertNull(instance(rowId))
        service2.destroy()
    }

    @Test
    fun snoozeIsNoLongerOfferedOnceTheSnoozeTimesAreUsed() {
        Settings.System.putString(context.contentResolver, Settings.System.TIME_12_24, "24")
        // With one snooze allowed, the second ring must offer only dismissal.
        val rowId = createAlarm(1)
        val (service, activity) = ring(rowId)
        assertEquals("18:20", ringingText(service))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.llav_snooze_and_dismiss).visibility)
        // The notification's snooze action.
        shadowOf(service.get()).lastForegroundNotification.actions[0].actionIntent.send()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(4, instance(rowId)!!.alarmState)
        service.destroy()

        val (service2, activity2) = ring(rowId)
        assertEquals(View.GONE, activity2.findViewById<View>(R.id.llav_snooze_and_dismiss).visibility)
        assertEquals(View.VISIBLE, activity2.findViewById<View>(R.id.llav_dismiss).visibility)
        val notification = shadowOf(service2.get()).lastForegroundNotification
        // Only one action remains once the snooze is used up.
        assertEquals(1, notification.actions.size)
        // A drag to the snooze side does nothing now.
        activity2.onPullReleased(-1000f)
        // The pull is ignored: the instance keeps ringing and the screen stays open.
        assertEquals(5, instance(rowId)!!.alarmState)
        assertFalse((activity2 as Activity).isFinishing)
        // A volume key dismisses now.
        activity2.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN))
        // A volume key on this screen deletes the instance, as a dismiss does.
        assertNull(instance(rowId))
        service2.destroy()
    }

    @Test
    fun screenOffWhileNoAlarmRingsLeavesTheServiceAlone() {
        // The service is created without a start command, so nothing is ringing.
        val service = Robolectric.buildService(AlarmService::class.java).create()
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The screen-off broadcast must not make the service stop itself.
        assertFalse(shadowOf(service.get()).isStoppedBySelf)
        service.destroy()
    }

    @Test
    fun aCallOrLostFocusStopsTheSoundAndTheCallsEndRestartsIt() {
        val (service, _) = ring(createAlarm(5))
        assertTrue(soundPlays())
        // The wake lock taken while ringing is held until the service is destroyed.
        val wakeLock = ShadowPowerManager.getLatestWakeLock()
        assertTrue(wakeLock.isHeld)

        val phone = shadowOf(service.get().getSystemService(TelephonyManager::class.java))
        // A ringing call stops the sound once the main looper has handled the state change.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(AlarmKlaxon.isPlaying)
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE)
        // soundPlays idles the main looper itself, so the idle call state restarts the sound
        // within its wait.
        assertTrue(soundPlays())

        val audio = shadowOf(context.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
        // A permanent focus loss on the listener from the last focus request stops the sound
        // without idling.
        audio.lastAudioFocusRequest.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
        assertFalse(AlarmKlaxon.isPlaying)
        service.destroy()
        // Destroying the service releases the wake lock.
        assertFalse(wakeLock.isHeld)
    }
}
