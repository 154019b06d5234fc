package com.motorola.cn.deskclock.stopwatch

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.motorola.cn.deskclock.DeskClock
import com.motorola.cn.deskclock.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import prefs.AlarmClockPreferences
import prefs.PrefsManager
import java.time.Duration

/**
 * The stopwatch tab opened from the main screen, with the clock advanced by the main looper:
 * run, pause, laps, recreation, reset, the notification and the start from outside.
 */
@RunWith(RobolectricTestRunner::class)
class StopwatchTabTest {

    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private lateinit var controller: ActivityController<DeskClock>

    @Before
    fun setUp() {
        // Robolectric gives activities the application's context unless asked; the world clock's
        // cover-screen page reads the activity's display while it is built.
        System.setProperty("robolectric.createActivityContexts", "true")
        // The preference singletons outlive a test; point them at this one's app.
        for ((cls, name) in listOf(PrefsManager::class.java to "sInstance", AlarmClockPreferences::class.java to "instance")) {
            cls.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        PrefsManager.getInstance(context).setPrivacyAccepted(true)
        AlarmClockPreferences.getInstance(context)!!.setCtaNotShown(true)
    }

    private fun start(action: String? = null) {
        val intent = Intent(context, DeskClock::class.java)
            .putExtra(DeskClock.DESK_CLOCK_TO_SELECT_TAB_INTENT, DeskClock.TAB_STOPWATCHES)
        if (action != null) {
            intent.action = action
        }
        withFrames { controller = Robolectric.buildActivity(DeskClock::class.java, intent).setup() }
    }

    /**
     * Runs [block] and the frames that build its pages. Afterwards frames no longer move the
     * clock on their own (Robolectric's default while animations run): only advance() does, so
     * the shown times are exact.
     */
    private fun withFrames(block: () -> Unit) {
        ShadowChoreographer.setPaused(false)
        block()
        advance(0)
        ShadowChoreographer.setPaused(true)
    }

    private fun fragment(): StopWatchFragmentV2 =
        controller.get().supportFragmentManager.fragments.filterIsInstance<StopWatchFragmentV2>().first()

    private fun tab(): View = fragment().requireView().findViewById(R.id.normal_view)

    private fun vm() = ViewModelProvider(fragment())[StopwatchViewModel::class.java]

    private fun laps() = tab().findViewById<RecyclerView>(R.id.laps_rv).adapter as LapsAdapter

    private fun click(id: Int) {
        tab().findViewById<View>(id).performClick()
        advance(0)
    }

    /**
     * A finger's tap, down and up on the view: unlike performClick, a disabled view takes none.
     * A taken tap clicks at the next frame, i.e. within the next advance().
     */
    private fun tap(id: Int) {
        val view = tab().findViewById<View>(id)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))
        }
    }

    private fun advance(millis: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    private fun shown(field: String): String? {
        val view = tab().findViewById<CountingTimerView>(R.id.counting_timer_view)
        val f = CountingTimerView::class.java.getDeclaredField(field)
        f.isAccessible = true
        return f.get(view) as String?
    }

    /** For each colour, the rows of the drawn time that hold pixels of it. */
    private fun drawnRows(vararg colors: Int): List<List<Int>> {
        val view = tab().findViewById<View>(R.id.counting_timer_view)
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return colors.map { color ->
            (0 until bitmap.height).filter { y -> (0 until bitmap.width).any { bitmap.getPixel(it, y) == context.getColor(color) } }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun runPauseLapsRecreateAndReset() {
        start()
        click(R.id.start_pause_layout)
        advance(1000)
        // A reset tap is not taken while running: the time goes on counting.
        tap(R.id.lap_reset_layout)
        advance(1700)
        click(R.id.start_pause_layout)
        assertEquals(2, vm().state.value)
        assertEquals("02", shown("seconds"))
        assertEquals("70", shown("hundredths"))
        // The hundredths are drawn, in the label colour, below the seconds.
        val (digits, hundredths) = drawnRows(R.color.n1_900, R.color.n1_500)
        assertTrue(hundredths.isNotEmpty() && hundredths.min() > digits.max())

        click(R.id.start_pause_layout)
        advance(7300)
        click(R.id.new_lap_layout)
        advance(15000)
        click(R.id.new_lap_layout)
        advance(20000)
        click(R.id.new_lap_layout)
        assertEquals(3, laps().itemCount)
        assertEquals(listOf(20000L, 15000L, 10000L), (0 until 3).map { laps().getLap(it)!!.startTime })
        assertEquals(listOf(45000L, 25000L, 10000L), (0 until 3).map { laps().getLap(it)!!.elapsedTime })

        withFrames {
            // Recreation as the system does it: the state is saved, the activity goes, a new one
            // starts from the saved state.
            val state = Bundle()
            val intent = controller.get().intent
            controller.saveInstanceState(state).pause().stop().destroy()
            controller = Robolectric.buildActivity(DeskClock::class.java, intent).setup(state)
        }
        assertEquals(1, vm().state.value)
        assertEquals(listOf(45000L, 25000L, 10000L), (0 until laps().itemCount).map { laps().getLap(it)!!.elapsedTime })

        click(R.id.start_pause_layout)
        tap(R.id.lap_reset_layout)
        advance(5000)
        // Reset after the pause is taken, shows zero and stays there.
        assertEquals(0, vm().state.value)
        assertEquals(0, laps().itemCount)
        assertEquals("00", shown("seconds"))
        assertEquals("00", shown("hundredths"))
        assertFalse(tab().findViewById<View>(R.id.new_lap_image_view).isEnabled)
        assertFalse(tab().findViewById<View>(R.id.lap_reset_image_view).isEnabled)

        click(R.id.new_lap_layout)
        assertEquals(0, laps().itemCount)
    }

    @Test
    fun pausedTimeIsSpokenWithMinutesAndSecondsApart() {
        start()
        click(R.id.start_pause_layout)
        advance(2700)
        click(R.id.start_pause_layout)
        assertEquals("0 minutes 2 seconds", tab().findViewById<View>(R.id.counting_timer_view).contentDescription)
    }

    @Test
    fun aRunningStopwatchIsShownAsANotificationInTheBackground() {
        start()
        click(R.id.start_pause_layout)
        advance(3000)
        controller.pause()

        val app = shadowOf(context as android.app.Application)
        val intent = generateSequence { app.nextStartedService }
            .first { it.component?.className == StopwatchService::class.java.name }
        assertEquals(StopwatchService.ACTION_SHOW_NOTIFICATION, intent.action)
        Robolectric.buildService(StopwatchService::class.java, intent).create().startCommand(0, 1)
        val nm = context.getSystemService(NotificationManager::class.java)
        val notification = shadowOf(nm).getNotification(StopwatchService.NOTIFICATION_ID)
        assertNotNull(notification)
        assertTrue(notification.flags and android.app.Notification.FLAG_ONGOING_EVENT != 0)
    }

    @Test
    fun startFromOutsideResetsAndRunsOnce() {
        val prefs = PrefsManager.getinstance(context).sharedPreferences
        prefs.edit().putInt("sw_state", 2).putLong("sw_accum_time", 60000L)
            .putInt("sw_lap_num", 1).putLong("sw_lap_time_1", 30000L).commit()

        start("reset_and_launch_stopwatch")
        assertEquals(1, vm().state.value)
        assertEquals(0L, vm().elapsedTime())
        assertEquals(0, laps().itemCount)

        click(R.id.start_pause_layout)
        controller.pause().resume()
        advance(0)
        assertEquals(2, vm().state.value)
    }
}
