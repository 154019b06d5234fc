/*
 * Checks the alarm engine end to end through the alarms content provider, with Robolectric
 * standing in for the platform. Each test inserts alarms through the resolver, reads them back
 * through AlarmRepository, and compares instance times with the next() helper. Some tests also
 * move stored instances back in time, or send a broadcast, to drive the engine. Receivers finish
 * their work asynchronously, so those tests poll with waitUntil rather than asserting at once.
 * setUp must run before each test because the database and preference singletons outlive a test.
 */
package com.motorola.cn.deskclock.alarmclock.engine

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import com.motorola.cn.deskclock.alarmclock.AlarmInstanceManager
import com.motorola.cn.deskclock.alarmclock.engine.EngineTestSupport.alarmManager
import com.motorola.cn.deskclock.alarmclock.engine.EngineTestSupport.context
import com.motorola.cn.deskclock.alarmclock.engine.EngineTestSupport.waitUntil
import com.motorola.cn.deskclock.alarmclock.uitls.AlarmUtils
import com.motorola.cn.deskclock.utils.FbeStorageUtil
import database.AlarmDatabaseHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.AlarmRepository
import java.util.Calendar

/**
 * Alarms inserted by other apps are stored and scheduled, and a time change rebuilds
 * their instances.
 */
@RunWith(RobolectricTestRunner::class)
class AlarmStorageSchedulingTest {
    /**
     * Successful inserts return this URI with an id query parameter appended, which insert()
     * parses into the alarm id.
     */
    private val alarmsUri = Uri.parse("content://com.motorola.cn.deskclock/alarms")

    /**
     * Closes and clears the database and preference singletons and reopens the provider, so no
     * alarm or instance from an earlier test is visible.
     */
    @Before
    fun setUp() = EngineTestSupport.reset()

    /**
     * Fails the test if the insert returns null or a URI of another shape; otherwise returns the
     * integer from its id parameter.
     */
    private fun insert(values: ContentValues): Int {
        val uri = context.contentResolver.insert(alarmsUri, values)
        assertNotNull(uri)
        assertTrue(uri.toString(), uri.toString().startsWith("$alarmsUri?id="))
        return uri!!.getQueryParameter("id")!!.toInt()
    }

    /**
     * Builds the expected next ring time from the current clock. For example, at 08:00 on a
     * Friday, next(7, 30, true) starts at 07:30 today, which has passed, so it moves to Saturday;
     * the weekend loop then steps it to Monday 07:30.
     */
    private fun next(hour: Int, minute: Int, weekdaysOnly: Boolean): Calendar {
        val now = Calendar.getInstance()
        val c = Calendar.getInstance()
        c.set(Calendar.HOUR_OF_DAY, hour); c.set(Calendar.MINUTE, minute)
        c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0)
        // A time equal to now counts as passed, because only a time strictly after now stays on
        // today.
        if (!c.after(now)) c.add(Calendar.DAY_OF_YEAR, 1)
        while (weekdaysOnly && (c[Calendar.DAY_OF_WEEK] == Calendar.SATURDAY ||
                    c[Calendar.DAY_OF_WEEK] == Calendar.SUNDAY)) c.add(Calendar.DAY_OF_YEAR, 1)
        return c
    }

    /**
     * Gym is explicitly enabled and does not repeat, while the 22:05 alarm has no enable key.
     * Returns the pair of ids as (gym, weekday).
     */
    private fun gymAndWeekday(): Pair<Int, Int> {
        val gym = insert(ContentValues().apply {
            put("hour", 7); put("minute", 30); put("label", "Gym"); put("enable", true)
        })
        val weekday = insert(ContentValues().apply {
            put("hour", 22); put("minute", 5); put("repeatSchedule", 31) // Monday to Friday
        })
        return gym to weekday
    }

    @Test
    fun providerInsertStoresAndSchedulesTheNextInstance() {
        val (gym, weekday) = gymAndWeekday()
        val repository = AlarmRepository(context)
        val alarm = repository.getAlarmById(gym)!!
        assertEquals("Gym", alarm.label)
        assertEquals(1, alarm.enabled)

        val instances = repository.getInstancesByAlarm(gym)
        // A one-time enabled alarm has exactly one stored instance, at the next 07:30 from now.
        assertEquals(1, instances.size)
        val at = next(7, 30, false)
        assertEquals(at.timeInMillis, AlarmUtils.toCalendar(instances[0]).timeInMillis)
        // The next alarm clock is published at 07:30, aimed at AlarmStateManager.
        assertTrue(alarmManager().scheduledAlarms.any {
            // A non-null alarmClockInfo marks an alarm set as an alarm clock, as opposed to a
            // plain timed trigger.
            it.triggerAtTime == at.timeInMillis && it.alarmClockInfo != null
        })

        // The weekday alarm still gets an instance although no enable value was put, and that
        // instance falls on the next weekday 22:05.
        val weekdayInstances = repository.getInstancesByAlarm(weekday)
        assertEquals(1, weekdayInstances.size)
        assertEquals(next(22, 5, true).timeInMillis,
            AlarmUtils.toCalendar(weekdayInstances[0]).timeInMillis)
    }

    @Test
    fun insertWithoutHourIsRefusedAndWritesNothing() {
        // A null URI means the insert was refused, and the empty alarm list confirms that no row
        // was written.
        assertNull(context.contentResolver.insert(alarmsUri, ContentValues().apply { put("minute", 30) }))
        assertTrue(AlarmRepository(context).getAllAlarms().isEmpty())
    }

    @Test
    fun disabledAlarmIsStoredWithoutAnInstance() {
        val id = insert(ContentValues().apply { put("hour", 7); put("minute", 30); put("enable", false) })
        val repository = AlarmRepository(context)
        // A disabled alarm is still stored, with enabled 0, but no instance is created for it.
        assertEquals(0, repository.getAlarmById(id)!!.enabled)
        assertTrue(repository.getInstancesByAlarm(id).isEmpty())
    }

    @Test
    fun dismissingAMissedAlarmKeepsTheInstanceOfAnotherAlarmAtTheSameTime() {
        fun weekday(label: String) = insert(ContentValues().apply {
            put("hour", 22); put("minute", 5); put("label", label); put("repeatSchedule", 31)
        })
        val work = weekday("Work")
        val gym = weekday("Gym")
        val repository = AlarmRepository(context)
        // Work's instance was missed a day ago; dismissing it schedules Work's next one.
        val missed = repository.getInstancesByAlarm(work)[0]
        val c = AlarmUtils.toCalendar(missed)
        c.add(Calendar.DAY_OF_YEAR, -1)
        AlarmUtils.setInstanceTime(c, missed)
        repository.updateInstance(missed)
        // Both alarms ring at the same minute, so this checks that dismissing Work's instance
        // replaces only Work's instance.
        AlarmInstanceManager.setDismissState(context, missed)

        // Afterwards each alarm holds one instance at the next weekday 22:05: Work's new one and
        // Gym's untouched one.
        val expected = next(22, 5, true).timeInMillis
        for (id in listOf(work, gym)) {
            val instances = repository.getInstancesByAlarm(id)
            assertEquals(1, instances.size)
            assertEquals(expected, AlarmUtils.toCalendar(instances[0]).timeInMillis)
        }
    }

    @Test
    fun timeSetRebuildsInstancesAndDisablesPassedOneTimeAlarm() {
        val (gym, weekday) = gymAndWeekday()
        val repository = AlarmRepository(context)
        // The clock moves a day ahead: every stored instance now lies a day further back.
        for (instance in repository.getAllInstances()) {
            val c = AlarmUtils.toCalendar(instance)
            c.add(Calendar.DAY_OF_YEAR, -1)
            AlarmUtils.setInstanceTime(c, instance)
            repository.updateInstance(instance)
        }
        // After the shift, Gym's 07:30 instance lies in the past. As a one-time alarm it is
        // disabled and left without an instance, instead of being moved forward.
        context.sendBroadcast(Intent(Intent.ACTION_TIME_CHANGED))
        // waitUntil idles the main looper and polls every 20 ms, up to 400 times, before failing.
        waitUntil { repository.getAlarmById(gym)!!.enabled == 0 }

        assertTrue(repository.getInstancesByAlarm(gym).isEmpty())
        // The receiver works through the alarms one by one: wait until the moved instance is replaced.
        val expected = next(22, 5, true).timeInMillis
        waitUntil { repository.getInstancesByAlarm(weekday).any { AlarmUtils.toCalendar(it).timeInMillis == expected } }
        val instances = repository.getInstancesByAlarm(weekday)
        // The rebuild leaves exactly one instance for the weekday alarm, not the moved one plus a
        // new one.
        assertEquals(1, instances.size)
        assertEquals(expected, AlarmUtils.toCalendar(instances[0]).timeInMillis)
    }

    @Test
    fun bootMovesALegacyAlarmKeepingItsUpdateTime() {
        // Writes an old-schema row straight into the alarm_templates table of the migrated
        // alarms.db, bypassing the provider.
        val legacy = AlarmDatabaseHelper(FbeStorageUtil.migrateDatabase(context, "alarms.db")).writableDatabase
        legacy.insert("alarm_templates", null, ContentValues().apply {
            put("hour", 7); put("minutes", 30); put("daysofweek", 0); put("enabled", 0); put("vibrate", 1)
            put("label", "legacy"); put("update_time", 1765000000000L); put("last_updated", 5)
        })
        // Closing the handle releases the database before the recovery broadcast, so the receiver
        // is the next to open it.
        legacy.close()
        // The recovery receiver copies legacy rows into the current store in the background, so
        // the test waits for the labelled alarm to appear.
        context.sendBroadcast(Intent("com.motorola.cn.deskclock.action.CLOCK_DATA_RECOVERY"))
        val repository = AlarmRepository(context)
        waitUntil { repository.getAllAlarms()!!.any { it.label == "legacy" } }
        // The stored updateTime must equal the legacy update_time value exactly, not the time of
        // the move.
        assertEquals(1765000000000L, repository.getAllAlarms()!!.single { it.label == "legacy" }.updateTime)
    }
}
