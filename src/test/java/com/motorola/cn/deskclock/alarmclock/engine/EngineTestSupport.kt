package com.motorola.cn.deskclock.alarmclock.engine

import android.app.AlarmManager
import android.content.Context
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.motorola.cn.deskclock.alarmclock.database.AlarmClockDataBase
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import prefs.AlarmClockPreferences
import prefs.PrefsManager
import prefs.SkipAlarmPreferences
import prefs.SnoozePreferences
import prefs.TimerModePreferences

/** Test support: each test starts from a fresh database and fresh preference stores. */
object EngineTestSupport {
    val context: Context get() = RuntimeEnvironment.getApplication()

    fun reset() {
        // The singletons outlive a test; point them at this test's application.
        val db = AlarmClockDataBase::class.java.getDeclaredField("INSTANCE")
        db.isAccessible = true
        (db.get(null) as AlarmClockDataBase?)?.close()
        db.set(null, null)
        for (cls in listOf(
            AlarmClockPreferences::class.java, SnoozePreferences::class.java,
            SkipAlarmPreferences::class.java, TimerModePreferences::class.java
        )) {
            val f = cls.getDeclaredField("instance")
            f.isAccessible = true
            f.set(null, null)
        }
        val pm = PrefsManager::class.java.getDeclaredField("sInstance")
        pm.isAccessible = true
        pm.set(null, null)
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // The provider opened the database when the application started; let it reopen.
        context.contentResolver.acquireContentProviderClient("com.motorola.cn.deskclock")
            ?.localContentProvider?.onCreate()
    }

    fun alarmManager(): ShadowAlarmManager =
        shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    fun waitUntil(condition: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue("condition not reached", condition())
    }
}
