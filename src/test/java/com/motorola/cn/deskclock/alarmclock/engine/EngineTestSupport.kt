package com.motorola.cn.deskclock.alarmclock.engine

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.NumberPicker
import androidx.recyclerview.widget.RecyclerView
import com.motorola.cn.deskclock.DeskClock
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import com.motorola.cn.deskclock.alarmclock.database.AlarmClockDataBase
import com.motorola.cn.deskclock.alarmclock.widget.DateTimePicker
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

    /** The main screen on a tab, as the launcher opens it once privacy and the CTA are accepted. */
    fun startMainScreen(tab: Int): DeskClock {
        // The world clock's cover-screen page reads the activity's display while it is built.
        System.setProperty("robolectric.createActivityContexts", "true")
        PrefsManager.getInstance(context).setPrivacyAccepted(true)
        AlarmClockPreferences.getInstance(context)!!.setCtaNotShown(true)
        val main = Robolectric.buildActivity(DeskClock::class.java,
            Intent(context, DeskClock::class.java).putExtra("deskclock.select.tab", tab)).setup().get()
        System.clearProperty("robolectric.createActivityContexts")
        return main
    }

    /** The next activity started for [cls], passing over the others started before it. */
    fun nextStartedActivity(cls: Class<*>): Intent {
        var intent: Intent?
        do {
            intent = shadowOf(context as android.app.Application).nextStartedActivity
        } while (intent != null && intent.component?.className != cls.name)
        assertNotNull("${cls.simpleName} not started", intent)
        return intent!!
    }

    /** Sets a 12-hour time picker as a user does, turning its hour, AM/PM and minute wheels. */
    fun setTime(picker: DateTimePicker, hour: Int, minute: Int) {
        // Turns a wheel as a fling does: a new value, then its listener.
        fun turn(wheel: Int, value: Int) {
            val numbers = picker.getChildAt(wheel) as NumberPicker
            numbers.value = value
            shadowOf(numbers).onValueChangeListener.onValueChange(numbers, 0, value)
        }
        turn(0, hour % 12)
        turn(2, hour / 12)
        turn(1, minute)
    }

    fun waitUntil(condition: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue("condition not reached", condition())
    }

    /** The row at [position] of [list], once the list is laid out on a tall screen. */
    fun rowAt(list: RecyclerView, position: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
}
