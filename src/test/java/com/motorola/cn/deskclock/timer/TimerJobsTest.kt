/*
 * Drives the countdown timer end to end on Robolectric's paused main looper, moving time forward
 * with idleFor so that SystemClock and the scheduled AlarmManager alarms stay in step. A test
 * starts from the shared Timer singleton, acts through TimerViewModel, TimerReceiver broadcasts,
 * the in-use notification's action intents or the times-up screen, and then checks the Timer's
 * state, the saved preferences and the pending alarm. setUp has to put the singleton back to a
 * zero span with its notification shown, because its state carries over from one test to the next.
 */
package com.motorola.cn.deskclock.timer

import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.motorola.cn.deskclock.timer.widget.TimerPicker
import androidx.test.core.app.ApplicationProvider
import com.motorola.cn.deskclock.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import com.motorola.cn.deskclock.alarmclock.engine.EngineTestSupport
import prefs.PrefsManager
import repository.ModeRepository
import java.time.Duration

/**
 * The timer tab's jobs through the view model, the receiver and the times-up screen, with the
 * clock advanced by Robolectric.
 */
@RunWith(RobolectricTestRunner::class)
class TimerJobsTest {
    /**
     * The application context; the receiver, the view model and the preference reads below all use
     * it.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so every read wraps the current AlarmManager in its shadow, which exposes the
     * alarms that are scheduled.
     */
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    /**
     * Always reads Timer.getTimer(), the single instance that every component in the tests shares.
     */
    private val timer get() = Timer.getTimer()

    @Before
    fun setUp() {
        // Clears what an earlier test left behind, since the singleton outlives each test
        // instance.
        timer.reset(app)
        timer.updateTimeSpan(0L)
        timer.setNotificationHidden(false)
    }

    /**
     * With the default zero duration this only runs the tasks already due; a longer duration also
     * moves SystemClock forward, which is how the countdown "elapses".
     */
    private fun idle(d: Duration = Duration.ZERO) = shadowOf(Looper.getMainLooper()).idleFor(d)

    private fun send(action: String) {
        // An explicit intent, so only TimerReceiver gets it; idle() then lets the looper run
        // onReceive before the caller checks anything.
        app.sendBroadcast(Intent(app, TimerReceiver::class.java).setAction(action))
        idle()
    }

    /**
     * Sets five minutes (300_000 ms) and presses start with the title "Tea", leaving the timer
     * RUNNING with its alarm set.
     */
    private fun startFiveMinutes(): TimerViewModel {
        val vm = TimerViewModel(app)
        vm.setTimerDuration(5 * 60_000L)
        vm.onStartClicked("Tea", "")
        return vm
    }

    @Test
    fun countdown_startPauseResumeAddMinuteStop() {
        val vm = startFiveMinutes()
        assertEquals(Timer.State.RUNNING, timer.state)
        // The times-up alarm is set in the elapsed-realtime clock, 300_000 ms after the moment of
        // start.
        assertEquals(SystemClock.elapsedRealtime() + 300_000L, alarms.peekNextScheduledAlarm()!!.triggerAtTime)

        idle(Duration.ofMinutes(1))
        // A second press while RUNNING pauses: after one minute, 300_000 - 60_000 = 240_000 ms is
        // kept as timerLength and the alarm is cancelled.
        vm.onStartClicked("Tea", "")
        assertEquals(Timer.State.STOPPED, timer.state)
        assertEquals(240_000L, timer.timerLength)
        assertNull(alarms.peekNextScheduledAlarm())

        vm.onStartClicked("Tea", "")
        vm.resetTimer() // the +1 minute button
        assertEquals(Timer.State.RUNNING, timer.state)
        // 240_000 left, plus one minute, gives 300_000, and the timer runs again.
        assertEquals(300_000L, timer.timerLength)

        vm.handleStop()
        assertEquals(Timer.State.READY, timer.state)
        assertNull(alarms.peekNextScheduledAlarm())
        // The state is saved as its enum ordinal under "timer_state"; the default of -1 would show
        // that nothing was written.
        assertEquals(Timer.State.READY.ordinal, PrefsManager.getinstance(app).preferences.getInt("timer_state", -1))
    }

    @Test
    fun zeroTimeDoesNotStart() {
        val vm = TimerViewModel(app)
        // A zero duration: start must leave the timer READY and set no alarm.
        vm.setTimerDuration(0L)
        vm.onStartClicked("", "")
        assertEquals(Timer.State.READY, timer.state)
        assertNull(alarms.peekNextScheduledAlarm())
    }

    @Test
    fun presetsSeededOnFreshDatabase() {
        // Building the view model is what seeds the preset modes into a new database, so it comes
        // before loadOptions.
        TimerViewModel(app)
        val options = TimerDefaultOptionManager.getInstance().loadOptions(app, ModeRepository(app))
        // Six presets, the first with cover "ic_egg" and nine minutes written as "HH:mm:ss".
        assertEquals(6, options.size)
        assertEquals("ic_egg", options[0].cover)
        assertEquals("00:09:00", options[0].time)
    }

    @Test
    fun tapPresetSetsPicker() {
        // A plain activity that only hosts the timer view.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = TimerNormalView(activity, null)
        activity.setContentView(view)
        view.bindViewModel(TimerViewModel(app))
        // Enables the view and refreshes it, which starts loading the preset list.
        view.setEnabledAndRefresh(true, true)
        val list = view.findViewById<RecyclerView>(R.id.mode_rv)!!
        val end = System.currentTimeMillis() + 5000
        // The presets arrive asynchronously, so real time passes (for at most 5 s) in 20 ms
        // sleeps, and the looper runs after each one to deliver the adapter's items.
        while ((list.adapter?.itemCount ?: 0) < 6 && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            idle()
        }
        // Clicks the root of the row at position 1, the second preset.
        EngineTestSupport.rowAt(list, 1).findViewById<View>(R.id.lin_root)!!.performClick()
        // Gives the click's posted work one second of looper time to reach the picker.
        idle(Duration.ofSeconds(1))
        // the second preset (meditation) is ten minutes
        val picker = view.findViewById<TimerPicker>(R.id.view_timer_picker)!!
        assertEquals(10 * 60_000L, picker.time)
    }

    @Test
    fun timesUp_ringsAndShowsFullScreen_stopResets() {
        startFiveMinutes()
        // The device is made non-interactive before time's up, the case in which the launch of the
        // full-screen activity is checked below.
        shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager).setIsInteractive(false)
        // Moves the clock through the full five minutes; the receiver is then sent "times_up"
        // directly.
        idle(Duration.ofMinutes(5))
        send("times_up")
        assertEquals(Timer.State.TIMESUP, timer.state)

        // The receiver starts NotificationService with "openService" set to true, and it starts
        // TimesUpFullScreenActivity as well.
        val service = shadowOf(app).nextStartedService
        assertEquals(NotificationService::class.java.name, service.component?.className)
        assertTrue(service.getBooleanExtra("openService", false))
        val activityIntent = shadowOf(app).nextStartedActivity
        assertEquals(TimesUpFullScreenActivity::class.java.name, activityIntent.component?.className)

        val ringtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
        // Makes the default alarm ringtone known to ShadowMediaPlayer, with a 60 s duration and no
        // preparation delay, so that the service's player is able to play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, ringtone), ShadowMediaPlayer.MediaInfo(60_000, 0))
        // Runs the intent that was actually started through the service's create and
        // onStartCommand.
        val ringing = Robolectric.buildService(NotificationService::class.java, service).create().startCommand(0, 1)
        assertNotNull(shadowOf(ringing.get()).lastForegroundNotification?.fullScreenIntent)
        // The private field "player", read through reflection, is the MediaPlayer that rings.
        val player = NotificationService::class.java.getDeclaredField("player")
            .apply { isAccessible = true }.get(ringing.get()) as MediaPlayer
        assertTrue(player.isPlaying)
        ringing.destroy()
        // Destroying the service takes it out of the foreground.
        assertTrue(shadowOf(ringing.get()).isForegroundStopped)

        val screen = Robolectric.buildActivity(TimesUpFullScreenActivity::class.java, activityIntent).setup()
        val activity = screen.get()
        // The screen shows the original span of five minutes, not the time left (zero).
        assertEquals("00:05:00", activity.findViewById<TextView>(R.id.full_screen_time_span)!!.text.toString())
        // Stop resets the timer to READY and finishes the activity.
        activity.findViewById<TextView>(R.id.full_screen_stop)!!.performClick()
        assertEquals(Timer.State.READY, timer.state)
        assertTrue(activity.isFinishing)
        screen.destroy()
    }

    @Test
    fun timesUp_addOneMinuteRunsAgain() {
        startFiveMinutes()
        // Time's up is sent at once, without moving the clock, so the alarm below is timed from
        // the same instant.
        send("times_up")
        send("timer_times_up_notify_add_one_minute")
        assertEquals(Timer.State.RUNNING, timer.state)
        // The added minute becomes the whole new length: 60_000 ms, with the alarm 60_000 ms from
        // now.
        assertEquals(60_000L, timer.timerLength)
        assertEquals(SystemClock.elapsedRealtime() + 60_000L, alarms.peekNextScheduledAlarm()!!.triggerAtTime)
    }

    @Test
    fun notificationActions_minuteChangesKeptByPauseAndResume_hide() {
        val vm = startFiveMinutes()
        vm.saveTimerState() // the tab goes to the background: in-use notification

        idle(Duration.ofSeconds(30))
        // Thirty seconds in, 270_000 ms remain before the added minute.
        tapInUse(R.string.timer_notif_add_one_minute)
        assertTimesUpIn(330_000L) // 5:00 - 0:30 + 1:00
        tapInUse(R.string.timer_notif_pause)
        assertEquals(Timer.State.STOPPED, timer.state)
        // Pause keeps the time left that the added minute produced, 330_000 ms, and removes the
        // alarm.
        assertEquals(330_000L, timer.timeLeft)
        assertNull(alarms.peekNextScheduledAlarm())

        tapInUse(R.string.timer_notif_minus_one_minute)
        tapInUse(R.string.timer_notif_resume)
        // The minute is taken away while paused (330_000 - 60_000 = 270_000), and resume starts
        // counting from that length.
        assertEquals(270_000L, timer.timerLength)
        assertTimesUpIn(270_000L)

        // The delete intent stands for a swipe of the notification; it records
        // "timer_notification_hidden" in the preferences.
        inUse()!!.deleteIntent.send() // swiped away
        idle()
        assertTrue(PrefsManager.getinstance(app).preferences.getBoolean("timer_notification_hidden", false))
        // With the hidden flag set, going to the background again posts no in-use notification.
        vm.saveTimerState()
        assertNull(inUse())
    }

    @Test
    fun notificationCancel_resetsAndRemovesIt() {
        startFiveMinutes().saveTimerState()
        // The cancel action puts the timer back to READY and removes the notification.
        tapInUse(R.string.timer_notif_cancel)
        assertEquals(Timer.State.READY, timer.state)
        assertNull(inUse())
    }

    @Test
    fun pausedFromNotification_keepsItsTimeWhenTheLocaleChanges() {
        startFiveMinutes().saveTimerState()
        tapInUse(R.string.timer_notif_pause)
        // A locale change goes through the receiver, and the paused timer must come out of it with
        // its 300_000 ms, since no time passed between start and pause.
        send(Intent.ACTION_LOCALE_CHANGED)
        assertEquals(Timer.State.STOPPED, timer.state)
        assertEquals(300_000L, timer.timeLeft)
    }

    @Test
    fun widgetAlertVolumeKey_leavesTheAppTimerRunning() {
        startFiveMinutes()
        // A times-up alert for widget 7, whose countdown lasted 2000 ms, opened while the app's
        // own timer is running.
        val alert = Robolectric.buildActivity(TimesUpFullScreenActivity::class.java,
            Intent(app, TimesUpFullScreenActivity::class.java).putExtra("widgetId", 7)
                .putExtra("title", "Tea").putExtra("countdownTime", 2000L)).setup()
        // A volume key on that alert must stop only the widget's alert, leaving the app timer
        // RUNNING.
        alert.get().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN))
        idle()
        assertEquals(Timer.State.RUNNING, timer.state)
        alert.destroy()
    }

    /**
     * The in-use notification, found by its ID; null when none is posted.
     */
    private fun inUse() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        .getNotification(NotificationHelper.IN_USE_NOTIFICATION_ID)

    /** Taps the in-use notification's button labelled [label], as the user does in the shade. */
    private fun tapInUse(label: Int) {
        // Compares each action's title with the localised label; first() throws if the
        // notification has no such button.
        inUse()!!.actions.first { it.title == app.getString(label) }.actionIntent.send()
        idle()
    }

    /** The times-up alarm and the end of the timer as saved are both [left] ms from now. */
    private fun assertTimesUpIn(left: Long) {
        // Expected end time, in the elapsed-realtime clock.
        val end = SystemClock.elapsedRealtime() + left
        val saved = PrefsManager.getinstance(app).preferences
        // The saved start plus the saved span must give the same end as the alarm.
        assertEquals(end, saved.getLong("timer_start_time", 0L) + saved.getLong("timer_time_span", 0L))
        // single() also requires that exactly one "times_up" alarm is pending.
        assertEquals(end, alarms.scheduledAlarms.single { shadowOf(it.operation).savedIntent.action == "times_up" }.triggerAtTime)
    }
}
