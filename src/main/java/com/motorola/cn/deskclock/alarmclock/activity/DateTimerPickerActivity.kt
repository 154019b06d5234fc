/*
 * Shows a Material date picker and returns the chosen day to the calling activity through the
 * result intent. The caller can preselect a day with the long extra key_date_time_select. The
 * picker allows only days from tomorrow up to one year after today. Confirming returns the
 * selection under key_date_time_picker with RESULT_OK. Dismissing the picker in any other way
 * returns RESULT_CANCELED.
 */
package com.motorola.cn.deskclock.alarmclock.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.utils.DeviceUtils
import java.util.Calendar
import java.util.TimeZone

class DateTimerPickerActivity : AppCompatActivity() {

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On a screen where DeviceUtils.isCliDisplay is true, the activity finishes without
        // showing the picker. It sets no result, so the caller receives the default
        // RESULT_CANCELED.
        if (DeviceUtils.isCliDisplay(this)) {
            finish()
            return
        }
        showDatePicker()
    }

    private fun cancel() {
        setResult(RESULT_CANCELED)
        finish()
    }

    private fun showDatePicker() {
        // Zero means the caller sent no preselected day.
        val selectDate = intent.getLongExtra("key_date_time_select", 0L)
        val todayInUtcMillis = MaterialDatePicker.todayInUtcMilliseconds()
        val utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            clear()
            timeInMillis = todayInUtcMillis
            // Rolling YEAR by 1 on the UTC calendar gives the same UTC midnight one year later.
            // That value is the last selectable day.
            roll(Calendar.YEAR, 1)
        }
        val maxLong = utcCalendar.timeInMillis
        val defaultCalendar = Calendar.getInstance().apply {
            timeInMillis = todayInUtcMillis
            // The calendar starts at today's UTC midnight and moves forward one day. Setting both
            // the start and the forward validator to this value disables today and every earlier
            // day.
            add(Calendar.DATE, 1)
        }
        val defaultSelect = if (selectDate == 0L) defaultCalendar.timeInMillis else selectDate
        val datePickerBuilder = MaterialDatePicker.Builder.datePicker().apply {
            setTheme(R.style.MotoMaterialDatePickerStyle)
            setSelection(defaultSelect)
            setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR)
            setCalendarConstraints(
                CalendarConstraints.Builder().setStart(defaultCalendar.timeInMillis)
                    .setValidator(DateValidatorPointForward.from(defaultCalendar.timeInMillis))
                    .setEnd(maxLong).build()
            )
        }
        // After recreation, the fragment manager still holds the old picker under the tag
        // "DatePicker". Reusing it avoids stacking a second dialog.
        @Suppress("UNCHECKED_CAST")
        val datePicker = supportFragmentManager.findFragmentByTag("DatePicker") as? MaterialDatePicker<Long>
            ?: datePickerBuilder.build().also { it.show(supportFragmentManager, "DatePicker") }
        // Listeners are attached on every call, including to a reused picker, so a recreated
        // activity still gets the result. The selection is UTC milliseconds at midnight of the
        // chosen day.
        datePicker.addOnPositiveButtonClickListener {
            val result = Intent().apply {
                putExtra("key_date_time_picker", it as Long)
            }
            setResult(RESULT_OK, result)
            finish()
        }
        datePicker.addOnNegativeButtonClickListener {
            cancel()
        }
        datePicker.addOnCancelListener {
            cancel()
        }
    }

}
