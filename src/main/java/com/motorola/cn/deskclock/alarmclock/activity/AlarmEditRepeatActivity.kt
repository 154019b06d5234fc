/*
 * Lets the user choose how an alarm repeats from eight mutually exclusive options and returns the
 * choice to the caller as intent extras. onCreate binds the views and gives each option radio a
 * listener. The listener clears the other radios, records a numeric repeat type and shows either
 * the delete-after-fire row or the skip-holiday row. onCreate then calls initState, which applies
 * the caller's extras by checking one radio. Per-type details are edited in inline dialogs or in
 * two launched activities whose results come back through the launchers, and the canClick flag
 * blocks radio-selecting row taps while those are open. onBackPressed packs the current type and
 * its settings into the result, and onSaveInstanceState and onRestoreInstanceState carry the same
 * fields across recreation.
 */
package com.motorola.cn.deskclock.alarmclock.activity

import android.content.DialogInterface
import android.content.Intent
import android.icu.util.Calendar
import android.os.Bundle
import android.util.SparseBooleanArray
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.motorola.cn.deskclock.BasePermissionActivity
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.alarmclock.RepeatDays
import com.motorola.cn.deskclock.alarmclock.network.HolidayDataManager
import com.motorola.cn.deskclock.alarmclock.uitls.ActivityUtil2
import com.motorola.cn.deskclock.alarmclock.uitls.DayOfWeekUtils
import com.motorola.cn.deskclock.utils.DeviceUtils
import com.motorola.cn.deskclock.utils.SystemUiUtils
import com.motorola.cn.deskclock.utils.ToastUtil
import com.motorola.myui.R.style
import app.dialog.ThemedDialog
import logging.Logger
import prefs.RepeatDaysConstants
import java.util.Locale

/**
 * Repeat types are the integers 1 to 8, set by the radio listeners: 1 onceRadio, 2
 * specialDateRadio, 3 everyDayRadio, 4 singleDayOffRadio, 5 singleWeekendDayOffRadio, 6
 * weekendRadio, 7 shiftSystemRadio, 8 customizeRadio.
 */
class AlarmEditRepeatActivity : BasePermissionActivity() {
    /**
     * Receives the date chosen in DateTimerPickerActivity. A missing or zero
     * "key_date_time_picker" extra leaves the stored date untouched, but canClick is reset on
     * every return, cancel included.
     */
    private val datePickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK && result.data != null) {
            val longExtra = result.data!!.getLongExtra("key_date_time_picker", 0)
            if (longExtra != 0L) {
                // Keeps the picked calendar day but replaces its time with the alarm's hour and
                // minute and zeroes seconds and milliseconds. For example, with hour 7 and minute
                // 30, any time on the picked day becomes 07:30:00.000 of that day.
                val instance = Calendar.getInstance()
                instance.timeInMillis = longExtra
                instance[Calendar.HOUR_OF_DAY] = this.hour
                instance[Calendar.MINUTE] = this.minute
                instance[Calendar.SECOND] = 0
                instance[Calendar.MILLISECOND] = 0
                specialDateMillis = instance.timeInMillis
                refreshSpecialDateSummary()
                // Checking the radio runs its listener, which sets repeatType to 2 and shows the
                // delete-after-fire row with deleteAfterUseSpecificDate.
                specialDateRadio?.isChecked = true
            }
        }
        this.canClick = true
    }
    /**
     * Receives the edited ShiftSystemData from ShiftSystemActivity. On RESULT_OK with data it
     * stores the returned pattern, writes its total and ringing day counts into the summary and
     * selects the shift type. canClick is reset whatever the result.
     */
    private val shiftSystemLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK && result.data != null) {
            val shiftSystemData = result.data!!.getSerializableExtra("key_shift_system_data_set", ShiftSystemActivity.ShiftSystemData::class.java)
            this.shiftSystemData = shiftSystemData
            if (shiftSystemData != null) {
                shiftSystemSummary?.text = getString(R.string.shift_system_summary, shiftSystemData.totalDays, shiftSystemData.ringingDays)
            }
            // Checking the radio runs its listener, which sets repeatType to 7 and loads
            // skipHolidayShiftSystem into the skip-holiday switch.
            shiftSystemRadio?.isChecked = true
        }
        this.canClick = true
    }
    private var scrollView: NestedScrollView? = null
    /**
     * Shown only while scrollView is scrolled below its top; see initActionBar.
     */
    private var actionBarDivider: View? = null
    private var specialDateSummary: TextView? = null
    private var repeatTypeText: TextView? = null
    private var shiftSystemSummary: TextView? = null
    private var weekendDayOffSummary: TextView? = null
    private var singleDayOffSummary: TextView? = null
    private var deleteAfterFireSwitch: SwitchMaterial? = null
    private var skipHolidaySwitch: SwitchMaterial? = null
    /**
     * Current repeat type, 1 to 8; every radio listener overwrites it, and the switch listeners
     * use it to decide which flag a switch change belongs to.
     */
    private var repeatType = 0
    /**
     * Zero means no date has been picked. In that case the special-date row opens the picker
     * instead of selecting the radio, and refreshSpecialDateSummary leaves the summary as it is.
     */
    private var specialDateMillis: Long = 0
    /**
     * Zero selects the sat_rest_day_text summary and any other value sun_rest_day_text; the dialog
     * only ever stores 0 or 1.
     */
    private var singleDayOffType = 0
    /**
     * Zero selects the one_day_weekend_text summary and any other value double_day_weekend_text;
     * the dialog only ever stores 0 or 1.
     */
    private var weekendDayOffType = 0
    /**
     * Bit set of the chosen weekdays for type 8. initState starts it empty, and a restore replaces
     * it with the saved bit set.
     */
    private var customDaysOfWeek: RepeatDays? = null
    /**
     * Shift pattern for type 7. initState builds a default when the caller passes none, so it is
     * non-null once initState has run.
     */
    private var shiftSystemData: ShiftSystemActivity.ShiftSystemData? = null
    /**
     * Alarm time passed in by the caller. It is applied to picked special dates and to the items
     * of the default shift pattern, and sent to ShiftSystemActivity as the default time.
     */
    private var hour = 0
    private var minute = 0
    /**
     * Each repeat type keeps its own switch value, so moving between types does not carry one
     * type's choice into another. Types 1 and 2 use the delete-after-fire switch and types 3 to 8
     * the skip-holiday switch; only the value for the selected type is shown.
     */
    private var deleteAfterUseOnce = false
    private var deleteAfterUseSpecificDate = false
    private var skipHolidayEveryDay = false
    private var skipHolidaySingleDayOff = false
    private var skipHolidaySingleWeekendOff = false
    /**
     * Unlike the other flags this one starts true, matching the true default that initState reads
     * for type 6.
     */
    private var skipHolidayWeekendOff = true
    private var skipHolidayShiftSystem = false
    private var skipHolidayCustomize = false
    /**
     * False while a single-choice dialog or the date picker is open. Row taps that would select a
     * radio are ignored until a dialog button, the weekday dialog's dismissal or a launcher result
     * sets it back to true.
     */
    private var canClick = true
    /**
     * Maps display position to day value. initState fills it from DayOfWeekUtils, and it must be
     * set before buildCheckedDays or showWeekdayPicker runs.
     */
    private lateinit var weekDayOrder: IntArray
    private var onceRadio: RadioButton? = null
    private var everyDayRadio: RadioButton? = null
    private var singleDayOffRadio: RadioButton? = null
    private var singleWeekendDayOffRadio: RadioButton? = null
    private var weekendRadio: RadioButton? = null
    private var shiftSystemRadio: RadioButton? = null
    private var customizeRadio: RadioButton? = null
    private var specialDateRadio: RadioButton? = null
    private var onceLayout: ConstraintLayout? = null
    private var everyDayLayout: ConstraintLayout? = null
    private var singleDayOffLayout: ConstraintLayout? = null
    private var singleWeekendDayOffLayout: ConstraintLayout? = null
    private var weekendLayout: ConstraintLayout? = null
    private var shiftSystemLayout: ConstraintLayout? = null
    private var customizeLayout: ConstraintLayout? = null
    private var specialDateLayout: ConstraintLayout? = null
    private var deleteAfterUseLayout: ConstraintLayout? = null
    private var skipHolidayLayout: ConstraintLayout? = null
    private var singleDayOffSettingsButton: ImageView? = null
    private var singleWeekendDayOffSettingsButton: ImageView? = null
    private var shiftSystemSettingsButton: ImageView? = null
    private var specialDateSettingsButton: ImageView? = null
    private var customizeSettingsButton: ImageView? = null

    /**
     * Turns the set days of daysOfWeek into a seven-entry array in display order, where position i
     * is true when weekDayOrder[i] is among the set days. For example, if weekDayOrder starts with
     * 2 and day 2 is set, position 0 is checked. The result lines up with weekDayNames, which uses
     * the same order.
     */
    private fun buildCheckedDays(daysOfWeek: RepeatDays): BooleanArray {
        val checkedDays = BooleanArray(7)
        checkedDays[0] = false
        checkedDays[1] = false
        checkedDays[2] = false
        checkedDays[3] = false
        checkedDays[4] = false
        checkedDays[5] = false
        checkedDays[6] = false
        // Each of the seven positions is checked against this set; days outside weekDayOrder are
        // ignored.
        val daysOfWeekSet = daysOfWeek.getSetDays()
        var i = 0
        while (i < 7) {
            if (daysOfWeekSet.contains(weekDayOrder[i])) {
                checkedDays[i] = true
            }
            i++
        }
        return checkedDays
    }

    /**
     * Sets the title and turns the left image into a back button that goes through onBackPressed,
     * so leaving by the arrow also delivers the result. It also hides the right action view and
     * ties the divider to the scroll position.
     */
    private fun initActionBar() {
        val textView = findViewById<TextView?>(R.id.actionbar_title)
        if (textView != null) {
            textView.setText(R.string.alarm_repeat)
        }
        val imageView = findViewById<ImageView>(R.id.img_actionbar_left)
        imageView.setImageResource(R.drawable.ic_back)
        imageView.setOnClickListener { v: View? -> this.onBackPressed() }
        val view = findViewById<View?>(R.id.ig_actionbar_right)
        if (view != null) {
            view.setVisibility(View.GONE)
        }
        this.actionBarDivider = findViewById(R.id.action_bar_divider_view)
        this.scrollView = findViewById<NestedScrollView?>(R.id.scroll_view)
        if (this.scrollView != null) {
            // The divider is visible whenever scrollY is above 0 and hidden at the top, so it
            // appears only once content slides under the bar.
            scrollView!!.setOnScrollChangeListener(View.OnScrollChangeListener { v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
                if (actionBarDivider != null) {
                    actionBarDivider!!.setVisibility(if (scrollView!!.getScrollY() > 0) View.VISIBLE else View.GONE)
                }
            })
        }
    }

    /**
     * Loads the weekday names and the caller's extras, then checks the radio for the passed repeat
     * type so that its listener sets repeatType, the type label and the visible switch row. It
     * must run after onCreate has installed the listeners. Each branch stores that type's switch
     * value before checking the radio, so the listener shows it. A missing repeat-type extra gives
     * type 1; a value outside 1 to 8 checks no radio.
     */
    private fun initState() {
        // Fills the shared weekDayNames in display order. weekDayOrder holds 1-based day values,
        // so a value of 1 picks the first entry of weekday_names.
        weekDayOrder = DayOfWeekUtils.getDayOrder()
        val stringArray = this.resources.getStringArray(R.array.weekday_names)
        val length = RepeatDaysConstants.WeekDayNamesHolder.allDaysOfWeek().size
        var i = 0
        while (i < length) {
            weekDayNames[i] = stringArray[weekDayOrder[i] - 1]
            i++
        }
        // Starts empty; only type 8 fills it from the caller's bit set.
        customDaysOfWeek = RepeatDays(0)
        hour = intent.getIntExtra("key_hour", 0)
        minute = intent.getIntExtra("key_minute", 0)
        repeatType = intent.getIntExtra("key_repeat_type", 1)
        when (repeatType) {
            1 -> {
                deleteAfterUseOnce = intent.getBooleanExtra("key_switch_value", false)
                // Setting the radio fires its listener, which copies deleteAfterUseOnce into the
                // delete switch. That is why the flag is read from the intent first.
                onceRadio?.setChecked(true)
                // This text is replaced after the when by the summary built from shiftSystemData.
                shiftSystemSummary?.text = getString(R.string.shift_system_summary, "4", "3")
            }

            2 -> {
                deleteAfterUseSpecificDate = intent.getBooleanExtra("key_switch_value", false)
                specialDateMillis = intent.getLongExtra("key_special_date_mills", 0)
                specialDateRadio?.setChecked(true)
                // Shows the passed date only if it is non-zero.
                refreshSpecialDateSummary()
                shiftSystemSummary?.text = getString(R.string.shift_system_summary, "4", "3")
            }

            3 -> {
                skipHolidayEveryDay = intent.getBooleanExtra("key_switch_value", false)
                everyDayRadio?.setChecked(true)
                shiftSystemSummary?.text = getString(R.string.shift_system_summary, "4", "3")
            }

            4 -> {
                skipHolidaySingleDayOff = intent.getBooleanExtra("key_switch_value", false)
                singleDayOffRadio?.setChecked(true)
                shiftSystemSummary?.text = getString(R.string.shift_system_summary, "4", "3")
                // Read after the radio is checked; the radio listener does not use it, and the
                // summary is set right below.
                singleDayOffType = intent.getIntExtra("key_single_day_off_type", 0)
                if (singleDayOffType == 0) {
                    singleDayOffSummary?.text = getString(R.string.sat_rest_day_text)
                } else {
                    singleDayOffSummary?.text = getString(R.string.sun_rest_day_text)
                }
            }

            5 -> {
                skipHolidaySingleWeekendOff = intent.getBooleanExtra("key_switch_value", false)
                singleWeekendDayOffRadio?.setChecked(true)
                shiftSystemSummary?.text = getString(R.string.shift_system_summary, "4", "3")
                // The one_day_weekend_text summary is shown for 0 and double_day_weekend_text for
                // anything else.
                weekendDayOffType = intent.getIntExtra("key_one_or_two_days_off_type_this_week", 0)
                if (weekendDayOffType == 0) {
                    weekendDayOffSummary?.text = getString(R.string.one_day_weekend_text)
                } else {
                    weekendDayOffSummary?.text = getString(R.string.double_day_weekend_text)
                }
            }

            6 -> {
                // Read with a default of true, unlike every other type.
                skipHolidayWeekendOff = intent.getBooleanExtra("key_switch_value", true)
                weekendRadio?.setChecked(true)
                shiftSystemSummary?.text = getString(R.string.shift_system_summary, "4", "3")
            }

            7 -> {
                skipHolidayShiftSystem = intent.getBooleanExtra("key_switch_value", false)
                shiftSystemRadio?.setChecked(true)
                // Null when the caller passes none; the default block below then builds one.
                shiftSystemData = intent.getSerializableExtra("key_shift_system_data", ShiftSystemActivity.ShiftSystemData::class.java)
            }

            8 -> {
                skipHolidayCustomize = intent.getBooleanExtra("key_switch_value", false)
                customizeRadio?.setChecked(true)
                // Applied after the radio is checked. The customize listener does not read the
                // days, so the order does not matter here.
                customDaysOfWeek?.setBitSet(intent.getIntExtra("key_customize_day_off_bit", 0))
            }
        }
        // Builds the default pattern: a 4-day cycle starting today with 3 ringing days, each item
        // at the alarm time. Items at day offsets 0, 1 and 2 are open and offset 3 is closed, so
        // the cycle rings for three days and rests one.
        if (shiftSystemData == null) {
            val shiftSystemData1 = ShiftSystemActivity.ShiftSystemData()
            shiftSystemData = shiftSystemData1
            shiftSystemData1.type = 0
            shiftSystemData1.totalDays = 4
            shiftSystemData1.ringingDays = 3
            shiftSystemData1.loopStartDate = System.currentTimeMillis()
            val arrayList = ArrayList<ShiftSystemActivity.ItemData>()
            val totalDays = shiftSystemData1.totalDays
            for (totalDay in 0..<totalDays) {
                val instance = Calendar.getInstance()
                // Moves today's date forward by the loop index. Calendar carries the change into
                // month and year, so an offset past the end of a month lands in the next month.
                instance.add(Calendar.DAY_OF_MONTH, totalDay)
                val itemData = ShiftSystemActivity.ItemData()
                itemData.isOpen = totalDay != 3
                itemData.minute = minute
                itemData.hour = hour
                itemData.year = instance[Calendar.YEAR]
                itemData.month = instance[Calendar.MONTH]
                itemData.day = instance[Calendar.DAY_OF_MONTH]
                arrayList.add(itemData)
            }
            shiftSystemData1.list = arrayList
        }
        // Overwrites whatever the type branches wrote, so the summary always reflects the
        // shiftSystemData in use, whether passed in or default.
        if (shiftSystemSummary != null) {
            val view = shiftSystemSummary
            val shiftSystemSummary = R.string.shift_system_summary
            val objArr = arrayOfNulls<Any>(2)
            objArr[0] = shiftSystemData!!.totalDays.toString()
            objArr[1] = shiftSystemData!!.ringingDays.toString()
            view!!.text = getString(shiftSystemSummary, *objArr)
        }
    }

    /**
     * Shows specialDateMillis as year, month and day in the summary and makes the summary visible.
     * With 0 it returns and leaves the summary as it was. Calendar.MONTH counts from 0, hence the
     * +1: a MONTH of 0 is shown as 1.
     */
    private fun refreshSpecialDateSummary() {
        if (specialDateMillis == 0L) {
            return
        }
        val instance = Calendar.getInstance()
        instance.timeInMillis = specialDateMillis
        val year = instance[Calendar.YEAR]
        val month = instance[Calendar.MONTH] + 1
        val dayOfMonth = instance[Calendar.DAY_OF_MONTH]
        specialDateSummary?.text = getString(R.string.specific_date_summary, year.toString(), month.toString(), dayOfMonth.toString())
        specialDateSummary?.setVisibility(View.VISIBLE)
    }

    /**
     * Shows a multi-choice dialog of weekDayNames, preloaded from customDaysOfWeek. chosenResult
     * maps day values, not list positions, to a checked state and starts with every currently set
     * day as true. OK is enabled only while some value is true, so an empty selection cannot be
     * confirmed. OK rebuilds the days from chosenResult and checks the customize radio; Cancel
     * discards the edits. Dismissal sets canClick back to true.
     */
    private fun showWeekdayPicker() {
        val chosenResult = SparseBooleanArray()
        val builder = ThemedDialog.Builder(this, style.Theme_Motorola_DynamicColors_DayNight_Dialog_Alert)
        val daysOfWeekSet = customDaysOfWeek!!.getSetDays()
        val it = daysOfWeekSet.iterator()
        while (it.hasNext()) {
            chosenResult.put(it.next(), true)
        }
        builder.setTitle(R.string.alarm_week)
        builder.setMultiChoiceItems(weekDayNames, buildCheckedDays(customDaysOfWeek!!)) { dialog: DialogInterface?, position: Int, isChecked: Boolean ->
            chosenResult.put(weekDayOrder[position], isChecked)
            if (dialog is ThemedDialog) {
                val size = chosenResult.size()
                var anyChecked = false
                var index = 0
                while (index < size) {
                    chosenResult.keyAt(index)
                    if (chosenResult.valueAt(index)) {
                        anyChecked = true
                    }
                    index++
                }
                // Example: unticking the only ticked day leaves one entry set to false, so
                // anyChecked stays false and OK is disabled.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(anyChecked)
            }
        }
        val clickListener = DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    // Clears the days, then sets every day from chosenResult.
                    // SparseBooleanArray.get returns false for a day never touched, so only days
                    // marked true end up set.
                    customDaysOfWeek!!.clearAllDays()
                    val allDays = RepeatDaysConstants.WeekDayNamesHolder.allDaysOfWeek()
                    var index = 0
                    while (index < allDays.size) {
                        val day = allDays[index]
                        customDaysOfWeek!!.setDaysOfWeek(chosenResult.get(day), day)
                        index++
                    }
                    // Checking the radio sets repeatType to 8; with an empty set the radio is left
                    // as it was.
                    if (customDaysOfWeek!!.getBitSet() > 0) {
                        customizeRadio?.setChecked(true)
                    }
                }

                // Dropping the edits is enough, because chosenResult is rebuilt from
                // customDaysOfWeek on the next open.
                DialogInterface.BUTTON_NEGATIVE -> chosenResult.clear()
            }
        }
        builder.setPositiveButton(getString(R.string.ok_dialog), clickListener)
        builder.setNegativeButton(getString(R.string.cancel_dialog), clickListener)
        val create = builder.create()
        create.show()
        // Runs the same scan as the item listener once after show, so OK starts disabled when no
        // day was set, as on the first open from an empty customize row.
        val size = chosenResult.size()
        var anyChecked = false
        var index = 0
        while (index < size) {
            chosenResult.keyAt(index)
            if (chosenResult.valueAt(index)) {
                anyChecked = true
            }
            index++
        }
        create.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(anyChecked)
        // Resets canClick on every dismissal, whether by OK, Cancel or a tap outside.
        create.setOnDismissListener { v: DialogInterface? -> this.canClick = true }
    }

    /**
     * Shows a two-option dialog for singleDayOffType. canClick stays false until OK or Cancel, and
     * the dialog is not cancelable, so one of those buttons always closes it and resets the flag.
     * OK stores 0 for the first radio and 1 otherwise, selects the single-day-off type and updates
     * its summary; Cancel leaves the stored type unchanged.
     */
    private fun showSingleDayOffDialog() {
        canClick = false
        val inflate = layoutInflater.inflate(R.layout.dialog_single_day_off, null)
        val constraintLayout = inflate.findViewById<ConstraintLayout>(R.id.sat_day_off_layout)
        val constraintLayout2 = inflate.findViewById<ConstraintLayout>(R.id.sun_day_off_layout)
        val radioButton = inflate.findViewById<RadioButton>(R.id.sat_day_off_radio_btn)
        val radioButton2 = inflate.findViewById<RadioButton>(R.id.sun_day_off_radio_btn)
        // The two radios sit in separate row layouts, so exclusivity is kept by hand: checking one
        // clears the other.
        radioButton?.setOnCheckedChangeListener { compoundButton: CompoundButton?, isChecked: Boolean ->
            if (isChecked) {
                radioButton2?.setChecked(false)
            }
        }
        radioButton2?.setOnCheckedChangeListener { compoundButton: CompoundButton?, isChecked: Boolean ->
            if (isChecked) {
                radioButton?.setChecked(false)
            }
        }
        // Preselects from the stored type: the first radio for 0, the second for anything else.
        if (singleDayOffType == 0) {
            radioButton?.setChecked(true)
        } else {
            radioButton2?.setChecked(true)
        }
        // Tapping anywhere on a row selects its radio.
        constraintLayout.setOnClickListener { v: View? -> radioButton?.setChecked(true) }
        constraintLayout2.setOnClickListener { v: View? -> radioButton2?.setChecked(true) }
        ThemedDialog.Builder(this, style.Theme_Motorola_DynamicColors_DayNight_Dialog_Alert)
            .setTitle(R.string.single_rest_day_text)
            .setPositiveButton(resources.getString(R.string.ok_dialog)) { dialog: DialogInterface?, which: Int ->
                singleDayOffType = if (radioButton.isChecked()) 0 else 1
                this.canClick = true
                // Checking singleDayOffRadio sets repeatType to 4, so confirming the dialog also
                // selects this repeat type even if another one was active.
                singleDayOffRadio?.setChecked(true)
                if (dialog != null) {
                    dialog.dismiss()
                }
                // The summary follows the same rule as initState: sat_rest_day_text for 0 and
                // sun_rest_day_text otherwise.
                if (singleDayOffType == 0) {
                    this.singleDayOffSummary?.text = getString(R.string.sat_rest_day_text)
                } else {
                    this.singleDayOffSummary?.text = getString(R.string.sun_rest_day_text)
                }
            }
            .setNegativeButton(resources.getString(R.string.cancel_dialog)) { dialog: DialogInterface?, which: Int ->
                this.canClick = true
                if (dialog != null) {
                    dialog.dismiss()
                }
            }
            .setCustomView(inflate)
            .setCancelable(false)
            .show()
    }

    /**
     * Same flow as showSingleDayOffDialog, applied to weekendDayOffType. OK stores 0 for the first
     * radio and 1 otherwise, selects type 5 and updates weekendDayOffSummary; Cancel keeps the old
     * value. The dialog is not cancelable, so canClick is always reset by a button.
     */
    private fun showWeekendDayOffDialog() {
        canClick = false
        val inflate = layoutInflater.inflate(R.layout.dialog_single_weekend_day_off, null)
        val constraintLayout = inflate.findViewById<ConstraintLayout>(R.id.single_day_off_layout)
        val constraintLayout2 = inflate.findViewById<ConstraintLayout>(R.id.weekend_day_off_layout)
        val radioButton = inflate.findViewById<RadioButton>(R.id.single_day_off_radio_btn)
        val radioButton2 = inflate.findViewById<RadioButton>(R.id.weekend_day_off_radio_btn)
        // Checking one radio clears the other, since the two radios are not in a shared group.
        radioButton?.setOnCheckedChangeListener { compoundButton: CompoundButton?, isChecked: Boolean ->
            if (isChecked) {
                radioButton2?.setChecked(false)
            }
        }
        radioButton2?.setOnCheckedChangeListener { compoundButton: CompoundButton?, isChecked: Boolean ->
            if (isChecked) {
                radioButton?.setChecked(false)
            }
        }
        if (weekendDayOffType == 0) {
            radioButton?.setChecked(true)
        } else {
            radioButton2?.setChecked(true)
        }
        constraintLayout.setOnClickListener { v: View? -> radioButton?.setChecked(true) }
        constraintLayout2.setOnClickListener { v: View? -> radioButton2?.setChecked(true) }
        ThemedDialog.Builder(this, style.Theme_Motorola_DynamicColors_DayNight_Dialog_Alert)
            .setTitle(R.string.one_or_two_day_weekend_text)
            .setPositiveButton(resources.getString(R.string.ok_dialog)) { dialog: DialogInterface?, which: Int ->
                weekendDayOffType = if (radioButton.isChecked()) 0 else 1
                this.canClick = true
                if (dialog != null) {
                    dialog.dismiss()
                }
                // Checking singleWeekendDayOffRadio sets repeatType to 5.
                singleWeekendDayOffRadio?.setChecked(true)
                if (weekendDayOffType == 0) {
                    this.weekendDayOffSummary?.text = getString(R.string.one_day_weekend_text)
                } else {
                    this.weekendDayOffSummary?.text = getString(R.string.double_day_weekend_text)
                }
            }
            .setNegativeButton(resources.getString(R.string.cancel_dialog)) { dialog: DialogInterface?, which: Int ->
                this.canClick = true
                if (dialog != null) {
                    dialog.dismiss()
                }
            }
            .setCustomView(inflate)
            .setCancelable(false)
            .show()
    }

    /**
     * Where DeviceUtils.isCliDisplay is true it shows a toast and returns without touching
     * canClick. Otherwise it blocks row taps and starts the picker with the current date, which is
     * 0 when none has been picked. datePickerLauncher resets canClick on return.
     */
    private fun openDatePicker() {
        if (DeviceUtils.isCliDisplay(this)) {
            ToastUtil.showToastResource(this, R.string.cli_timer_permission_diss_tips, 1)
            return
        }
        canClick = false
        val intent = Intent(this, DateTimerPickerActivity::class.java)
        intent.putExtra("key_date_time_select", specialDateMillis)
        datePickerLauncher.launch(intent)
    }

    /**
     * Opens ShiftSystemActivity with the alarm time as its default and the current pattern;
     * shiftSystemLauncher stores the result. The same display check as openDatePicker applies.
     */
    private fun openShiftSystemEditor() {
        if (DeviceUtils.isCliDisplay(this)) {
            ToastUtil.showToastResource(this, R.string.cli_timer_permission_diss_tips, 1)
            return
        }
        val intent = Intent(this, ShiftSystemActivity::class.java)
        intent.putExtra("key_shift_system_default_hour", hour)
        intent.putExtra("key_shift_system_default_minute", minute)
        intent.putExtra("key_shift_system_data", shiftSystemData)
        shiftSystemLauncher.launch(intent)
    }

    /**
     * Returns the selection to the caller as RESULT_OK and finishes, so leaving by back or by the
     * action bar arrow always reports the current state. Every result carries the repeat type and
     * the custom day bit set. Each type adds its own switch value, written as an Int of 1 or 0
     * rather than a boolean, plus its type-specific extras, and the same values are logged.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("key_repeat_type", repeatType)
        // The custom bit set is sent whatever the repeat type; it is 0 unless days were picked or
        // passed in.
        intent.putExtra("key_customize_day_off_bit", if (customDaysOfWeek != null) Integer.valueOf(this.customDaysOfWeek!!.getBitSet()) else null as Int?)
        val sb = StringBuilder()
        sb.append("onBackPressed, repeatType = ")
        sb.append(repeatType)
        sb.append(", ")
        when (repeatType) {
            1 -> {
                intent.putExtra("key_switch_value", if (deleteAfterUseOnce) 1 else 0)
                val sb2 = StringBuilder()
                sb2.append("delete after use = ")
                sb2.append(deleteAfterUseOnce)
                sb.append(sb2.toString())
            }

            2 -> {
                intent.putExtra("key_switch_value", if (deleteAfterUseSpecificDate) 1 else 0)
                // Sends 0 when no date was ever picked.
                intent.putExtra("key_special_date_mills", specialDateMillis)
                val sb3 = StringBuilder()
                sb3.append("delete after use = ")
                sb3.append(deleteAfterUseSpecificDate)
                sb3.append(", special date = ")
                sb3.append(specialDateMillis)
                sb.append(sb3.toString())
            }

            3 -> {
                intent.putExtra("key_switch_value", if (skipHolidayEveryDay) 1 else 0)
                val sb4 = StringBuilder()
                sb4.append("smart holiday = ")
                sb4.append(skipHolidayEveryDay)
                sb.append(sb4.toString())
            }

            4 -> {
                intent.putExtra("key_switch_value", if (skipHolidaySingleDayOff) 1 else 0)
                intent.putExtra("key_single_day_off_type", singleDayOffType)
                // One of two fixed constants, chosen by singleDayOffType: 95 for type 0 and 63
                // otherwise.
                intent.putExtra("key_single_day_off_set", if (this.singleDayOffType == 0) 95 else 63)
                val sb5 = StringBuilder()
                sb5.append("smart holiday = ")
                sb5.append(skipHolidaySingleDayOff)
                sb5.append(", singleDayOffType = ")
                sb5.append(singleDayOffType)
                sb.append(sb5.toString())
            }

            5 -> {
                intent.putExtra("key_switch_value", if (skipHolidaySingleWeekendOff) 1 else 0)
                intent.putExtra("key_one_or_two_days_off_type_this_week", weekendDayOffType)
                val sb6 = StringBuilder()
                sb6.append("smart holiday = ")
                sb6.append(skipHolidaySingleWeekendOff)
                sb6.append(", weekendDayOffType = ")
                sb6.append(weekendDayOffType)
                sb.append(sb6.toString())
            }

            6 -> {
                intent.putExtra("key_switch_value", if (skipHolidayWeekendOff) 1 else 0)
                val sb7 = StringBuilder()
                sb7.append("smart holiday = ")
                sb7.append(skipHolidayWeekendOff)
                sb.append(sb7.toString())
            }

            7 -> {
                intent.putExtra("key_switch_value", if (skipHolidayShiftSystem) 1 else 0)
                // Only type 7 sends the shift pattern back.
                intent.putExtra("key_shift_system_data", shiftSystemData)
                val sb8 = StringBuilder()
                sb8.append("smart holiday = ")
                sb8.append(skipHolidayShiftSystem)
                sb8.append(", shiftSystemData = ")
                sb8.append(shiftSystemData)
                sb.append(sb8.toString())
            }

            8 -> {
                intent.putExtra("key_switch_value", if (skipHolidayCustomize) 1 else 0)
                val sb9 = StringBuilder()
                sb9.append("smart holiday = ")
                sb9.append(skipHolidayCustomize)
                sb9.append(", custom bit set = ")
                sb9.append(if (customDaysOfWeek != null) customDaysOfWeek!!.getBitSet() else null as Any?)
                sb.append(sb9.toString())
            }
        }
        // The result is set before finish so the caller receives it; super.onBackPressed is not
        // called, and finish closes the activity.
        setResult(RESULT_OK, intent)
        Logger.log("AlarmEditRepeatActivity", sb.toString())
        finish()
    }

    /**
     * Applies the status bar styling before super.onCreate, inflates the layout, binds the views
     * and installs all listeners. initState is called last, so the radios it checks already have
     * their listeners.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityUtil2.makeStatusBarTransparent(this)
        SystemUiUtils.setStatusBarColor(this, R.color.bg)
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.layout_alarm_edit_repeat)
        this.initActionBar()
        this.onceRadio = findViewById(R.id.once_radio_btn)
        this.everyDayRadio = findViewById(R.id.every_day_radio_btn)
        this.singleDayOffRadio = findViewById(R.id.single_day_off_radio_btn)
        this.singleWeekendDayOffRadio = findViewById(R.id.single_weekend_day_off_radio_btn)
        this.weekendRadio = findViewById(R.id.weekend_radio_btn)
        this.shiftSystemRadio = findViewById(R.id.shift_system_radio_btn)
        this.customizeRadio = findViewById(R.id.customize_radio_btn)
        this.specialDateRadio = findViewById(R.id.special_date_radio_btn)
        this.onceLayout = findViewById(R.id.once_layout)
        this.everyDayLayout = findViewById(R.id.every_day_layout)
        this.singleDayOffLayout = findViewById(R.id.single_day_off_layout)
        this.singleWeekendDayOffLayout = findViewById(R.id.single_weekend_day_off_layout)
        this.weekendLayout = findViewById(R.id.weekend_layout)
        this.shiftSystemLayout = findViewById(R.id.shift_system_layout)
        this.customizeLayout = findViewById(R.id.customize_layout)
        this.specialDateLayout = findViewById(R.id.special_date_layout)
        this.deleteAfterUseLayout = findViewById(R.id.delete_after_use_layout)
        this.skipHolidayLayout = findViewById(R.id.skip_holiday_layout)
        this.singleDayOffSettingsButton = findViewById(R.id.single_day_off_settings_btn)
        this.singleWeekendDayOffSettingsButton = findViewById(R.id.single_weekend_day_off_settings_btn)
        this.shiftSystemSettingsButton = findViewById(R.id.shift_system_settings_btn)
        this.specialDateSettingsButton = findViewById(R.id.special_date_settings_btn)
        this.customizeSettingsButton = findViewById(R.id.customize_settings_btn)
        this.specialDateSummary = findViewById(R.id.special_date_summary)
        this.repeatTypeText = findViewById(R.id.alarm_repeat_type_tv)
        this.shiftSystemSummary = findViewById(R.id.shift_system_summary)
        this.weekendDayOffSummary = findViewById(R.id.single_weekend_day_off_summary)
        this.singleDayOffSummary = findViewById(R.id.single_day_off_summary)
        this.deleteAfterFireSwitch = findViewById(R.id.switch_delete_after_fire)
        this.skipHolidaySwitch = findViewById(R.id.switch_skip_holiday)

        // Each radio listener acts only when its radio becomes checked. It unchecks the other
        // seven, sets the type label, shows the switch row this type uses, and records repeatType
        // before loading the type's flag into the switch. That order matters: setting the switch
        // fires its listener, which stores the value under the current repeatType, so with the old
        // type it would overwrite the wrong flag. Unchecking the others fires their listeners with
        // false, which do nothing.
        this.onceRadio?.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { compoundButton: CompoundButton?, isChecked: Boolean ->
            if (isChecked) {
                everyDayRadio?.setChecked(false)
                singleDayOffRadio?.setChecked(false)
                singleWeekendDayOffRadio?.setChecked(false)
                weekendRadio?.setChecked(false)
                shiftSystemRadio?.setChecked(false)
                customizeRadio?.setChecked(false)
                specialDateRadio?.setChecked(false)
                val textView = repeatTypeText
                if (textView != null) {
                    val locale = Locale.getDefault()
                    val string = getString(R.string.alarm_repeat_type_text)
                    val objArr = arrayOfNulls<Any>(1)
                    objArr[0] = getString(R.string.once_only_text)
                    textView.setText(String.format(locale, string, *objArr))
                }
                // Types 1 and 2 use the delete-after-fire switch, and the skip-holiday row is
                // hidden.
                deleteAfterUseLayout?.setVisibility(View.VISIBLE)
                skipHolidayLayout?.setVisibility(View.GONE)
                repeatType = 1
                deleteAfterFireSwitch?.setChecked(deleteAfterUseOnce)
            }
        })

        // Same pattern for type 2, restoring deleteAfterUseSpecificDate.
        specialDateRadio?.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { compoundButton: CompoundButton?, isChecked: Boolean ->
            if (isChecked) {
                onceRadio?.isChecked = false
                everyDayRadio?.isChecked = false
                singleDayOffRadio?.isChecked = false
                singleWeekendDayOffRadio?.isChecked = false
                weekendRadio?.isChecked = false
                shiftSystemRadio?.isChecked = false
                customizeRadio?.isChecked = false
                val textView = repeatTypeText
                if (textView != null) {
                    val locale = Locale.getDefault()
                    val string = getString(R.string.alarm_repeat_type_text)
                    val objArr = arrayOfNulls<Any>(1)
                    objArr[0] = getString(R.string.specified_date_text)
                    textView.text = String.format(locale, string, *objArr)
                }
                deleteAfterUseLayout?.visibility = View.VISIBLE
                skipHolidayLayout?.visibility = View.GONE
                repeatType = 2
                deleteAfterFireSwitch?.isChecked = deleteAfterUseSpecificDate
            }
        })

        // Types 3 to 8 show the skip-holiday row instead of the delete row.
        this.everyDayRadio?.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { compoundButton: CompoundButton?, isChecked: Boolean ->
            if (isChecked) {
                onceRadio?.setChecked(false)
                singleDayOffRadio?.setChecked(false)
                singleWeekendDayOffRadio?.setChecked(false)
                weekendRadio?.setChecked(false)
                shiftSystemRadio?.setChecked(false)
                customizeRadio?.setChecked(false)
                specialDateRadio?.setChecked(false)
                val textView = repeatTypeText
                if (textView != null) {
                    val locale = Locale.getDefault()
                    val string = getString(R.string.alarm_repeat_type_text)
                    val objArr = arrayOfNulls<Any>(1)
                    objArr[0] = getString(R.string.every_day)
                    textView.setText(String.format(locale, string, *objArr))
                }
                deleteAfterUseLayout?.setVisibility(View.GONE)
                skipHolidayLayout?.setVisibility(View.VISIBLE)
                repeatType = 3
                skipHolidaySwitch?.setChecked(skipHolidayEveryDay)
            }
        })

        this.singleDayOffRadio?.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { compoundButton: CompoundButton?, isChecked: Boolean ->
            if (isChecked) {
                onceRadio?.setChecked(false)
                everyDayRadio?.setChecked(false)
                singleWeekendDayOffRadio?.setChecked(false)
                weekendRadio?.setChecked(false)
                shiftSystemRadio?.setChecked(false)
                customizeRadio?.setChecked(false)
                specialDateRadio?.setChecked(false)
                val textView = repeatTypeText
                if (textView != null) {
                    val locale = Locale.getDefault()
                    val string = getString(R.string.alarm_repeat_type_text)
                    val objArr = arrayOfNulls<Any>(1)
                    objArr[0] = getString(R.string.single_rest_day_text)
                    textView.setText(String.format(locale, string, *objArr))
                }
                deleteAfterUseLayout?.setVisibility(View.GONE)
                skipHolidayLayout?.setVisibility(View.VISIBLE)
                repeatType = 4
                skipHolidaySwitch?.setChecked(skipHolidaySingleDayOff)
            }
        })

        this.singleWeekendDayOffRadio?.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { compoundButton: CompoundButton?, isChecked: Boolean ->
            if (isChecked) {
                onceRadio?.setChecked(false)
                everyDayRadio?.setChecked(false)
                singleDayOffRadio?.setChecked(false)
                weekendRadio?.setChecked(false)
                shiftSystemRadio?.setChecked(false)
                customizeRadio?.setChecked(false)
                specialDateRadio?.setChecked(false)
                val textView = repeatTypeText
                if (textView != null) {
                    val locale = Locale.getDefault()
                    val string = getString(R.string.alarm_repeat_type_text)
                    val objArr = arrayOfNulls<Any>(1)
                    objArr[0] = getString(R.string.one_or_two_day_weekend_text)
                    textView.setText(String.format(locale, string, *objArr))
                }
                deleteAfterUseLayout?.setVisibility(View.GONE)
                skipHolidayLayout?.setVisibility(View.VISIBLE)
                repeatType = 5
                skipHolidaySwitch?.setChecked(skipHolidaySingleWeekendOff)
            }
        })

        this.weekendRadio?.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { compoundButton: CompoundButton?, isChecked: Boolean ->
            if (isChecked) {
                onceRadio?.setChecked(false)
                everyDayRadio?.setChecked(false)
                singleDayOffRadio?.setChecked(false)
                singleWeekendDayOffRadio?.setChecked(false)
                shiftSystemRadio?.setChecked(false)
                customizeRadio?.setChecked(false)
                specialDateRadio?.setChecked(false)
                val textView = repeatTypeText
                if (textView != null) {
                    val locale = Locale.getDefault()
                    val string = getString(R.string.alarm_repeat_type_text)
                    val objArr = arrayOfNulls<Any>(1)
                    objArr[0] = getString(R.string.two_day_weekend_text)
                    textView.setText(String.format(locale, string, *objArr))
                }
                deleteAfterUseLayout?.setVisibility(View.GONE)
                skipHolidayLayout?.setVisibility(View.VISIBLE)
                repeatType = 6
                skipHolidaySwitch?.setChecked(skipHolidayWeekendOff)
            }
        })

        // Selecting the shift type does not open the editor; the pattern is edited only through
        // the settings button.
        this.shiftSystemRadio?.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { compoundButton: CompoundButton?, isChecked: Boolean ->
            if (isChecked) {
                onceRadio?.setChecked(false)
                everyDayRadio?.setChecked(false)
                singleDayOffRadio?.setChecked(false)
                singleWeekendDayOffRadio?.setChecked(false)
                weekendRadio?.setChecked(false)
                customizeRadio?.setChecked(false)
                specialDateRadio?.setChecked(false)
                val textView = repeatTypeText
                if (textView != null) {
                    val locale = Locale.getDefault()
                    val string = getString(R.string.alarm_repeat_type_text)
                    val objArr = arrayOfNulls<Any>(1)
                    objArr[0] = getString(R.string.shift_system_text)
                    textView.setText(String.format(locale, string, *objArr))
                }
                deleteAfterUseLayout?.setVisibility(View.GONE)
                skipHolidayLayout?.setVisibility(View.VISIBLE)
                repeatType = 7
                skipHolidaySwitch?.setChecked(skipHolidayShiftSystem)
            }
        })

        this.customizeRadio?.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { compoundButton: CompoundButton?, isChecked: Boolean ->
            if (isChecked) {
                onceRadio?.setChecked(false)
                everyDayRadio?.setChecked(false)
                singleDayOffRadio?.setChecked(false)
                singleWeekendDayOffRadio?.setChecked(false)
                weekendRadio?.setChecked(false)
                shiftSystemRadio?.setChecked(false)
                specialDateRadio?.setChecked(false)
                val textView = repeatTypeText
                if (textView != null) {
                    val locale = Locale.getDefault()
                    val string = getString(R.string.alarm_repeat_type_text)
                    val objArr = arrayOfNulls<Any>(1)
                    objArr[0] = getString(R.string.alarm_week)
                    textView.setText(String.format(locale, string, *objArr))
                }
                deleteAfterUseLayout?.setVisibility(View.GONE)
                skipHolidayLayout?.setVisibility(View.VISIBLE)
                repeatType = 8
                skipHolidaySwitch?.setChecked(skipHolidayCustomize)
            }
        })

        // Row taps select the radio only while canClick is true, so taps made while a dialog or
        // the date picker is open are ignored.
        this.onceLayout?.setOnClickListener(View.OnClickListener { view: View? ->
            if (this.canClick) {
                this.onceRadio?.setChecked(true)
            }
        })

        this.everyDayLayout?.setOnClickListener(View.OnClickListener { view: View? ->
            if (this.canClick) {
                this.everyDayRadio?.setChecked(true)
            }
        })

        this.singleDayOffLayout?.setOnClickListener(View.OnClickListener { view: View? ->
            if (this.canClick) {
                this.singleDayOffRadio?.setChecked(true)
            }
        })

        this.singleWeekendDayOffLayout?.setOnClickListener(View.OnClickListener { view: View? ->
            if (this.canClick) {
                this.singleWeekendDayOffRadio?.setChecked(true)
            }
        })

        this.weekendLayout?.setOnClickListener(View.OnClickListener { view: View? ->
            if (this.canClick) {
                this.weekendRadio?.setChecked(true)
            }
        })

        this.shiftSystemLayout?.setOnClickListener(View.OnClickListener { view: View? ->
            if (this.canClick) {
                this.shiftSystemRadio?.setChecked(true)
            }
        })

        this.customizeLayout?.setOnClickListener(View.OnClickListener { view: View? ->
            if (this.canClick) {
                // With no custom days, the tap opens the weekday picker instead of selecting an
                // empty custom type; the picker's OK checks the radio.
                if (customDaysOfWeek!!.getBitSet() == 0) {
                    this.showWeekdayPicker()
                    return@OnClickListener
                }
                this.customizeRadio?.setChecked(true)
            }
        })

        this.specialDateLayout?.setOnClickListener(View.OnClickListener { view: View? ->
            if (this.canClick) {
                // With no date picked yet, the tap opens the picker, and its result checks the
                // radio.
                if (specialDateMillis == 0L) {
                    openDatePicker()
                } else {
                    specialDateRadio?.setChecked(true)
                }
            }
        })

        // Tapping the row toggles the switch, whose own listener stores the value; these two rows
        // do not check canClick.
        this.deleteAfterUseLayout?.setOnClickListener(View.OnClickListener { view: View? ->
            if (deleteAfterFireSwitch != null) {
                deleteAfterFireSwitch!!.setChecked(!deleteAfterFireSwitch!!.isChecked)
            }
        })

        this.skipHolidayLayout?.setOnClickListener(View.OnClickListener { view: View? ->
            if (skipHolidaySwitch != null) {
                skipHolidaySwitch!!.setChecked(!skipHolidaySwitch!!.isChecked)
            }
        })

        // The settings buttons open each type's editor whether or not that type is selected, and
        // they do not check canClick.
        this.singleDayOffSettingsButton?.setOnClickListener(View.OnClickListener { view: View? -> this.showSingleDayOffDialog() })
        this.singleWeekendDayOffSettingsButton?.setOnClickListener(View.OnClickListener { view: View? -> this.showWeekendDayOffDialog() })
        this.specialDateSettingsButton?.setOnClickListener(View.OnClickListener { view: View? -> this.openDatePicker() })
        this.shiftSystemSettingsButton?.setOnClickListener(View.OnClickListener { view: View? -> this.openShiftSystemEditor() })
        this.customizeSettingsButton?.setOnClickListener(View.OnClickListener { view: View? -> this.showWeekdayPicker() })
        // Stores the switch value under the current type. The delete row is shown only for types 1
        // and 2, and changes while another type is active are not stored.
        this.deleteAfterFireSwitch?.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            if (repeatType == 1) {
                deleteAfterUseOnce = isChecked
            } else if (repeatType == 2) {
                deleteAfterUseSpecificDate = isChecked
            }
        })
        // Refuses to turn on when HolidayDataManager reports no holiday data for the current
        // calendar year. It then shows a toast and turns the switch back off, which re-enters this
        // listener with false and stores false for the current type. Otherwise the value goes to
        // the flag of repeatType; types 1 and 2 store nothing here.
        this.skipHolidaySwitch?.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            if (isChecked && !HolidayDataManager.hasHolidayData(this, Calendar.getInstance().get(Calendar.YEAR))) {
                ToastUtil.showToastResource(this, R.string.no_holiday_file_toast, 1)
                this.skipHolidaySwitch?.setChecked(false)
                return@OnCheckedChangeListener
            }
            if (repeatType == 3) {
                skipHolidayEveryDay = isChecked
                return@OnCheckedChangeListener
            }
            if (repeatType == 4) {
                skipHolidaySingleDayOff = isChecked
                return@OnCheckedChangeListener
            }
            if (repeatType == 5) {
                skipHolidaySingleWeekendOff = isChecked
                return@OnCheckedChangeListener
            }
            if (repeatType == 6) {
                skipHolidayWeekendOff = isChecked
                return@OnCheckedChangeListener
            }
            if (repeatType == 7) {
                skipHolidayShiftSystem = isChecked
                return@OnCheckedChangeListener
            }
            if (repeatType == 8) {
                skipHolidayCustomize = isChecked
            }
        })
        // Runs last, after every listener is in place.
        this.initState()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Runs after onCreate, so initState has already applied the intent. The saved fields replace
     * those values, and the radio for the saved type is checked again so its listener sets the
     * label, the visible row and the switch. CompoundButton notifies its listener only when the
     * checked state actually changes.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        this.repeatType = savedInstanceState.getInt("key_store_repeat_type")
        this.specialDateMillis = savedInstanceState.getLong("key_store_special_date_mills")
        this.singleDayOffType = savedInstanceState.getInt("key_store_single_day_off_type")
        this.weekendDayOffType = savedInstanceState.getInt("key_store_weekend_day_off_type")
        val sb = StringBuilder()
        sb.append("onRestore : repeatType = ")
        sb.append(repeatType)
        sb.append(" ")
        // Rebuilt from the saved bit set that onSaveInstanceState writes.
        customDaysOfWeek = RepeatDays(savedInstanceState.getInt("key_store_customize_days_of_week"))
        // Read back with the class-typed getSerializable that matches the putSerializable in
        // onSaveInstanceState.
        this.shiftSystemData = savedInstanceState.getSerializable("key_store_shift_system_data", ShiftSystemActivity.ShiftSystemData::class.java)
        this.deleteAfterUseOnce = savedInstanceState.getBoolean("key_store_delete_after_use_once_switch_value")
        this.deleteAfterUseSpecificDate = savedInstanceState.getBoolean("key_store_delete_after_use_specific_date_switch_value")
        this.skipHolidayEveryDay = savedInstanceState.getBoolean("key_store_skip_holiday_everyday_switch_value")
        this.skipHolidaySingleDayOff = savedInstanceState.getBoolean("key_store_skip_holiday_single_day_off_switch_value")
        this.skipHolidaySingleWeekendOff = savedInstanceState.getBoolean("key_store_skip_holiday_single_weekend_off_switch_value")
        this.skipHolidayWeekendOff = savedInstanceState.getBoolean("key_store_skip_holiday_weekend_off_switch_value")
        this.skipHolidayShiftSystem = savedInstanceState.getBoolean("key_store_skip_holiday_shift_system_switch_value")
        this.skipHolidayCustomize = savedInstanceState.getBoolean("key_store_skip_holiday_customize_switch_value")
        when (repeatType) {
            1 -> {
                onceRadio?.setChecked(true)
            }

            2 -> {
                specialDateRadio?.setChecked(true)
            }

            3 -> {
                everyDayRadio?.setChecked(true)
            }

            4 -> {
                singleDayOffRadio?.setChecked(true)
                val sb2 = StringBuilder()
                sb2.append("smart holiday = ")
                sb2.append(skipHolidaySingleDayOff)
                sb2.append(", singleDayOffType = ")
                sb2.append(singleDayOffType)
            }

            5 -> {
                singleWeekendDayOffRadio?.setChecked(true)
            }

            6 -> {
                weekendRadio?.setChecked(true)
            }

            7 -> {
                shiftSystemRadio?.setChecked(true)
            }

            8 -> {
                customizeRadio?.setChecked(true)
            }
        }
        // Summaries are refreshed for every type, not only the selected one, because each row
        // shows its own summary.
        this.refreshSpecialDateSummary()
        if (singleDayOffType == 0) {
            singleDayOffSummary?.text = getString(R.string.sat_rest_day_text)
        } else {
            singleDayOffSummary?.text = getString(R.string.sun_rest_day_text)
        }
        if (weekendDayOffType == 0) {
            weekendDayOffSummary?.text = getString(R.string.one_day_weekend_text)
        } else {
            weekendDayOffSummary?.text = getString(R.string.double_day_weekend_text)
        }
        // Relies on shiftSystemData being non-null, which holds when the saved value came from an
        // activity whose initState had run.
        if (shiftSystemSummary != null) {
            val view = shiftSystemSummary
            val shiftSystemSummary = R.string.shift_system_summary
            val objArr = arrayOfNulls<Any>(2)
            objArr[0] = shiftSystemData!!.totalDays.toString()
            objArr[1] = shiftSystemData!!.ringingDays.toString()
            view!!.text = getString(shiftSystemSummary, *objArr)
        }
    }

    /**
     * Writes every field that onRestoreInstanceState reads, under the key_store_ keys. The flags
     * of unselected types are included, so their switch values survive recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("key_store_repeat_type", repeatType)
        outState.putLong("key_store_special_date_mills", specialDateMillis)
        outState.putInt("key_store_single_day_off_type", singleDayOffType)
        outState.putInt("key_store_weekend_day_off_type", weekendDayOffType)
        outState.putInt("key_store_customize_days_of_week", if (customDaysOfWeek != null) Integer.valueOf(this.customDaysOfWeek!!.getBitSet()) else null as Int)
        // The shift pattern is stored as Serializable, matching how it is passed between
        // activities.
        outState.putSerializable("key_store_shift_system_data", shiftSystemData)
        outState.putBoolean("key_store_delete_after_use_once_switch_value", deleteAfterUseOnce)
        outState.putBoolean("key_store_delete_after_use_specific_date_switch_value", deleteAfterUseSpecificDate)
        outState.putBoolean("key_store_skip_holiday_everyday_switch_value", skipHolidayEveryDay)
        outState.putBoolean("key_store_skip_holiday_single_day_off_switch_value", skipHolidaySingleDayOff)
        outState.putBoolean("key_store_skip_holiday_single_weekend_off_switch_value", skipHolidaySingleWeekendOff)
        outState.putBoolean("key_store_skip_holiday_weekend_off_switch_value", skipHolidayWeekendOff)
        outState.putBoolean("key_store_skip_holiday_shift_system_switch_value", skipHolidayShiftSystem)
        outState.putBoolean("key_store_skip_holiday_customize_switch_value", skipHolidayCustomize)
    }

    companion object {
        /**
         * Shared by all instances of this activity. initState refills it in display order each
         * time, and showWeekdayPicker lists it.
         */
        private val weekDayNames = arrayOfNulls<String>(7)
    }
}
