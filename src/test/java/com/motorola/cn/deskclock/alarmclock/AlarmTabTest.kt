package com.motorola.cn.deskclock.alarmclock

import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ThemedDialog
import com.google.android.material.switchmaterial.SwitchMaterial
import com.motorola.cn.deskclock.DeskClock
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.alarmclock.activity.AlarmEditActivity
import com.motorola.cn.deskclock.alarmclock.database.Alarm
import com.motorola.cn.deskclock.alarmclock.database.AlarmClockDataBase
import com.motorola.cn.deskclock.alarmclock.receiver.AlarmStateManager
import com.motorola.cn.deskclock.alarmclock.uitls.AlarmUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import prefs.AlarmClockPreferences
import prefs.PrefsManager
import prefs.SnoozePreferences
import repository.AlarmRepository
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

/**
 * The alarm tab, opened from the main screen: list, switch, add, summary and edit-mode delete.
 */
@RunWith(RobolectricTestRunner::class)
class AlarmTabTest {

    private val context: Context get() = RuntimeEnvironment.getApplication()
    private lateinit var activity: DeskClock

    @Before
    fun setUp() {
        // Robolectric gives activities the application's context unless asked; the world clock's
        // cover-screen page reads the activity's display while it is built.
        System.setProperty("robolectric.createActivityContexts", "true")
        // The database and preference singletons outlive a test; point them at this one's app.
        resetSingleton(AlarmClockDataBase::class.java, "INSTANCE")
        resetSingleton(AlarmClockPreferences::class.java, "instance")
        resetSingleton(SnoozePreferences::class.java, "instance")
        resetSingleton(PrefsManager::class.java, "sInstance")
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        PrefsManager.getInstance(context).setPrivacyAccepted(true)
        AlarmClockPreferences.getInstance(context)!!.setCtaNotShown(true)
        val intent = Intent(context, DeskClock::class.java).putExtra("deskclock.select.tab", 0)
        activity = Robolectric.buildActivity(DeskClock::class.java, intent).setup().get()
        waitUntil { adapter().itemCount == 1 }
    }

    private fun resetSingleton(cls: Class<*>, name: String) {
        val field = cls.getDeclaredField(name)
        field.isAccessible = true
        field.set(null, null)
    }

    private fun tab(): AlarmClockBaseView = activity.findViewById(R.id.alarm_clock_normal_view)

    private fun list(): RecyclerView = tab().findViewById(R.id.alarm_rv)

    private fun adapter() = list().adapter as AlarmRecyclerAdapter

    private fun waitUntil(condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue("condition not reached", condition())
    }

    private fun row(position: Int): View {
        list().measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY)
        )
        list().layout(0, 0, 1080, 2000)
        return list().findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    // With activity contexts each context has its own AlarmManager shadow, where a device has one
    // system service: read both the app's and the main screen's.
    private fun scheduledForStateManager() = listOf<Context>(context, activity).flatMap {
        shadowOf(it.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
    }.filter {
        shadowOf(it.operation).savedIntent.component?.className == AlarmStateManager::class.java.name
    }

    @Test
    fun freshInstallShowsThePreloadedAlarmOnce() {
        val alarms = AlarmRepository(context).getAllAlarms()
        assertEquals(1, alarms.size)
        val alarm = alarms[0]
        assertEquals(6, alarm.hour)
        assertEquals(30, alarm.minutes)
        assertEquals(0, alarm.enabled)
        assertEquals(3, alarm.repeatType)
        assertTrue(RepeatDays(alarm.daysOfWeek).isEveryDay)
        val row = row(0)
        assertTrue(text(row, R.id.clock_list_digital_clock).startsWith("6:30"))
        assertTrue(text(row, R.id.daysOfWeek).contains("Mon"))
    }

    @Test
    fun switchSchedulesAndUnschedulesTheAlarm() {
        row(0).findViewById<SwitchMaterial>(R.id.onoff).performClick()
        waitUntil { AlarmRepository(context).getAllAlarms()[0].enabled == 1 }
        val id = AlarmRepository(context).getAllAlarms()[0].id
        val instances = AlarmRepository(context).getInstancesByAlarm(id)
        assertEquals(1, instances.size)
        assertTrue(scheduledForStateManager().any {
            shadowOf(it.operation).savedIntent.data.toString() == instances[0].rowId.toString()
        })
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Alarm set for"))

        row(0).findViewById<SwitchMaterial>(R.id.onoff).performClick()
        waitUntil { AlarmRepository(context).getAllAlarms()[0].enabled == 0 }
        assertTrue(AlarmRepository(context).getInstancesByAlarm(id).isEmpty())
        assertTrue(scheduledForStateManager().isEmpty())
    }

    @Test
    fun addOpensTheEditorAndTheSavedAlarmIsListed() {
        tab().findViewById<View>(R.id.alarm_add_btn_container).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AlarmEditActivity::class.java.name, started.intent.component!!.className)

        // What the editor saves for 07:30 "Gym", Monday to Friday.
        val alarm = Alarm()
        alarm.hour = 7
        alarm.minutes = 30
        alarm.label = "Gym"
        alarm.enabled = 1
        alarm.repeatType = 6
        alarm.daysOfWeek = 31
        val viewModel = clock.viewmodel.AlarmViewModel(context)
        viewModel.saveAlarm(alarm)
        viewModel.scheduleAlarm(context, alarm)
        shadowOf(activity).receiveResult(
            started.intent, Activity.RESULT_OK,
            Intent().putExtra("alarm_hour", 7).putExtra("alarm_minute", 30)
        )
        waitUntil { adapter().itemCount == 2 }

        val row = row(1)
        assertTrue(text(row, R.id.clock_list_digital_clock).startsWith("7:30"))
        assertEquals(activity.getString(R.string.two_day_weekend_text), text(row, R.id.daysOfWeek))
        assertEquals("Gym", text(row, R.id.label))
        val next = AlarmUtils.toCalendar(AlarmRepository(context).getInstancesByAlarm(alarm.id)[0])
        assertTrue(next[Calendar.DAY_OF_WEEK] in Calendar.MONDAY..Calendar.FRIDAY)
    }

    @Test
    fun summaryFollowsTheRepeatKind() {
        fun summaryOf(alarm: Alarm): String {
            val adapter = AlarmRecyclerAdapter(activity, listOf(alarm))
            val holder = adapter.onCreateViewHolder(FrameLayout(activity), 0)
            adapter.onBindViewHolder(holder, 0)
            return text(holder.itemView, R.id.daysOfWeek)
        }
        fun alarm(repeatType: Int, setup: Alarm.() -> Unit = {}) =
            Alarm().apply { hour = 8; this.repeatType = repeatType; setup() }

        assertEquals(activity.getString(R.string.once_only_text), summaryOf(alarm(1)))
        val date = Calendar.getInstance().apply { set(2030, Calendar.MARCH, 4) }
        assertEquals("2030-3-4", summaryOf(alarm(2) { specificDate = date.timeInMillis }))
        assertEquals(activity.getString(R.string.sat_rest_day_text), summaryOf(alarm(4) { singleDayOffType = 0 }))
        assertEquals(activity.getString(R.string.sun_rest_day_text), summaryOf(alarm(4) { singleDayOffType = 1 }))
        assertEquals(activity.getString(R.string.two_day_weekend_text), summaryOf(alarm(6)))
        assertTrue(summaryOf(alarm(8) { daysOfWeek = 31 }).contains("Wed"))
    }

    @Test
    fun editModeDeletesTheSelectedAlarms() {
        val viewModel = clock.viewmodel.AlarmViewModel(context)
        val alarm = Alarm().apply { hour = 9; enabled = 1; repeatType = 3; daysOfWeek = 0x7f }
        viewModel.saveAlarm(alarm)
        // Scheduled through the main screen, whose AlarmManager the tab's delete cancels through.
        viewModel.scheduleAlarm(activity, alarm)
        waitUntil { adapter().itemCount == 2 }

        row(1).performLongClick()
        waitUntil { tab().findViewById<View>(R.id.edit_bar_layout).visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.navigationLayout!!.visibility)
        assertEquals(View.GONE, tab().findViewById<View>(R.id.alarm_add_btn_container).visibility)

        tab().findViewById<View>(R.id.iv_delete).performClick()
        (ShadowDialog.getLatestDialog() as ThemedDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { adapter().itemCount == 1 }

        assertEquals(null, AlarmRepository(context).getAlarmById(alarm.id))
        assertTrue(AlarmRepository(context).getInstancesByAlarm(alarm.id).isEmpty())
        assertTrue(scheduledForStateManager().isEmpty())
        assertEquals(6, adapter().getAlarm(0).hour)
        assertEquals(View.GONE, tab().findViewById<View>(R.id.edit_bar_layout).visibility)
    }
}
