package com.motorola.cn.deskclock.alarmclock

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ThemedDialog
import com.google.gson.Gson
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.alarmclock.activity.AlarmEditRepeatActivity
import com.motorola.cn.deskclock.alarmclock.activity.ShiftSystemActivity
import com.motorola.cn.deskclock.alarmclock.database.Alarm
import com.motorola.cn.deskclock.alarmclock.engine.EngineTestSupport.rowAt
import com.motorola.cn.deskclock.alarmclock.engine.EngineTestSupport.setTime
import com.motorola.cn.deskclock.alarmclock.uitls.DayOfWeekUtils
import com.motorola.cn.deskclock.timer.widget.NumberPickerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The next ring of each repeat kind, as picked on the repeat screen for an 08:00 alarm, counted
 * from fixed times in June 2027 (no holiday data): the 14th is a Monday, the 16th a Wednesday.
 * A schedule edited on the shift screen counts from today, which that screen makes its first day.
 */
@RunWith(RobolectricTestRunner::class)
class RepeatRulesTest {

    private val context get() = RuntimeEnvironment.getApplication()

    private fun at(day: Int, hour: Int): Calendar =
        Calendar.getInstance().apply { clear(); set(2027, Calendar.JUNE, day, hour, 0) }

    // Opens the repeat screen as the editor does for a new 08:00 alarm, picks, leaves with back.
    private fun picked(pick: AlarmEditRepeatActivity.() -> Unit): Intent {
        val intent = Intent(context, AlarmEditRepeatActivity::class.java).putExtra("key_hour", 8)
            .putExtra("key_minute", 0).putExtra("key_repeat_type", 1).putExtra("key_switch_value", false)
        val screen = Robolectric.buildActivity(AlarmEditRepeatActivity::class.java, intent).setup().get()
        screen.pick()
        // Dialog buttons answer through the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        screen.onBackPressed()
        return shadowOf(screen).resultIntent
    }

    private fun AlarmEditRepeatActivity.click(id: Int) = findViewById<View>(id).performClick()

    // The rows a list shows, by adapter position, once laid out on a tall screen.
    private fun RecyclerView.rows() = (0 until adapter!!.itemCount).map { rowAt(this, it) }

    // A dialog's OK, whose listener answers through the main looper.
    private fun confirm() {
        (ShadowDialog.getLatestDialog() as ThemedDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    // A settings dialog of the repeat screen: choose a row, confirm.
    private fun chooseInDialog(row: Int) {
        val dialog = ShadowDialog.getLatestDialog() as ThemedDialog
        dialog.findViewById<View>(row)!!.performClick()
        confirm()
    }

    // The alarm as the editor fills it from the repeat result (handleRepeatResult) and saves it;
    // the editor stamps a big/small week choice with the moment it is made.
    private fun alarmFrom(result: Intent, pickedAt: Calendar) = Alarm().apply {
        hour = 8
        minutes = 0
        repeatType = result.getIntExtra("key_repeat_type", 1)
        if (repeatType > 2) isHolidayEnableV2 = result.getIntExtra("key_switch_value", 0)
        daysOfWeek = when (repeatType) {
            3 -> 127
            4 -> result.getIntExtra("key_single_day_off_set", 0)
            8 -> result.getIntExtra("key_customize_day_off_bit", 0)
            else -> 0
        }
        singleDayOffType = result.getIntExtra("key_single_day_off_type", 0)
        oneOrTwoDaysOffType = result.getIntExtra("key_one_or_two_days_off_type_this_week", 0)
        if (repeatType == 5) creationDate = pickedAt.timeInMillis
        if (repeatType == 7) shiftSystemData = Gson().toJson(
            result.getSerializableExtra("key_shift_system_data", ShiftSystemActivity.ShiftSystemData::class.java))
    }

    @Test
    fun nextRingFollowsEachRepeatKind() {
        // A loop of 2 days on and 1 off whose first day is Monday the 14th, as the shift screen
        // returns it when confirmed that Monday at noon with Monday as the cycle's first day.
        val shifts = ShiftSystemActivity.ShiftSystemData().apply {
            type = 0
            loopStartDate = at(14, 12).timeInMillis
            list = ArrayList((0..2).map { i ->
                ShiftSystemActivity.ItemData().apply { year = 2027; month = Calendar.JUNE; day = 14 + i; hour = 8; isOpen = i != 2 }
            })
            totalDays = 3
            ringingDays = 2
        }
        val kinds = listOf(
            "once" to picked { click(R.id.once_layout) },
            "every day" to picked { click(R.id.every_day_layout) },
            "Saturday off" to picked { click(R.id.single_day_off_layout) },
            "Sunday off" to picked { click(R.id.single_day_off_settings_btn); chooseInDialog(R.id.sun_day_off_layout) },
            "one day off this week" to picked { click(R.id.single_weekend_day_off_layout) },
            "two days off this week" to picked {
                click(R.id.single_weekend_day_off_settings_btn); chooseInDialog(R.id.weekend_day_off_layout)
            },
            "shift 2 on 1 off" to picked {
                click(R.id.shift_system_settings_btn)
                shadowOf(this).receiveResult(shadowOf(this).nextStartedActivityForResult.intent, Activity.RESULT_OK,
                    Intent().putExtra(ShiftSystemActivity.KEY_SHIFT_SYSTEM_DATA_SET, shifts))
            },
            "Mon Wed Fri" to picked {
                click(R.id.customize_layout)
                val root = (ShadowDialog.getLatestDialog() as ThemedDialog).window!!.decorView
                fun find(v: View): RecyclerView? = v as? RecyclerView
                    ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
                val rows = find(root)!!.rows()
                val order = DayOfWeekUtils.getDayOrder().toList()
                listOf(Calendar.MONDAY, Calendar.WEDNESDAY, Calendar.FRIDAY).forEach {
                    rows[order.indexOf(it)].findViewById<View>(R.id.multi_choice_root).performClick()
                }
                confirm()
            },
        ).toMap()
        // kind, now, expected next ring
        val cases = listOf(
            Triple("once", at(16, 6), at(16, 8)),
            Triple("once", at(16, 12), at(17, 8)),
            Triple("every day", at(19, 12), at(20, 8)),
            Triple("Saturday off", at(16, 12), at(17, 8)),
            Triple("Saturday off", at(18, 12), at(20, 8)),
            Triple("Sunday off", at(18, 12), at(19, 8)),
            Triple("Sunday off", at(19, 12), at(21, 8)),
            // Chosen on Wednesday the 16th; the next week has the other kind of weekend.
            Triple("one day off this week", at(18, 12), at(19, 8)),
            Triple("one day off this week", at(25, 12), at(28, 8)),
            Triple("two days off this week", at(18, 12), at(21, 8)),
            Triple("two days off this week", at(25, 12), at(26, 8)),
            // Mon 14 on, Tue on, Wed off, Thu on, Fri on, Sat off, Sun on.
            Triple("shift 2 on 1 off", at(15, 12), at(17, 8)),
            Triple("shift 2 on 1 off", at(18, 12), at(20, 8)),
            Triple("Mon Wed Fri", at(16, 12), at(18, 8)),
            Triple("Mon Wed Fri", at(19, 12), at(21, 8)),
        )
        val format = SimpleDateFormat("EEE d MMM HH:mm", Locale.US)
        for ((kind, now, expected) in cases) {
            val next = alarmFrom(kinds.getValue(kind), at(16, 12)).getNextAlarmTime(now, context)
            assertEquals("$kind from ${format.format(now.time)}", format.format(expected.time), format.format(next!!.time))
        }
    }

    @Test
    fun shiftScreenEditsTheCycleAndTheNextRingsFollowIt() {
        val result = picked {
            click(R.id.shift_system_settings_btn)
            val started = shadowOf(this).nextStartedActivityForResult.intent
            val shift = Robolectric.buildActivity(ShiftSystemActivity::class.java, started).setup().get()
            val list = shift.findViewById<RecyclerView>(R.id.recycler_view)
            // The header's summary, then each day's title.
            fun shown() = list.rows().map { row ->
                (row.findViewById(R.id.loop_shift_system_summary) ?: row.findViewById<TextView>(R.id.title)).text.toString()
            }
            val today = "Day 1" + shift.getString(R.string.today_text_with_bracket)
            assertEquals(listOf("4-day cycle, today is day 1", today, "Day 2", "Day 3", "Day 4"), shown())
            shift.findViewById<View>(R.id.loop_shift_system_cycle_layout).performClick()
            (ShadowDialog.getLatestDialog() as ThemedDialog).findViewById<NumberPickerView>(R.id.picker)!!.value = 3
            confirm()
            assertEquals(listOf("3-day cycle, today is day 1", today, "Day 2", "Day 3"), shown())
            // Day 2 off, day 3 at 09:30.
            list.rows()[2].findViewById<View>(R.id.alarm_switch).performClick()
            list.rows()[3].performClick()
            setTime((ShadowDialog.getLatestDialog() as ThemedDialog).findViewById(R.id.dateTimePicker)!!, 9, 30)
            confirm()
            shift.findViewById<View>(R.id.confirm_button).performClick()
            shadowOf(this).receiveResult(started, shadowOf(shift).resultCode, shadowOf(shift).resultIntent)
            assertEquals("Shift cycle of 3 days, rings on 2", findViewById<TextView>(R.id.shift_system_summary).text.toString())
        }
        assertEquals(7, result.getIntExtra("key_repeat_type", 0))
        // The screen makes today the cycle's first day: 08:00, off, 09:30, then again.
        fun on(days: Int, hour: Int, minute: Int) = Calendar.getInstance().apply {
            add(Calendar.DATE, days); set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute)
        }
        val alarm = alarmFrom(result, on(0, 12, 0))
        val rings = generateSequence(alarm.getNextAlarmTime(on(0, 12, 0), context)) { alarm.getNextAlarmTime(it, context) }
        val format = SimpleDateFormat("d MMM HH:mm", Locale.US)
        assertEquals(listOf(on(2, 9, 30), on(3, 8, 0), on(5, 9, 30), on(6, 8, 0)).map { format.format(it.time) },
            rings.take(4).map { format.format(it.time) }.toList())
    }
}
