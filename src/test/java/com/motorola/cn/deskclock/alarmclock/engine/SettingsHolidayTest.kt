/*
 * Drives the settings screen as a user would: it opens the screen from the main screen, flips its
 * switches and checks the preference keys and visible effects they produce. Power-off alarm tests
 * insert alarms, then read the time requested from the device manager object, which records each
 * request until clearRequests() drops them. Holiday tests point the holiday URL preference at a
 * local HTTP server and send a connectivity broadcast, which starts a background download. They
 * then poll until the data or the uptime preference appears. startServer records the server so
 * tearDown stops it even when a test fails.
 */
package com.motorola.cn.deskclock.alarmclock.engine

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.widget.TextView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.motorola.cn.deskclock.DeskClock
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.alarmclock.activity.RingChooseActivity
import com.motorola.cn.deskclock.alarmclock.activity.SettingsActivity
import com.motorola.cn.deskclock.alarmclock.database.Alarm
import com.motorola.cn.deskclock.alarmclock.engine.EngineTestSupport.context
import com.motorola.cn.deskclock.alarmclock.engine.EngineTestSupport.waitUntil
import com.motorola.cn.deskclock.alarmclock.network.HolidayDataManager
import com.motorola.cn.deskclock.alarmclock.network.HolidayServer
import com.motorola.cn.deskclock.timer.NotificationService
import com.motorola.cn.deskclock.timer.Timer
import com.motorola.cn.deskclock.timer.TimerReceiver
import com.motorola.cn.deskclock.timer.TimerViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import prefs.AlarmClockPreferences
import prefs.PrefsManager
import java.io.File
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId
import java.util.Calendar

/**
 * The settings screen, and the holiday download from the holiday server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsHolidayTest {
    /**
     * Casting the shared context gives access to the Application-level shadow and the timer calls
     * that need an Application.
     */
    private val app: Application get() = context as Application
    /**
     * Set by startServer so tearDown can stop it; a test that stops its own server sets this back
     * to null.
     */
    private var server: HolidayServer? = null
    /**
     * Read once when the test object is built; every holiday check asks for data for this year.
     */
    private val year = Calendar.getInstance()[Calendar.YEAR]

    @Before
    fun setUp() {
        EngineTestSupport.reset()
        // A device always has its primary shared storage; the ring chooser checks access to it.
        ShadowEnvironment.addExternalDir("sdcard")
        // Set after reset(), because reset() clears the preference singleton this write goes
        // through.
        AlarmClockPreferences.getInstance(context)!!.setCtaNotShown(true)
    }

    @After
    fun tearDown() {
        server?.stop()
    }

    private fun openSettings(): SettingsActivity {
        // Opened from the main screen's alarm tab, through its settings icon.
        EngineTestSupport.startMainScreen(DeskClock.TAB_ALARM).findViewById<android.view.View>(R.id.alarm_clock_normal_view)
            .findViewById<android.view.View>(R.id.custom_action_right).performClick()
        // Skips any other activities the main screen started before reaching the settings launch.
        val intent = EngineTestSupport.nextStartedActivity(SettingsActivity::class.java)
        // Building from the started intent gives the settings activity the same extras a real
        // launch would.
        return Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
    }

    @Test
    fun settingsSwitchesWriteTheirKeysAndTheTimerRingtoneTitleShows() {
        val activity = openSettings()
        // No looper idle runs between this line and the read, so the switch listener must write
        // show_notif synchronously.
        activity.findViewById<SwitchMaterial>(R.id.switch_show_notif).isChecked = false
        assertFalse(AlarmClockPreferences.getInstance(context)!!.prefs!!.getBoolean("show_notif", true))
        assertEquals(activity.getString(R.string.show_notif_close_tips),
            activity.findViewById<TextView>(R.id.textView_show_notif_info).text.toString())

        activity.findViewById<android.view.View>(R.id.layout_countdown_rings_choose).performClick()
        val chooser = shadowOf(activity).nextStartedActivityForResult
        // The ring chooser is started for a result, with use-type extra 2 marking a timer
        // ringtone.
        assertEquals(RingChooseActivity::class.java.name, chooser.intent.component!!.className)
        assertEquals(2, chooser.intent.getIntExtra("om.motorola.cn.deskclock.extra.ringtone.use.type", 0))
        // Delivers a chooser result directly, returning a plain file path as the picked ringtone
        // together with type 2.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent()
            .putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, "/sdcard/Music/Morning Bell.mp3")
            .putExtra("com.motorola.cn.deskclock.extra.ringtone.picked.type", 2))
        // The title shown is the file name with both its folder and its extension removed.
        assertEquals("Morning Bell",
            activity.findViewById<TextView>(R.id.textView_countdown_rings_choose_info).text.toString())
        assertEquals("/sdcard/Music/Morning Bell.mp3",
            PrefsManager.getInstance(context).prefs.getString("timer_ring_uri", ""))
        // Both the picked URI and its type are stored in the PrefsManager preferences under the
        // timer_ring keys.
        assertEquals(2, PrefsManager.getInstance(context).prefs.getInt("timer_ring_type", 0))
    }

    @Test
    fun timerRingSwitchOffSilencesAFinishedTimer() {
        val activity = openSettings()
        val ringSwitch = activity.findViewById<SwitchMaterial>(R.id.countdown_rings_switch)
        ringSwitch.isChecked = false
        // Turning the switch off writes timer_ring_switch as false straight away.
        assertFalse(PrefsManager.getInstance(context).prefs.getBoolean("timer_ring_switch", true))

        // A one-second timer of the timer tab runs out.
        Timer.getTimer().reset(app)
        // Starts a one-second timer labelled Tea through the same view model the timer tab uses.
        TimerViewModel(app).apply { setTimerDuration(1000L); onStartClicked("Tea", "") }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Sends times_up straight to TimerReceiver, as the timer's alarm would when it fires.
        app.sendBroadcast(Intent(app, TimerReceiver::class.java).setAction("times_up"))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        var ring = shadowOf(app).nextStartedService
        // Discards other started services until the NotificationService start, which carries the
        // intent that makes the timer ring.
        while (ring.component?.className != NotificationService::class.java.name) ring = shadowOf(app).nextStartedService
        // Registers the default alarm URI with a 60-second duration and no preparation delay, so
        // the shadow player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
            ShadowMediaPlayer.MediaInfo(60_000, 0))
        // Each call builds and starts a fresh service with the same intent and reads its private
        // player field, so the ring switch is read anew every time.
        fun player(): MediaPlayer? {
            val service = Robolectric.buildService(NotificationService::class.java, ring).create().startCommand(0, 1).get()
            return NotificationService::class.java.getDeclaredField("player").apply { isAccessible = true }
                .get(service) as MediaPlayer?
        }
        // With the switch off the service creates no player, so the finished timer stays silent.
        assertNull(player())
        ringSwitch.isChecked = true
        assertTrue(player()!!.isPlaying)
    }

    @Test
    fun powerOffSwitchArmsTheDevicePowerOffAlarm() {
        // A 07:30 alarm with no enable key; the test relies on it getting an instance, which it
        // reads back below.
        val uri = context.contentResolver.insert(
            android.net.Uri.parse("content://com.motorola.cn.deskclock/alarms"),
            android.content.ContentValues().apply { put("hour", 7); put("minute", 30) })!!
        val instance = repository.AlarmRepository(context)
            .getInstancesByAlarm(uri.getQueryParameter("id")!!.toInt())[0]
        val at = com.motorola.cn.deskclock.alarmclock.uitls.AlarmUtils.toCalendar(instance).timeInMillis
        val device = motorola.core_services.misc.MotoExtendManager.getInstance(context)
        // Drops any requests recorded while the alarm was inserted, so the waits below see only
        // requests from the switch.
        device.clearRequests()

        val activity = openSettings()
        val switch = activity.findViewById<SwitchMaterial>(R.id.switch_poweroff_alarm)
        switch.isChecked = false
        waitUntil { device.requests.isNotEmpty() }
        // Switching off sends a request that sets the power-off alarm time to 0.
        assertEquals(0L, device.powerOffAlarm)
        assertEquals(activity.getString(R.string.poweroff_alarm_close_tips),
            activity.findViewById<TextView>(R.id.textView_poweroff_alarm_info).text.toString())

        device.clearRequests()
        switch.isChecked = true
        // Waiting for a non-zero time skips any zero request recorded before switching back on.
        waitUntil { device.powerOffAlarm != 0L }
        // Two minutes before the earliest alarm.
        assertEquals(at - 2 * 60_000, device.powerOffAlarm)
        // The switch's state is also saved under the poweroff_alarm key.
        assertTrue(AlarmClockPreferences.getInstance(context)!!.prefs!!.getBoolean("poweroff_alarm", false))
    }

    @Test
    fun powerOffAlarmSkipsAPassedInstanceListedAfterTheNextOne() {
        // Inserts an hour:30 alarm and returns its first stored instance.
        fun add(hour: Int) = repository.AlarmRepository(context).getInstancesByAlarm(context.contentResolver.insert(
            android.net.Uri.parse("content://com.motorola.cn.deskclock/alarms"),
            android.content.ContentValues().apply { put("hour", hour); put("minute", 30) })!!
            .getQueryParameter("id")!!.toInt())[0]
        // The earliest future instance; for 07:30 the expected power-off alarm is 07:28.
        val at = com.motorola.cn.deskclock.alarmclock.uitls.AlarmUtils.toCalendar(add(7)).timeInMillis
        // The second alarm's instance was missed two days ago and is still stored.
        val missed = add(8)
        val c = com.motorola.cn.deskclock.alarmclock.uitls.AlarmUtils.toCalendar(missed)
        c.add(Calendar.DAY_OF_YEAR, -2)
        com.motorola.cn.deskclock.alarmclock.uitls.AlarmUtils.setInstanceTime(c, missed)
        // Saving the moved time makes the 08:30 instance lie in the past while remaining stored.
        repository.AlarmRepository(context).updateInstance(missed)
        val device = motorola.core_services.misc.MotoExtendManager.getInstance(context)
        device.clearRequests()

        val switch = openSettings().findViewById<SwitchMaterial>(R.id.switch_poweroff_alarm)
        // Turning the switch off and then on again forces a fresh computation of the power-off
        // time.
        switch.isChecked = false
        waitUntil { device.requests.isNotEmpty() }
        device.clearRequests()
        switch.isChecked = true
        waitUntil { device.powerOffAlarm != 0L }
        // The passed instance must be skipped, so the result comes from the 07:30 alarm and not
        // the 08:30 one.
        assertEquals(at - 2 * 60_000, device.powerOffAlarm)
    }

    private fun startServer(): HolidayServer {
        // Port 0 lets the system pick a free port; the real port then appears in baseUrl.
        val s = HolidayServer(File(HolidayServer.DEFAULT_DATA_DIR), 0)
        s.start()
        server = s
        // The download reads this preference, so every later request goes to this server.
        AlarmClockPreferences.getInstance(context)!!.setHolidayServerUrl(s.baseUrl)
        return s
    }

    @Test
    fun connectivityDownloadsHolidaysAndSkipHolidayAlarmsStepOverThem() {
        startServer()
        // The connectivity broadcast is what starts the holiday download.
        context.sendBroadcast(Intent("android.net.conn.CONNECTIVITY_CHANGE"))
        // Polls until this year's holiday data has been saved locally.
        waitUntil { HolidayDataManager.readHolidayData(context, year) != null }
        assertTrue(HolidayDataManager.hasHolidayData(context, year))

        // A listed holiday on Tuesday to Friday, and the day before it.
        val holidays = HolidayDataManager.readHolidayData(context, year)!!
        // Only entries whose value is 1 are treated as holidays. A Tuesday-to-Friday holiday means
        // the day before it is a weekday as well.
        val holiday = (0 until holidays.size())
            .filter { holidays.valueAt(it) == 1 }
            .map { LocalDate.ofEpochDay((holidays.keyAt(it) - 2440588).toLong()) }
            .first { it.dayOfWeek.value in 2..5 }
        val dayBefore = Calendar.getInstance()
        // Noon on the day before: 07:30 that day has already passed, so the first candidate ring
        // date is the holiday itself.
        dayBefore.timeInMillis = holiday.minusDays(1).atTime(12, 0)
            .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

        val alarm = Alarm()
        alarm.hour = 7; alarm.minutes = 30
        // The alarm repeats on daysOfWeek 31 with holiday skipping on; the same alarm with
        // skipping off serves as the control below.
        alarm.repeatType = 6; alarm.daysOfWeek = 31; alarm.isHolidayEnableV2 = 1
        val instance = alarm.createInstanceAfter(dayBefore, context)
        // The instance's month is zero-based, as in Calendar, hence the +1.
        val date = LocalDate.of(instance.year, instance.month + 1, instance.day)
        assertNotEquals(holiday, date)
        // With skipping on, the instance falls after the holiday instead of on it.
        assertTrue(date.isAfter(holiday))

        // Without skipping, the holiday itself rings.
        alarm.isHolidayEnableV2 = 0
        val plain = alarm.createInstanceAfter(dayBefore, context)
        assertEquals(holiday, LocalDate.of(plain.year, plain.month + 1, plain.day))
    }

    @Test
    fun anEmptyHolidayListStillSavesTheUptime() {
        // A server whose answer lists no holiday year.
        val http = com.sun.net.httpserver.HttpServer.create(
            java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0)
        // Answers the sync path with an uptime of 1234 and an empty holiday list.
        http.createContext("/calendar/sub/holiday/sync") { exchange ->
            val body = "{\"data\":{\"uptime\":1234,\"holiday_list\":[]}}".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        http.start()
        try {
            // Points the download at the loopback port chosen for this server.
            AlarmClockPreferences.getInstance(context)!!.setHolidayServerUrl("http://127.0.0.1:${http.address.port}")
            context.sendBroadcast(Intent("android.net.conn.CONNECTIVITY_CHANGE"))
            // The uptime is saved even though the list contains no year.
            waitUntil { AlarmClockPreferences.getInstance(context)!!.getLastHolidayUptime() == 1234L }
            // With nothing listed, no holiday data exists for this year.
            assertFalse(HolidayDataManager.hasHolidayData(context, year))
        } finally {
            http.stop(0)
        }
    }

    @Test
    fun downloadFailsQuietlyWhenTheServerIsDown() {
        // Starting then stopping the server leaves its URL in the preferences but with nothing
        // listening on it. Clearing the field stops tearDown from stopping it a second time.
        startServer().stop()
        server = null
        context.sendBroadcast(Intent("android.net.conn.CONNECTIVITY_CHANGE"))
        // Gives the background download time to fail before the main looper is drained.
        Thread.sleep(1500)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // A failed download must leave no holiday data behind and must not throw into the test.
        assertFalse(HolidayDataManager.hasHolidayData(context, year))
    }
}
