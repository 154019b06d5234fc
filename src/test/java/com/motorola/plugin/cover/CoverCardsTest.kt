/*
 * Tests the timer, stopwatch and big timer cards through CardHost. CardHost shows a plugin in a
 * Robolectric activity and relays the card's channel requests to the WorldClockService started
 * before each test. Each test connects a host, shows a card at a height in dp, clicks or taps its
 * views, and then inspects the command Bundles the card sent. The clock moves only when advance
 * idles the main looper for a set time, so countdowns, laps and slides are checked at known
 * points. The app's Timer and the stopwatch preferences are process-wide, so every test starts by
 * resetting them and ends by destroying the service.
 */
package com.motorola.plugin.cover

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.timer.Timer
import com.motorola.plugin.WorldClockService
import com.motorola.plugin.aura.SharedPreferenceManager
import com.motorola.plugin.aura.bigtimer.views.CliBigTimerPanelView
import com.motorola.plugin.aura.bigtimer.views.TimerPicker
import com.motorola.plugin.aura.notif.NotificationUtil
import com.motorola.plugin.aura.notif.TimesUpFullScreenActivity
import com.motorola.plugin.aura.stopwatch.StopWatchPluginImpl
import com.motorola.plugin.host.CardHost
import com.motorola.plugin.venus.CliTimerCard
import com.motorola.plugin.venus.CliTimerPluginImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import android.os.PowerManager
import android.os.SystemClock
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/** The cover-display cards (timer, stopwatch) driven by the example host, with the clock advanced. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class CoverCardsTest {

    private val app = RuntimeEnvironment.getApplication()

    private lateinit var service: WorldClockService

    @Before
    fun startService() {
        // Registers this instance's binder, so every CardHost.connect in the test binds to this
        // one service.
        service = CardHost.startService(app, WorldClockService::class.java)
        // process-wide state of the app's timer and of the stopwatch card starts afresh
        Timer.getTimer().reset(app)
        SharedPreferenceManager.getinstance(app).setStopWatchState(0)
        SharedPreferenceManager.getinstance(app).setStopWatchLaps("")
    }

    /** Its receivers (local broadcasts are process-wide) must not outlive the test. */
    @After
    fun stopService() {
        // Runs on the same instance that startService returned and that every host in the test was
        // bound to.
        service.onDestroy()
    }

    /**
     * Lists the command numbers of all requests the card sent, in order, so tests can check both
     * order and the latest command.
     */
    private fun commands(host: CardHost) = host.channel.requests.map { it.getInt("myscreen_ext_cmd") }

    /**
     * last throws if the card never sent cmd, so the test fails at that point.
     */
    private fun last(host: CardHost, cmd: Int): Bundle =
        host.channel.requests.last { it.getInt("myscreen_ext_cmd") == cmd }

    private fun advance(millis: Long) {
        // idleFor moves the looper's clock forward by millis and runs every task due by then, so
        // countdowns tick without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    private fun click(root: View, id: Int) {
        // The !! fails at once if the id is missing from the tree; the idle then runs whatever the
        // click posted, including the channel reply.
        root.findViewById<View>(id)!!.performClick()
        CardHost.idle()
    }

    @Test
    fun timerCardStartsTheAppTimerCountsDownAndPauses() {
        // Denying notifications makes the card show its permission prompt, which is checked later
        // in the test.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val host = CardHost.connect(app, WorldClockService::class.java)
        val card = host.show(CliTimerPluginImpl(), 400)
        CardHost.idle()
        // the last page of the preset pager is the 1-60 minute picker (5 by default)
        val pager = card.findViewById<ViewGroup>(R.id.cli_mode_view_pager)!!
        val list = pager.findViewById<RecyclerView>(R.id.recycler_view)!!
        // A RecyclerView creates its item views only during layout, so the list is scrolled to the
        // last page and then measured and laid out by hand at 800 by 600 px before the footer is
        // looked up.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 800, 600)
        click(list, R.id.cli_footer_layout_stop)

        // The default 5 minutes is 5 × 60 000 = 300 000 ms, sent with 7 and also taken by the
        // Timer as its span.
        assertEquals(300000L, last(host, 7).getLong("myscreen_ext_cmd_start_timer"))
        // The card sends 0 after 7, so the span is set before the countdown starts.
        assertTrue(commands(host).indexOf(0) > commands(host).indexOf(7))
        assertEquals(300000L, Timer.getTimer().timeSpan)
        assertEquals(Timer.State.RUNNING, Timer.getTimer().state)
        val chronometer = card.findViewById<TextView>(R.id.chronometer)!!
        // 300 000 ms shows as 05:00; after advance(1000) one second has gone, which gives 04:59.
        assertEquals("05:00", chronometer.text.toString())
        advance(1000)
        assertEquals("04:59", chronometer.text.toString())

        // notifications are off: the prompt, and after "Open Clock" the tips, show below Pause
        val stop = card.findViewById<View>(R.id.small_layout_stop)!!
        val prompt = card.findViewById<View>(R.id.permission_diss_click)!!
        val tips = card.findViewById<View>(R.id.permission_diss)!!
        assertEquals(View.VISIBLE, prompt.visibility)
        assertFalse(host.overlap(stop, prompt))
        host.tap(card.findViewById(R.id.permission_diss_click_btn))
        assertEquals(View.VISIBLE, tips.visibility)
        assertFalse(host.overlap(stop, tips))
        host.tap(stop)
        val pause = last(host, 1)
        assertTrue(pause.getBoolean("myscreen_ext_cmd_need_update_left_time"))
        // The pause carries the time left, which should be 300 000 ms minus one to two seconds.
        // That is 298 000 to 299 999 ms, allowing for time the taps and idles add.
        assertTrue(pause.getLong("myscreen_ext_cmd_current_left_time") in 298000L..299999L)
        assertEquals(Timer.State.STOPPED, Timer.getTimer().state)
    }

    @Test
    fun timerCardPausesWhenShownRunningAfterItWasShownPaused() {
        val host = CardHost.connect(app, WorldClockService::class.java)
        val plugin = CliTimerPluginImpl()
        val card = host.show(plugin, 400)
        CardHost.idle()
        Timer.getTimer().timeSpan = 120000L
        // A two-minute countdown is started and paused at once through the app's Timer, outside
        // the card.
        Timer.getTimer().startCountdown(app).pause(app)
        plugin.onPluginShown() // shown paused
        CardHost.idle()
        Timer.getTimer().resume(app)
        plugin.onPluginShown() // shown again while the app's countdown runs
        CardHost.idle()
        click(card, R.id.small_layout_stop) // pause
        // The click sends 1, the same command the first test reads as the pause, and the Timer
        // ends up STOPPED.
        assertEquals(1, commands(host).last())
        assertEquals(Timer.State.STOPPED, Timer.getTimer().state)
    }

    @Test
    fun timerCardIgnoresAnEmptyPush() {
        val host = CardHost.connect(app, WorldClockService::class.java)
        // The card is built directly rather than through show, so only onCreate has run before the
        // pushes.
        val card = CliTimerCard(app, host.channel)
        card.onCreate()
        // An empty list and then a null are pushed; the test passes as long as neither call
        // throws.
        card.onDataSetChanged(emptyList(), null)
        card.onDataSetChanged(null, null)
    }

    private fun stopwatchNotification() =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .getNotification(2147483641)

    @Test
    fun stopwatchCardLapsAndResets() {
        val host = CardHost.connect(app, WorldClockService::class.java)
        val card = host.show(StopWatchPluginImpl(), 600)
        // the card's animations move the clock too, so the run is measured from the clicks
        val started = SystemClock.elapsedRealtime()
        // Starting the stopwatch sends 70.
        click(card, R.id.start_pause_layout)
        assertEquals(70, commands(host).last())
        advance(5000)
        val lapped = SystemClock.elapsedRealtime()
        click(card, R.id.new_lap_layout)
        val lap = last(host, 72)
        // At least 5000 ms, because advance moved the clock 5 s; the value is higher if the
        // animations moved it further.
        assertTrue(lapped - started >= 5000L)
        assertEquals(1, lap.getInt("ext_cmd_dolap_index"))
        assertEquals(lapped - started, lap.getLong("ext_cmd_dolap_totaltime"))
        // On the first lap, the total time and the lap time are equal: both are the time between
        // the two clicks.
        assertEquals(lapped - started, lap.getLong("ext_cmd_dolap_laptime"))
        assertNotNull(stopwatchNotification())
        host.tap(card.findViewById(R.id.new_lap_layout)) // a finger, where it shows after its slide
        // A second lap raises the index to 2.
        assertEquals(2, last(host, 72).getInt("ext_cmd_dolap_index"))

        host.tap(card.findViewById(R.id.start_pause_layout)) // pause (71), then reset (73)
        host.tap(card.findViewById(R.id.lap_reset_layout))
        // filter keeps only 70 to 73 and takeLast(5) drops anything older, so other commands sent
        // in between do not affect the order check.
        assertEquals(listOf(70, 72, 72, 71, 73), commands(host).filter { it in 70..73 }.takeLast(5))
        // The notification posted while the stopwatch ran is removed by the reset.
        assertNull(stopwatchNotification())
    }

    @Test
    fun stopwatchCardResumesWithItsLapsAfterRecreation() {
        val host = CardHost.connect(app, WorldClockService::class.java)
        val plugin = StopWatchPluginImpl()
        val card = host.show(plugin, 600)
        click(card, R.id.start_pause_layout)
        advance(3000)
        click(card, R.id.new_lap_layout)
        // The first card is destroyed while its stopwatch runs, so the new card can only restore
        // from state kept outside it.
        plugin.onDestroy()

        // A new host and a new plugin instance, still bound to the same service from startService.
        val again = CardHost.connect(app, WorldClockService::class.java)
        val card2 = again.show(StopWatchPluginImpl(), 600)
        CardHost.idle()
        val laps = card2.findViewById<RecyclerView>(R.id.laps_rv)!!
        // At least 1, because one lap was taken before the card was recreated.
        assertTrue(laps.adapter!!.itemCount >= 1)
        // running again: the lap button is offered, not reset
        assertEquals(View.VISIBLE, card2.findViewById<View>(R.id.new_lap_layout)!!.visibility)
    }

    @Test
    fun bigTimerCardRunsRingsAndItsTimesUpScreenClosesIt() {
        ShadowBuild.setDevice("arcfox") // the big timer replaces the timer card on these devices
        // Every data source reports a 1000 ms duration, so the alarm sound can be prepared under
        // Robolectric's MediaPlayer shadow.
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(1000, 0) }
        val host = CardHost.connect(app, WorldClockService::class.java)
        val card = host.show(CliTimerPluginImpl(), 700)
        CardHost.idle()
        // setTime(0, 1, 0) selects one minute, 60 000 ms, which 50 carries as both the time left
        // and the total time.
        card.findViewById<TimerPicker>(R.id.view_timer_picker)!!.setTime(0, 1, 0)
        card.findViewById<CliBigTimerPanelView>(R.id.timer_normal_view)!!.todoClickStartPause()
        CardHost.idle()
        val start = host.channel.requests.first { it.getInt("myscreen_ext_cmd") == 50 }
        assertEquals(60000L, start.getLong("timer_panel_left_time"))
        assertEquals(60000L, start.getLong("timer_panel_total_time"))
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        assertNotNull(notifications.getNotification(NotificationUtil.IN_USE_NOTIFICATION_ID))

        // screen off: at zero the card opens the time's-up screen itself
        shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager).setIsInteractive(false)
        // Moving 60 000 ms runs the one-minute countdown down to zero.
        advance(60000)
        assertTrue(last(host, 53).getBoolean("timer_panel_is_show_fullscreen"))
        var intent = shadowOf(app).nextStartedActivity
        // Skips other started activities until it finds the time's-up one. If none was started,
        // intent ends up null and intent!! fails.
        while (intent != null && intent.action != "com.motorola.clitimer.finish.TimesUpFullScreenActivity") {
            intent = shadowOf(app).nextStartedActivity
        }
        assertEquals(60000L, intent!!.getLongExtra("countdownTime", 0))

        // The activity is built from the captured intent, so it starts with the same extras the
        // card sent.
        val screen = Robolectric.buildActivity(TimesUpFullScreenActivity::class.java, intent).setup().get()
        screen.findViewById<View>(R.id.full_screen_stop)!!.performClick()
        CardHost.idle()
        // Stopping from the time's-up screen sends 52 and removes the in-use notification.
        assertEquals(52, commands(host).last())
        assertNull(notifications.getNotification(NotificationUtil.IN_USE_NOTIFICATION_ID))
    }

    @Test
    fun bigTimerCardKeepsAPausedTimeLeftWhenRecreatedLater() {
        ShadowBuild.setDevice("arcfox")
        val host = CardHost.connect(app, WorldClockService::class.java)
        val plugin = CliTimerPluginImpl()
        val card = host.show(plugin, 700)
        CardHost.idle()
        card.findViewById<TimerPicker>(R.id.view_timer_picker)!!.setTime(0, 2, 0)
        val panel = card.findViewById<CliBigTimerPanelView>(R.id.timer_normal_view)!!
        panel.todoClickStartPause()
        advance(10000)
        panel.todoClickStartPause()
        // About 120 000 − 10 000 = 110 000 ms, read exactly from the pause request 51.
        val left = last(host, 51).getLong("timer_panel_left_time")
        plugin.onDestroy()
        Thread.sleep(100) // the card reads the wall clock

        val again = CardHost.connect(app, WorldClockService::class.java)
        again.show(CliTimerPluginImpl(), 700)
        CardHost.idle()
        SharedPreferenceManager.getinstance(app).setBigTimerState(0) // no paused timer for later tests
        // The recreated card sends 51 with the same time left, so the paused value survived
        // recreation.
        assertEquals(left, last(again, 51).getLong("timer_panel_left_time"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun bigTimerCardWheelsDrawTheirSelectedValuesReadablyOnTheDarkCard() {
        ShadowBuild.setDevice("arcfox")
        val host = CardHost.connect(app, WorldClockService::class.java)
        val card = host.show(CliTimerPluginImpl(), 700)
        CardHost.idle()
        CardHost.layOut(host.activity)
        val background = app.getColor(R.color.plugins_cover_card_bg)
        for (id in listOf(R.id.np_hour, R.id.np_minute, R.id.np_second)) {
            val wheel = card.findViewById<View>(id)!!
            // Each wheel is drawn alone onto its own bitmap, which is first filled with the card's
            // background.
            val bitmap = Bitmap.createBitmap(wheel.width, wheel.height, Bitmap.Config.ARGB_8888)
            Canvas(bitmap).also { it.drawColor(background); wheel.draw(it) }
            // the middle of the three rows holds the selected value
            val contrast = (wheel.height / 3 until wheel.height * 2 / 3).maxOf { y ->
                (0 until wheel.width).maxOf { x -> ColorUtils.calculateContrast(bitmap.getPixel(x, y), background) }
            }
            // Requires a ratio of at least 3 between the background and the strongest pixel in the
            // middle third; the message reports the measured value.
            assertTrue("contrast $contrast", contrast >= 3)
        }
    }

    @Test
    fun bigTimerCardMinuteAndCloseButtonsTakeAFingerWhileRunning() {
        ShadowBuild.setDevice("arcfox")
        val host = CardHost.connect(app, WorldClockService::class.java)
        val card = host.show(CliTimerPluginImpl(), 700)
        CardHost.idle()
        card.findViewById<TimerPicker>(R.id.view_timer_picker)!!.setTime(0, 2, 0)
        card.findViewById<CliBigTimerPanelView>(R.id.timer_normal_view)!!.todoClickStartPause()
        advance(600) // the buttons slide apart
        // Reads the newest 50 each time, since each tap on a minute button is followed by a new 50
        // request.
        fun left() = last(host, 50).getLong("timer_panel_left_time")
        host.tap(card.findViewById(R.id.add_one_minute_tv))
        // Two minutes less about 600 ms of running, plus one minute, gives about 179 400 ms, which
        // falls within 175 000 to 180 000.
        assertTrue(left() in 175000L..180000L)
        host.tap(card.findViewById(R.id.minus_one_minute_tv))
        // Taking a minute off again gives about 119 400 ms, which falls within 115 000 to 120 000.
        assertTrue(left() in 115000L..120000L)

        host.tap(card.findViewById(R.id.close_layout))
        // Close sends 52, and the card returns to its ready layout.
        assertEquals(52, commands(host).last())
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.ready_layout)!!.visibility)
        // 180 000 ms is more than any time that was left, so a countdown still running would have
        // sent a command after 52.
        advance(180000)
        assertEquals(52, commands(host).last()) // its countdown ended with it
    }

    @Test
    fun timerCommandsAnswerAsTheCommandTableSays() {
        val host = CardHost.connect(app, WorldClockService::class.java)
        fun send(cmd: Int, fill: Bundle.() -> Unit = {}): Bundle {
            var reply: Bundle? = null
            // onError rethrows, so any channel error fails the test; reply!! fails if the service
            // has not answered by the end of the idle.
            host.channel.transfer(Bundle().apply { putInt("myscreen_ext_cmd", cmd); fill() }, { throw it }) { reply = it }
            CardHost.idle()
            return reply!!
        }
        // The state comes from the reply to 6; the asserted values follow commands 0, 1, 8, 4 and
        // 3 in turn: 1, 2, 1, 3, 0.
        fun state() = send(6).getInt("myscreen_ext_cmd_check_alarm_state")
        send(7) { putLong("myscreen_ext_cmd_start_timer", 120000L) }
        // Command 10 returns the 120 000 ms span that 7 set.
        assertEquals(120000L, send(10).getLong("myscreen_ext_cmd_get_alarm_span_time"))
        send(0)
        assertEquals(1, state())
        // Only bounded, not exact, because the countdown started by 0 has run for some time by
        // this point.
        assertTrue(send(5).getLong("myscreen_ext_cmd_check_alarm_all_time") in 1L..120000L)
        assertEquals("", send(9).getString("myscreen_ext_cmd_get_alarm_cover"))
        assertTrue(send(11).containsKey("myscreen_ext_cmd_get_alarm_permission_status"))
        // With the update flag true, 1 sets the Timer's time left to exactly 90 000 ms, as the
        // check below confirms.
        send(1) { putBoolean("myscreen_ext_cmd_need_update_left_time", true); putLong("myscreen_ext_cmd_current_left_time", 90000L) }
        assertEquals(2, state())
        assertEquals(90000L, Timer.getTimer().timeLeft)
        send(8)
        assertEquals(1, state())
        send(4)
        assertEquals(3, state())
        send(3)
        assertEquals(0, state())
    }
}
