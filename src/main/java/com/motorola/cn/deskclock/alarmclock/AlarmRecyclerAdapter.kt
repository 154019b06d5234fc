/*
 * Shows a list of alarms in a swipeable RecyclerView, one row per Alarm, with its time, an on/off
 * switch, a repeat summary line and an optional label. The list comes in through the constructor
 * or setAlarms, which also parses the JSON shift data of repeat type 7 alarms into shiftDataMap,
 * keyed by alarm id, for bind to read later. AlarmViewHolder.bind builds the summary text from the
 * alarm's repeatType and uses AlarmViewModel instances for one-time alarms. Edit mode, the
 * expanded position and selectedIds are adapter state that is read at bind time. When the user
 * flips a switch, the change goes to OnSwitchChangeListener and the switch stays disabled until
 * the next bind of an unselected row turns it back on.
 */
package com.motorola.cn.deskclock.alarmclock

import android.content.Context
import android.graphics.Typeface
import android.text.format.DateFormat
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.gson.Gson
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.alarmclock.activity.ShiftSystemActivity.ShiftSystemData
import com.motorola.cn.deskclock.alarmclock.database.Alarm
import com.motorola.cn.deskclock.alarmclock.uitls.AlarmUtils
import com.motorola.cn.deskclock.alarmclock.widget.TextTime
import com.motorola.cn.lib.widget.listview.SwipeRecyclerView
import app.alarm.db.AlarmInstance
import clock.viewmodel.AlarmViewModel
import logging.DebugLog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Adapter over a nullable alarm list; a null list shows as empty, and every row uses the same item
 * layout and holder type.
 */
class AlarmRecyclerAdapter(
    private val context: Context,
    alarms: List<Alarm>?
) : SwipeRecyclerView.ItemContainerAdapter() {
    /**
     * Set only in init and setAlarms, and always replaced together with shiftDataMap so the two
     * stay in step.
     */
    private var alarms: List<Alarm>?
    private var itemClickListener: OnItemClickListener? = null
    private var itemLongClickListener: OnItemLongClickListener? = null
    private var switchListener: OnSwitchChangeListener? = null
    private var alarmInstance: AlarmInstance? = null
    private var editMode = false
    /**
     * Row drawn highlighted while swiping is on and edit mode is off; -1 matches no position, so
     * no row is highlighted.
     */
    private var expandedPosition = -1
    private var swipeEnabled = true
    /**
     * Parsed shift data per alarm id, filled only for repeat type 7 alarms that carry non-empty
     * JSON.
     */
    private var shiftDataMap = SparseArray<ShiftSystemData>()


    fun setSwitchListener(listener: OnSwitchChangeListener?) {
        this.switchListener = listener
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows rather than throwing.
        return if (alarms == null) 0 else alarms!!.size
    }

    fun getAlarms(): List<Alarm>? {
        return alarms
    }

    fun getAlarmId(position: Int): Int {
        // Throws NullPointerException when no list is set, because of the !!; callers must pass a
        // position inside the list.
        return alarms!![position].id
    }

    fun getAlarm(position: Int): Alarm {
        return alarms!![position]
    }

    /**
     * Bounds-checked form of getAlarmId: returns -1 when the list is null or the position is at or
     * past its size, for example position 3 on a 3-alarm list.
     */
    fun getSafeAlarmId(position: Int): Int {
        if (alarms == null || position >= alarms!!.size) {
            return -1
        }
        return alarms!![position].id
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns AlarmViewHolder.
        bindViewHolder(holder as AlarmViewHolder, position)
    }

    // The live list. Changes made through it affect what bind shows as selected.
    val selectedIds = ArrayList<Int>()

    /**
     * Counts the entries of the live list, so it changes as soon as selectedIds is edited.
     */
    val selectedCount: Int get() = selectedIds.size

    fun copySelectedIds(): List<Int> {
        // Snapshot copy; later additions or removals in selectedIds do not show up in the returned
        // list.
        return ArrayList<Int>(selectedIds)
    }

    fun getEditMode(): Boolean {
        return editMode
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    fun setOnItemLongClickListener(listener: OnItemLongClickListener?) {
        itemLongClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(position: Int): Boolean
    }

    interface OnSwitchChangeListener {
        fun onSwitchChanged(alarm: Alarm, isChecked: Boolean, aSwitch: SwitchMaterial)
    }

    fun bindViewHolder(alarmViewHolder: AlarmViewHolder, position: Int) {
        alarmViewHolder.bind(position)
    }

    /**
     * The second argument is the RecyclerView view type despite its name; it is ignored because
     * all rows share one layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): AlarmViewHolder {
        return AlarmViewHolder(
            createItemView(parent, R.layout.layout_alarm_list_item)
        )
    }

    fun setAlarmInstance(inst: AlarmInstance?) {
        this.alarmInstance = inst
    }

    fun setSwipeEnabled(enabled: Boolean) {
        swipeEnabled = enabled
    }


    fun setAlarms(alarms: List<Alarm>?) {
        // Cleared first so that shift data of alarms missing from the new list is not kept.
        shiftDataMap.clear()
        alarms?.let {
            for (alarm in it) {
                // alarm type 7: shift system alarm with JSON shift data
                if (alarm.repeatType == 7 && !alarm.shiftData.isNullOrEmpty()) {
                    // Gson throws on malformed JSON, and that exception leaves setAlarms before
                    // the list is replaced.
                    val shiftData = Gson().fromJson(
                        alarm.shiftData,
                        ShiftSystemData::class.java
                    )
                    shiftDataMap.put(alarm.id, shiftData)
                }
            }
        }
        this.alarms = alarms
        // Rebinds every row, so each summary is rebuilt from the new list and shift data.
        notifyDataSetChanged()
    }

    fun setEditMode(editMode: Boolean) {
        // Skips a full refresh when the mode does not change.
        if (editMode == this.editMode) return
        this.editMode = editMode
        notifyDataSetChanged()
    }

    fun setExpandedPosition(expandedPosition: Int) {
        // No refresh here; the highlight moves only when rows are next bound.
        this.expandedPosition = expandedPosition
    }

    inner class AlarmViewHolder(itemView: View) :
        SwipeRecyclerView.CheckableViewHolder(itemView) {
        lateinit var alarm: Alarm
        private val digitalClock: TextTime
        private val onOffSwitch: SwitchMaterial
        private val daysOfWeekView: TextView
        private val labelView: TextView
        private val summaryView: View
        private val dividerView: View?
        private val timeContainer: View

        init {
            digitalClock = itemView.findViewById(R.id.clock_list_digital_clock)
            onOffSwitch = itemView.findViewById(R.id.onoff)
            onOffSwitch.setTypeface(typeface)
            daysOfWeekView = itemView.findViewById(R.id.daysOfWeek)
            labelView = itemView.findViewById(R.id.label)
            summaryView = itemView.findViewById(R.id.summary)
            dividerView = itemView.findViewById(R.id.divider)
            timeContainer = itemView.findViewById(R.id.time_container)
            itemView.setOnClickListener {
                // layoutPosition is the row's place in the current layout, so the callback gets
                // the index that is on screen at click time.
                itemClickListener?.onItemClick(layoutPosition)
            }
            itemView.setOnLongClickListener {
                // Returns the listener's answer on whether the long click is consumed, and false
                // when no listener is set, so the event is not consumed.
                if (itemLongClickListener != null) itemLongClickListener!!.onItemLongClick(
                    layoutPosition
                ) else false
            }
        }

        private fun isThisYear(calendar: Calendar): Boolean {
            // Compares only the calendar year of the given time with the current year.
            val thisYear = calendar[Calendar.YEAR]
            val currentYear = Calendar.getInstance()[Calendar.YEAR]
            return thisYear == currentYear
        }

        private fun isToday(calendar: Calendar): Boolean {
            val thisYear = calendar[Calendar.YEAR]
            val currentYear = Calendar.getInstance()[Calendar.YEAR]
            val day = calendar[Calendar.DAY_OF_YEAR]
            val currentDay = Calendar.getInstance()[Calendar.DAY_OF_YEAR]
            // Requires the same year and the same day of year; both instances come from
            // Calendar.getInstance, so the check uses the default time zone.
            return thisYear == currentYear && currentDay - day == 0
        }

        private fun isTomorrow(calendar: Calendar): Boolean {
            val thisYear = calendar[Calendar.YEAR]
            val currentYear = Calendar.getInstance()[Calendar.YEAR]
            val day = calendar[Calendar.DAY_OF_YEAR]
            val currentDay = Calendar.getInstance()[Calendar.DAY_OF_YEAR]
            // Same-year check plus a day-of-year difference of exactly 1, so an instance on
            // January 1 seen on December 31 is not counted as tomorrow and falls through to the
            // dated format with a year.
            return thisYear == currentYear && day - currentDay == 1
        }

        private fun onCheckedChanged(
            vh: AlarmViewHolder, adapter: AlarmRecyclerAdapter,
            buttonView: CompoundButton, checked: Boolean
        ) {
            // Ignores events where the new state already matches the stored enabled flag, so a
            // switch set back to the alarm's current state does nothing.
            if (checked == (vh.alarm.enabled == 1)) return
            vh.updateColors(checked)
            vh.alarm.enabled = if (checked) 1 else 0
            // Blocks further taps until the listener or the next bind of an unselected row turns
            // the switch back on.
            vh.onOffSwitch.isEnabled = false
            DebugLog.print(
                "AlarmRecyclerAdapter",
                false,
                "onCheckedChanged :: alarm(" + vh.alarm + ") Set alarmSwitch checked value = " + checked
            )
            if (adapter.switchListener != null) {
                // Passes the switch itself so the listener can change its state or enable it once
                // the change is handled.
                adapter.switchListener!!.onSwitchChanged(vh.alarm, vh.alarm.enabled == 1, vh.onOffSwitch)
            }
        }

        private fun updateColors(checked: Boolean) {
            val res = context.resources
            // Checked rows use the normal text colours and unchecked rows the off colours; the
            // divider uses the label colour in both cases.
            if (checked) {
                digitalClock.setTextColor(res.getColor(R.color.alarm_list_time_color))
                daysOfWeekView.setTextColor(res.getColor(R.color.alarm_list_daysofweek_color))
                labelView.setTextColor(res.getColor(R.color.alarm_list_label_color))
                dividerView?.setBackgroundColor(
                    res.getColor(
                        R.color.alarm_list_label_color
                    )
                )
            } else {
                digitalClock.setTextColor(res.getColor(R.color.alarm_list_time_off_color))
                daysOfWeekView.setTextColor(res.getColor(R.color.alarm_list_label_off_color))
                labelView.setTextColor(res.getColor(R.color.alarm_list_label_off_color))
                dividerView?.setBackgroundColor(
                    res.getColor(
                        R.color.alarm_list_label_off_color
                    )
                )
            }
        }

        // repeat type 1 gets special summaries depending on the selected days
        fun getDaysSummaryType(summary: String, repeatDays: RepeatDays): Int {
            // A blank summary stays EMPTY. When repeatType is 1 and both Saturday and Sunday are
            // set, the Sunday check runs last and wins, so the result is SKIP_SUNDAY; with only
            // Saturday set it is SKIP_SATURDAY.
            var summaryType = DAYS_SUMMARY_TYPE_EMPTY
            if (summary.isNotEmpty()) {
                summaryType =
                    if (alarm.repeatType == 1 && repeatDays.hasSaturday()) DAYS_SUMMARY_TYPE_SKIP_SATURDAY else DAYS_SUMMARY_TYPE_NORMAL
                if (alarm.repeatType == 1 && repeatDays.hasSunday()) summaryType =
                    DAYS_SUMMARY_TYPE_SKIP_SUNDAY
            }
            return summaryType
        }

        fun bind(position: Int) {
            // The checkbox state comes from the adapter's edit mode and whether this alarm's id is
            // in selectedIds.
            updateCheckBox(this@AlarmRecyclerAdapter.editMode, selectedIds.contains(getAlarmId(position)))
            val layoutParams = timeContainer.layoutParams as RelativeLayout.LayoutParams
            timeContainer.layoutParams = layoutParams
            alarm = getAlarm(position)

            // The old listener is removed before the switch is set, so recycling a holder for
            // another alarm does not report a change for the previous alarm.
            onOffSwitch.setOnCheckedChangeListener(null)
            onOffSwitch.isChecked = alarm.enabled == 1
            // Selected rows keep their switch disabled, which also keeps a pending toggle blocked;
            // other rows get the switch back.
            if (selectedIds.contains(alarm.id)) {
                updateColors(onOffSwitch.isChecked)
                onOffSwitch.isEnabled = false
            } else {
                onOffSwitch.isEnabled = true
                updateColors(onOffSwitch.isChecked)
            }

            if (swipeEnabled) {
                // With swiping on, only the expanded row is highlighted and only outside edit
                // mode; with swiping off, every row uses the plain background.
                if (!editMode) setHighlighted(expandedPosition == position) else setHighlighted(false)
            } else {
                setPlainBackground()

            }

            digitalClock.setFormat(context.resources.getDimension(R.dimen.alarm_label_size).toInt())
            digitalClock.setTime(alarm.hour, alarm.minutes)

            val listener = CompoundButton.OnCheckedChangeListener { buttonView, checked ->
                onCheckedChanged(
                    this@AlarmViewHolder, this@AlarmRecyclerAdapter, buttonView, checked
                )
            }
            // Attached only after isChecked is set, so only user flips from here on reach
            // onCheckedChanged.
            onOffSwitch.setOnCheckedChangeListener(listener)

            var days = ""
            if (alarm.repeatType > 0) {
                when (alarm.repeatType) {
                    // once only
                    1 -> {
                        // Uses the first stored instance; without one the row falls back to the
                        // once-only text.
                        val instances = instanceHelper?.getAlarmInstances(alarm.id)
                        if (instances != null && instances.size > 0) {
                            val dateTime = AlarmUtils.toCalendar(instances[0]).time
                            val locale = Locale.getDefault()
                            // getBestDateTimePattern orders the month and day skeleton for the
                            // locale, so "MMMd" may come out day-first or month-first.
                            val pattern = DateFormat.getBestDateTimePattern(locale, "MMMd")
                            val format = SimpleDateFormat(pattern, locale)
                            val displayDate: String = if (isToday(AlarmUtils.toCalendar(instances[0]))) {
                                context.getString(R.string.world_time_today)
                            } else if (isTomorrow(AlarmUtils.toCalendar(instances[0]))) {
                                context.getString(R.string.world_time_tomorrow)
                            } else if (isThisYear(AlarmUtils.toCalendar(instances[0]))) {
                                format.format(dateTime)
                            } else {
                                val patternYear = DateFormat.getBestDateTimePattern(locale, "yyyyMMMd")
                                SimpleDateFormat(patternYear, locale).format(dateTime)
                            }
                            days = displayDate
                        } else {
                            days = context.resources.getString(R.string.once_only_text)
                        }
                    }

                    // specific date
                    2 -> {
                        // Calendar.MONTH is zero-based, hence the +1: a specificDate in March
                        // gives month 2 and shows "3".
                        val calendar = Calendar.getInstance()
                        calendar.timeInMillis = alarm.specificDate
                        days = context.getString(
                            R.string.specific_date_summary,
                            calendar[Calendar.YEAR].toString(),
                            (calendar[Calendar.MONTH] + 1).toString(),
                            calendar[Calendar.DAY_OF_MONTH].toString()
                        )
                    }

                    3, 8 -> {
                        val repeatDays = RepeatDays(alarm.daysOfWeek)
                        days = repeatDays.getSummary(context, false)
                    }

                    // single rest day
                    4 -> {
                        // Any restDayType other than SATURDAY_REST_DAY shows the Sunday text.
                        days = if (alarm.restDayType == SATURDAY_REST_DAY) {
                            context.getString(R.string.sat_rest_day_text)
                        } else {
                            context.getString(R.string.sun_rest_day_text)
                        }
                    }

                    // rest days alternating between weeks
                    5 -> {
                        // Week parity since startTime picks the text. For example, 4 weeks with
                        // weekRestType 0 shows single rest this week, and 5 weeks shows double;
                        // weekRestType 1 swaps the two.
                        if (AlarmUtils.getWeekBetween(alarm.startTime, System.currentTimeMillis()) % 2 == 0) {
                            days = if (alarm.weekRestType == 0) {
                                context.getString(R.string.single_rest_this_week_text)
                            } else {
                                context.getString(R.string.double_rest_this_week_text)
                            }
                        } else {
                            days = if (alarm.weekRestType == 0) {
                                context.getString(R.string.double_rest_this_week_text)
                            } else {
                                context.getString(R.string.single_rest_this_week_text)
                            }
                        }
                    }

                    // two-day weekend
                    6 -> {
                        days = context.getString(R.string.two_day_weekend_text)
                    }

                    // shift system
                    7 -> {
                        // Reads what setAlarms parsed for this id. Type 0 shows total and ringing
                        // days; other types show the next alarm date, and the summary stays empty
                        // when that date is not positive.
                        val data = shiftDataMap[alarm.id]
                        if (data.type == 0) {
                            days = context.getString(
                                R.string.shift_system_summary,
                                java.lang.String.valueOf(data.totalDays),
                                java.lang.String.valueOf(data.ringingDays)
                            )
                        } else {
                            if (data.nextAlarmDate > 0) {
                                val calendar = Calendar.getInstance()
                                calendar.timeInMillis = data.nextAlarmDate
                                days = context.getString(
                                    R.string.specific_date_summary,
                                    calendar[Calendar.YEAR].toString(),
                                    (calendar[Calendar.MONTH] + 1).toString(),
                                    calendar[Calendar.DAY_OF_MONTH].toString()
                                )
                            }
                        }
                    }
                }
            } else {
                // Alarms with repeatType zero or below fall back to the day-of-week bit summary
                // and its summary type.
                val repeatDays = RepeatDays(alarm.daysOfWeek)
                val summary = repeatDays.getSummary(context, false)
                when (getDaysSummaryType(summary, repeatDays)) {
                    DAYS_SUMMARY_TYPE_EMPTY -> {
                        // An empty day summary means no repeat days, so the row shows the next
                        // instance's date in the same way as repeat type 1.
                        val instances = instanceHelper?.getAlarmInstances(alarm.id)
                        if (instances != null && instances.size > 0) {
                            val dateTime = AlarmUtils.toCalendar(instances[0]).time
                            val locale = Locale.getDefault()
                            val pattern = DateFormat.getBestDateTimePattern(locale, "MMMd")
                            val format = SimpleDateFormat(pattern, locale)
                            val displayDate: String = if (isToday(AlarmUtils.toCalendar(instances[0]))) {
                                context.getString(R.string.world_time_today)
                            } else if (isTomorrow(AlarmUtils.toCalendar(instances[0]))) {
                                context.getString(R.string.world_time_tomorrow)
                            } else {
                                if (isThisYear(AlarmUtils.toCalendar(instances[0]))) {
                                    format.format(dateTime)
                                } else {
                                    val patternYear = DateFormat.getBestDateTimePattern(locale, "yyyyMMMd")
                                    SimpleDateFormat(patternYear, locale).format(dateTime)
                                }
                            }
                            days = displayDate
                        } else {
                            days = context.resources.getString(R.string.once_only_text)
                        }
                    }

                    DAYS_SUMMARY_TYPE_NORMAL -> days = summary
                    DAYS_SUMMARY_TYPE_SKIP_SUNDAY -> days = summary
                    // SKIP_SATURDAY rows show the two-day weekend text instead of the day list.
                    DAYS_SUMMARY_TYPE_SKIP_SATURDAY -> days =
                        context.resources.getString(R.string.two_day_weekend_text)
                }
            }
            daysOfWeekView.text = days
            val label = alarm.label
            // A non-empty label shows the label, its divider and a spoken description; otherwise
            // both views are removed from the layout with GONE.
            if (!label.isNullOrEmpty()) {
                labelView.text = label
                labelView.visibility = View.VISIBLE
                labelView.requestFocus()
                // Sets the label view's selected state on every bind with a label.
                labelView.isSelected = true
                if (dividerView != null) dividerView.visibility = View.VISIBLE
                labelView.contentDescription =
                    context.resources.getString(R.string.label_description) + " " + alarm.label
            } else {
                labelView.visibility = View.GONE
                if (dividerView != null) dividerView.visibility = View.GONE
            }
            // In edit mode the switch is hidden so that rows show only their selection state.
            if (editMode) {
                onOffSwitch.visibility = View.GONE
            } else {
                onOffSwitch.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        /**
         * Results of getDaysSummaryType that bind uses to choose the summary text.
         */
        private const val DAYS_SUMMARY_TYPE_EMPTY = 0
        private const val DAYS_SUMMARY_TYPE_SKIP_SUNDAY = 1
        private const val DAYS_SUMMARY_TYPE_SKIP_SATURDAY = 2
        private const val DAYS_SUMMARY_TYPE_NORMAL = 3
        /**
         * Compared with alarm.restDayType for repeat type 4.
         */
        private const val SATURDAY_REST_DAY = 0
    }

    /**
     * Applied to the switch of every holder when it is created.
     */
    private val typeface: Typeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL)
    /**
     * Queried in bind for the stored instances of one-time alarms.
     */
    private var instanceHelper: AlarmViewModel? = AlarmViewModel(context)

    /**
     * Declared after the other property initializers, so shiftDataMap, the typeface and the view
     * model exist when setAlarms runs.
     */
    init {
        // The constructor list is stored here and then passed through setAlarms, so shiftDataMap
        // holds its shift data before the first bind.
        this.alarms = alarms
        setAlarms(alarms)
    }
}
