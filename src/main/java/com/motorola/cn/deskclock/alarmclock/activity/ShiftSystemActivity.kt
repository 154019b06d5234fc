/*
 * Lets the user set up a shift alarm pattern and returns it to the caller as a serializable
 * result. The activity reads a default hour and minute plus any saved ShiftSystemData from its
 * launch intent. It then fills two parallel day lists, a repeating loop cycle and a dated single
 * run, and shows the active one in a RecyclerView whose position 0 is a header of mode radios and
 * setting rows. Header dialogs change the cycle length or today's slot and rebuild the lists,
 * while ShiftDayAdapter edits each day's time and on/off flag in place on the same ItemData
 * objects. The confirm button packs the active list, its counts and a derived loop start date into
 * a new ShiftSystemData and finishes with RESULT_OK.
 */
package com.motorola.cn.deskclock.alarmclock.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ThemedDialog
import com.google.android.material.switchmaterial.SwitchMaterial
import com.motorola.cn.deskclock.BasePermissionActivity
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.alarmclock.uitls.ActivityUtil2
import com.motorola.cn.deskclock.alarmclock.uitls.AlarmUtils
import com.motorola.cn.deskclock.alarmclock.widget.DateTimePicker
import com.motorola.cn.deskclock.timer.widget.NumberPickerView
import com.motorola.cn.deskclock.utils.TimeTextHelper
import com.motorola.cn.deskclock.utils.DeviceUtils
import com.motorola.cn.deskclock.utils.SystemUiUtils
import com.motorola.cn.deskclock.utils.ToastUtil
import com.motorola.myui.R.style
import logging.Logger
import java.io.Serializable
import java.util.Calendar

/**
 * Holds both lists at once, so switching between loop and single mode in the header keeps each
 * mode's edits; shiftType (0 loop, 1 single) decides which list is shown and which one confirm
 * returns.
 */
class ShiftSystemActivity : BasePermissionActivity() {

    /**
     * Hour and minute from the launch intent, copied into every freshly built ItemData; both fall
     * back to 0 when the extras are absent.
     */
    private var defaultMinute = 0

    private var defaultHour = 0
    private var confirmButton: Button? = null
    private var actionBarDivider: View? = null

    private var recyclerView: RecyclerView? = null

    /**
     * Loop length in days; it is 4 until a saved loop or the cycle dialog replaces it, and it is
     * the modulus for currentDayIndex.
     */
    private var loopCycleDays = 4
    /**
     * Length of the single run; buildSingleItems ignores it and always makes 30 days, while
     * rebuildSingleItems uses it.
     */
    private var singleCycleDays = 30
    /**
     * Zero-based slot of today within the loop; it is shown to the user as currentDayIndex + 1 and
     * used by confirm to back-date loopStartDate.
     */
    private var currentDayIndex = 0
    private var loopItems = ArrayList<ItemData>()
    private var singleItems = ArrayList<ItemData>()
    private var shiftType = 0
    private var headerView: View? = null
    private var adapter: ShiftDayAdapter? = null

    companion object {
        private const val TAG = "ShiftSystemActivity"
        const val KEY_SHIFT_SYSTEM_DEFAULT_MINUTE = "key_shift_system_default_minute"
        const val KEY_SHIFT_SYSTEM_DEFAULT_HOUR = "key_shift_system_default_hour"
        const val KEY_SHIFT_SYSTEM_DATA = "key_shift_system_data"
        const val KEY_SHIFT_SYSTEM_DATA_SET = "key_shift_system_data_set"
        /**
         * Returned by getItemViewType for position 0; it only has to differ from the default type
         * 0 that super.getItemViewType gives every day row.
         */
        const val VIEW_TYPE_HEADER = 4369
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityUtil2.makeStatusBarTransparent(this)
        SystemUiUtils.setStatusBarColor(this, R.color.bg)
        super.onCreate(savedInstanceState)
        // When DeviceUtils.isCliDisplay reports true, the activity closes here before a layout
        // exists, so none of the setup below runs.
        if (DeviceUtils.isCliDisplay(this)) {
            finish()
            return
        }
        setContentView(R.layout.layout_shift_system)
        setupActionBar()
        actionBarDivider = findViewById(R.id.action_bar_divider_view)

        recyclerView = findViewById(R.id.recycler_view)
        // Shows the action bar divider only once the first fully visible row is past position 0,
        // that is, once the header has started to scroll out of view.
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                actionBarDivider?.visibility =
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() > 0) View.VISIBLE else View.GONE
            }
        })
        defaultMinute = intent.getIntExtra(KEY_SHIFT_SYSTEM_DEFAULT_MINUTE, 0)
        defaultHour = intent.getIntExtra(KEY_SHIFT_SYSTEM_DEFAULT_HOUR, 0)
        // A missing extra and a saved object with an empty list are treated the same: defaults are
        // built for both modes and loop mode is shown.
        val shiftSystemData =
            intent.getSerializableExtra(KEY_SHIFT_SYSTEM_DATA, ShiftSystemData::class.java)
        if (shiftSystemData == null || shiftSystemData.list.isEmpty()) {
            Logger.info(TAG, "onCreate :: shift system data is null")
            shiftType = 0
            buildLoopItems()
            buildSingleItems()
            // The adapter must exist before bindHeaderView, which hands the inflated header to it
            // through clearHeaderView and setHeaderView; with a null adapter the header would
            // never be attached.
            adapter = ShiftDayAdapter(shiftType, loopItems, currentDayIndex)
            bindHeaderView()
            recyclerView?.setAdapter(adapter)
        } else {
            Logger.info(TAG, "onCreate :: shift system data is $shiftSystemData")
            shiftType = shiftSystemData.type
            // Only the saved mode's list is restored; the other mode gets fresh defaults built
            // from today.
            if (shiftType == 0) {
                loopItems = shiftSystemData.list
                loopCycleDays = shiftSystemData.totalDays
                val now = System.currentTimeMillis()
                // Position of today inside the cycle, counted from the saved loop start date
                currentDayIndex = (if (now > shiftSystemData.loopStartDate) {
                    // Worked example with a 4-day cycle: a start date 6 days back gives 6 rem 4 =
                    // 2, the third slot; a start 1 day ahead gives (4 - 1) rem 4 = 3; a start 4
                    // days ahead gives (4 - 0) rem 4 = 0, where the outer rem keeps the result
                    // below the cycle length.
                    AlarmUtils.getDaysBetween(shiftSystemData.loopStartDate, now).rem(loopCycleDays)
                        .toInt()
                } else {
                    (loopCycleDays - AlarmUtils.getDaysBetween(
                        now,
                        shiftSystemData.loopStartDate
                    ).rem(loopCycleDays).toInt()).rem(loopCycleDays)
                })
                buildSingleItems()
                adapter = ShiftDayAdapter(shiftType, loopItems, currentDayIndex)
                bindHeaderView()
                recyclerView?.setAdapter(adapter)
            } else {
                // In single mode currentDayIndex stays 0, and singleItems keeps the saved dates as
                // they are rather than being rebased to today.
                singleItems = shiftSystemData.list
                singleCycleDays = shiftSystemData.totalDays
                buildLoopItems()
                adapter = ShiftDayAdapter(shiftType, singleItems, currentDayIndex)
                bindHeaderView()
                recyclerView?.setAdapter(adapter)
            }
        }
        confirmButton = findViewById(R.id.confirm_button)
        // Confirm builds a new ShiftSystemData from whichever list the current shiftType points
        // to, including edits the adapter made in place.
        confirmButton?.setOnClickListener {
            val shiftDataSet = ShiftSystemData()
            shiftDataSet.type = shiftType
            shiftDataSet.list = if (shiftType == 0) loopItems else singleItems
            val nowCalender = Calendar.getInstance()
            // Back-dates the start by the slot index so that a later opening recomputes the same
            // slot: with currentDayIndex 2 the start is two days before now, and a day count of 2
            // modulo the cycle gives 2 again. The same back-dating is applied in single mode.
            nowCalender.add(Calendar.DAY_OF_MONTH, 0 - currentDayIndex)
            shiftDataSet.loopStartDate = nowCalender.timeInMillis
            // totalDays comes from the list size rather than from loopCycleDays or
            // singleCycleDays, and ringingDays counts the days whose switch is on.
            shiftDataSet.totalDays = shiftDataSet.list.size
            shiftDataSet.ringingDays = countOpenItems(shiftDataSet.list)
            Logger.info(TAG, "confirm data is $shiftDataSet")
            val intent = Intent()
            // The result is handed back under KEY_SHIFT_SYSTEM_DATA_SET, a different key from the
            // one read in onCreate.
            intent.putExtra(KEY_SHIFT_SYSTEM_DATA_SET, shiftDataSet as Serializable)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Counts days with the alarm switched on; the count is stored as ringingDays in the confirmed
     * result.
     */
    private fun countOpenItems(list: ArrayList<ItemData>): Int {
        return list.count { it.isOpen }
    }

    /**
     * Inflates the header layout, caches its views in the fields declared below, fills every
     * summary from the current cycle lengths and slot, wires the mode and setting controls, and
     * then attaches the header to the adapter. It only takes effect after adapter is assigned.
     */
    private fun bindHeaderView() {
        // Inflated with no parent because the adapter later places it inside its own FrameLayout
        // container.
        headerView =
            layoutInflater.inflate(R.layout.layout_header_shift_system, null)
        headerView?.let {
            adapter?.clearHeaderView()
            loopLayout = it.findViewById(R.id.loop_shift_system_layout)
            loopRadio = it.findViewById(R.id.loop_shift_system_radio_btn)
            loopCycleLayout = it.findViewById(R.id.loop_shift_system_cycle_layout)
            loopCurrentDayLayout = it.findViewById(R.id.loop_shift_system_current_day_layout)
            singleLayout = it.findViewById(R.id.single_shift_system_layout)
            singleRadio = it.findViewById(R.id.single_shift_system_radio_btn)
            singleCycleLayout = it.findViewById(R.id.single_shift_system_cycle_layout)

            loopSummary = it.findViewById(R.id.loop_shift_system_summary)
            // Both numbers are user facing, so the zero-based slot is shown plus one.
            loopSummary?.text =
                getString(R.string.periodic_scheduling_summary, loopCycleDays, currentDayIndex + 1)

            loopCycleSummary = it.findViewById(R.id.loop_shift_system_cycle_summary)
            loopCurrentDaySummary = it.findViewById(R.id.loop_shift_system_current_day_summary)

            singleSummary = it.findViewById(R.id.single_shift_system_summary)
            singleCycleSummary = it.findViewById(R.id.single_shift_system_cycle_summary)
            loopCurrentDaySummary?.text = getString(R.string.current_day_pos_text, currentDayIndex + 1)
            singleSummary?.text = getString(R.string.flexible_scheduling_summary, singleCycleDays.toString())
            singleCycleSummary?.text = getString(R.string.scheduling_days_summary, singleCycleDays.toString())
            loopCycleSummary?.text = getString(R.string.scheduling_days_summary, loopCycleDays)
            // Initial radio state and row visibility follow shiftType; this runs before the
            // listeners below are attached, so setting isChecked here does not change shiftType.
            if (shiftType == 0) {
                loopCycleLayout?.visibility = View.VISIBLE
                loopCurrentDayLayout?.visibility = View.VISIBLE
                singleCycleLayout?.visibility = View.GONE
                singleRadio?.isChecked = false
                loopRadio?.isChecked = true
            } else {
                loopCycleLayout?.visibility = View.GONE
                loopCurrentDayLayout?.visibility = View.GONE
                singleCycleLayout?.visibility = View.VISIBLE
                loopRadio?.isChecked = false
                singleRadio?.isChecked = true
            }
            // Each radio unchecks the other and swaps which setting rows are visible; unchecking
            // the other radio fires its listener with isChecked false, which does nothing, so the
            // pair cannot loop.
            loopRadio?.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    loopCycleLayout?.visibility = View.VISIBLE
                    loopCurrentDayLayout?.visibility = View.VISIBLE
                    singleCycleLayout?.visibility = View.GONE
                    singleRadio?.isChecked = false
                    shiftType = 0
                }
            }
            singleRadio?.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    loopCycleLayout?.visibility = View.GONE
                    loopCurrentDayLayout?.visibility = View.GONE
                    singleCycleLayout?.visibility = View.VISIBLE
                    loopRadio?.isChecked = false
                    shiftType = 1
                }
            }
            // Tapping a mode row checks its radio, whose listener records shiftType, and then
            // loads that mode's stored list into the adapter; a tap on the mode already selected
            // returns early without reloading.
            loopLayout?.setOnClickListener {
                if (loopRadio?.isChecked!!) return@setOnClickListener
                val loopItems1 = loopItems
                loopRadio?.isChecked = true
                adapter?.updateData(0, loopItems1, currentDayIndex)
            }
            singleLayout?.setOnClickListener {
                if (singleRadio?.isChecked!!) return@setOnClickListener
                val singleItems1 = singleItems
                singleRadio?.isChecked = true
                adapter?.updateData(1, singleItems1, currentDayIndex)
            }
            // The cycle and current-day dialogs receive the current values to preselect; they
            // update fields and summaries only when OK is pressed with a changed value.
            loopCycleLayout?.setOnClickListener {
                showLoopCycleDialog(loopCycleDays, this@ShiftSystemActivity)
            }
            loopCurrentDayLayout?.setOnClickListener {
                showCurrentDayDialog(loopCycleDays, currentDayIndex, this@ShiftSystemActivity)
            }
            singleCycleLayout?.setOnClickListener {
                showSingleCycleDialog(singleCycleDays, this@ShiftSystemActivity)
            }
            // The header is attached last, after every view inside it is bound.
            adapter?.setHeaderView(it)
        }
    }

    /**
     * Header views, reassigned on each bindHeaderView call and read by the dialogs to refresh
     * their texts.
     */
    private var loopLayout: ConstraintLayout? = null
    private var loopRadio: RadioButton? = null
    private var loopCycleLayout: ConstraintLayout? = null
    private var loopCurrentDayLayout: ConstraintLayout? = null

    private var singleLayout: ConstraintLayout? = null
    private var singleRadio: RadioButton? = null
    private var singleCycleLayout: ConstraintLayout? = null


    private var loopSummary: TextView? = null
    private var loopCycleSummary: TextView? = null
    private var loopCurrentDaySummary: TextView? = null

    private var singleSummary: TextView? = null
    private var singleCycleSummary: TextView? = null


    /**
     * Builds the default loop: one item per loop day, with consecutive calendar dates starting
     * today and the default time. Every day is on except index 3, so the default 4-day cycle is
     * three days on and the last day off.
     */
    private fun buildLoopItems() {
        loopItems = ArrayList<ItemData>().apply {
            for (i in 0 until loopCycleDays) {
                val calendar = Calendar.getInstance()
                calendar.add(Calendar.DAY_OF_MONTH, i)
                add(ItemData().apply {
                    isOpen = i != 3
                    minute = defaultMinute
                    hour = defaultHour
                    year = calendar.get(Calendar.YEAR)
                    month = calendar.get(Calendar.MONTH)
                    day = calendar.get(Calendar.DAY_OF_MONTH)
                })
            }
        }
    }

    /**
     * Builds the default single run of 30 consecutive dates starting today, all switched on by the
     * ItemData default, independent of singleCycleDays.
     */
    private fun buildSingleItems() {
        singleItems = ArrayList<ItemData>().apply {
            for (i in 0 until 30) {
                val calendar = Calendar.getInstance()
                calendar.add(Calendar.DAY_OF_MONTH, i)
                add(ItemData().apply {
                    minute = defaultMinute
                    hour = defaultHour
                    year = calendar.get(Calendar.YEAR)
                    month = calendar.get(Calendar.MONTH)
                    day = calendar.get(Calendar.DAY_OF_MONTH)
                })
            }
        }
    }

    /**
     * Shows one header row at position 0 followed by one row per ItemData. In loop mode (type 0)
     * rows are titled by their 1-based slot with today marked; otherwise they are titled by the
     * item's own date. The list is not copied, so switch and time edits write straight into the
     * caller's ItemData objects.
     */
    class ShiftDayAdapter(type: Int, list: List<ItemData>, todayIndex: Int) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: List<ItemData> = ArrayList()
        private var todayIndex: Int = 0
        private var type = 0
        /**
         * A single FrameLayout that wraps the header view; it is created once and reused, so the
         * header ViewHolder always holds this same container.
         */
        private var headerContainer: FrameLayout? = null

        init {
            this.items = list
            this.type = type
            this.todayIndex = todayIndex
        }


        /**
         * Creates the container on first use with full width and wrap-content height, replaces its
         * contents with the given view, and refreshes the whole list, because getItemCount depends
         * on whether the container holds a child.
         */
        fun setHeaderView(view: View?) {
            if (view == null) return
            if (headerContainer == null) {
                headerContainer = FrameLayout(view.context).apply {
                    layoutParams =
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                }
            }
            headerContainer?.let {
                it.removeAllViews()
                it.addView(view)
                notifyDataSetChanged()
            }
        }

        /**
         * Position 0 is always treated as the header slot; day rows fall back to the default type.
         */
        override fun getItemViewType(position: Int): Int {
            return if (position == 0) {
                VIEW_TYPE_HEADER
            } else {
                super.getItemViewType(position)
            }
        }

        fun getHeaderCount(): Int {
            return if (hasHeader()) 1 else 0
        }

        fun getDataCount(): Int {
            return items.size
        }


        /**
         * Parsed as (childCount ?: 0) > 0, so a header counts only while the container exists and
         * holds a child; this decides whether getItemCount and the position offset include it.
         */
        private fun hasHeader(): Boolean {
            return headerContainer?.childCount ?: 0 > 0
        }

        /**
         * Empties the container but keeps it, so a later setHeaderView reuses the same
         * FrameLayout.
         */
        fun clearHeaderView() {
            headerContainer?.let {
                it.removeAllViews()
                notifyDataSetChanged()
            }
        }

        /**
         * Matches only on year and day of year against the current date; the hour and minute of
         * the given calendar do not matter.
         */
        private fun isToday(calendar: Calendar): Boolean {
            val year = calendar.get(Calendar.YEAR)
            val nowYear = Calendar.getInstance().get(Calendar.YEAR)
            val dayOfYear = calendar.get(Calendar.DAY_OF_YEAR)
            val nowDayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
            return year == nowYear && (nowDayOfYear - dayOfYear) == 0
        }


        class HeaderViewHolder(view: FrameLayout) : RecyclerView.ViewHolder(view)


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == VIEW_TYPE_HEADER) {
                // The header holder wraps the shared container created in setHeaderView, so that
                // call must have happened before the first bind.
                HeaderViewHolder(headerContainer!!)
            } else {
                ShiftItemViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_item_shift_system, parent, false)
                )
            }
        }

        override fun getItemCount(): Int {
            return getHeaderCount() + getDataCount()
        }


        /**
         * Only day rows are bound; the header needs nothing because its content lives in the
         * shared container.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder !is ShiftItemViewHolder) {
                return
            }
            // The listener is detached first so that setting isChecked below on a recycled holder
            // cannot fire the previous row's listener and flip the wrong item.
            holder.switch.setOnCheckedChangeListener(null)
            // With a header present, position 1 maps to index 0 and is titled as slot 1.
            val index = position - getHeaderCount()
            val item = items[index]
            if (type == 0) {
                holder.title.text =
                    holder.title.context.getString(R.string.current_day_pos_text, index + 1)
                if (todayIndex == index) {
                    holder.title.text = holder.title.context.getString(
                        R.string.current_day_pos_text,
                        index + 1
                    ) + holder.title.context.getString(R.string.today_text_with_bracket)
                }
            } else {
                // Builds a calendar for the item's stored date to test for today and to get its
                // weekday; month is the zero-based Calendar month.
                val calendar = Calendar.getInstance().apply {
                    set(Calendar.YEAR, item.year)
                    set(Calendar.MONTH, item.month)
                    set(Calendar.DAY_OF_MONTH, item.day)
                }

                if (isToday(calendar)) {
                    holder.title.text = holder.title.context.getString(R.string.world_time_today)
                } else {
                    val monthText = holder.title.context.resources.getStringArray(R.array.month_array)
                    val weekText = holder.title.context.resources.getStringArray(R.array.week_array)

                    // monthText is indexed by the zero-based month and weekText by DAY_OF_WEEK -
                    // 1, so Sunday (1) reads entry 0.
                    holder.title.text = holder.title.context.getString(
                        R.string.shift_system_single_type_title,
                        monthText[item.month],
                        item.day,
                        weekText[calendar.get(Calendar.DAY_OF_WEEK) - 1]
                    )
                }
            }
            holder.summary.text = formatTime(holder.summary.context, item.hour, item.minute)
            holder.switch.isChecked = item.isOpen
            // The click handler captures this bind's position and item, and the edit dialog writes
            // back to that item.
            holder.itemView.setOnClickListener {
                showEditTimeDialog(holder.itemView.context, position, item)
            }
            holder.switch.setOnCheckedChangeListener { buttonView, isChecked ->
                // At least one day of the shift must keep its alarm on
                if (!isChecked && countOpenItems() == 1) {
                    ToastUtil.showToast(
                        holder.itemView.context,
                        holder.itemView.context.getString(R.string.at_least_one_alarm),
                        Toast.LENGTH_LONG
                    )
                    // Re-checking fires this same listener with isChecked true, which takes the
                    // else branch and leaves isOpen true.
                    holder.switch.isChecked = true
                } else {
                    item.isOpen = isChecked
                }
            }
        }


        /**
         * Swaps in another list, mode and todayIndex, then redraws everything; it is used when the
         * mode changes or a list is rebuilt.
         */
        fun updateData(type: Int, list: List<ItemData>, todayIndex: Int) {
            this.items = list
            this.type = type
            this.todayIndex = todayIndex
            notifyDataSetChanged()
        }

        /**
         * Moves the today marker by redrawing only the old and new rows, each shifted by the
         * header count; the empty payload still leads to a full bind because no payload-aware
         * onBindViewHolder is overridden.
         */
        fun setCurrentIndex(index: Int) {
            val last = this.todayIndex
            this.todayIndex = index
            notifyItemChanged(last + getHeaderCount(), "")
            notifyItemChanged(index + getHeaderCount(), "")
        }

        /**
         * Opens a time picker preset to the item's time. OK writes hour and minute into the item
         * and redraws its row, Cancel leaves the item unchanged, and the dialog cannot be
         * dismissed any other way.
         */
        private fun showEditTimeDialog(context: Context, position: Int, item: ItemData) {
            val view: View =
                LayoutInflater.from(context).inflate(R.layout.layout_shift_system_time_edit, null)
            val dateTimePicker = view.findViewById<DateTimePicker>(R.id.dateTimePicker)
            dateTimePicker.currentHour = item.hour
            dateTimePicker.currentMinute = item.minute
            ThemedDialog.Builder(
                context,
                style.Theme_Motorola_DynamicColors_DayNight_Dialog_Alert
            )
                .setTitle(R.string.edit_alarm_dialog_title)
                .setPositiveButton(
                    context.getString(R.string.ok_dialog)
                ) { dialog, _ ->
                    dialog?.dismiss()
                    item.hour = dateTimePicker.currentHour
                    item.minute = dateTimePicker.currentMinute
                    notifyItemChanged(position,"")
                }
                .setNegativeButton(context.getString(R.string.cancel_dialog)) { dialog, _ ->
                    dialog?.dismiss()
                }
                .setCustomView(view)
                .setCancelable(false)
                .show()
        }

        /**
         * Open days in the displayed list, used to keep at least one switch on.
         */
        private fun countOpenItems(): Int {
            return items.count { it.isOpen }
        }

        /**
         * Formats a day's time as zero-padded HH:mm in 24-hour mode, so 9:05 gives 09:05.
         * Otherwise it converts through Calendar.HOUR, which runs from 0 to 11, so 13:05 gives
         * 01:05 with the PM string and 12:30 gives 00:30 with the PM string.
         */
        private fun formatTime(context: Context, hour: Int, minute: Int): String {
            val isSystem24Hour: Boolean = TimeTextHelper.is24HourFormat(context)
            return if (isSystem24Hour) {
                val time =
                    (if (hour < 10) "0$hour" else hour.toString()) + ":" + (if (minute < 10) "0$minute" else minute.toString())
                time
            } else {
                val calendar = Calendar.getInstance()
                calendar[Calendar.HOUR_OF_DAY] = hour
                calendar[Calendar.MINUTE] = minute
                calendar[Calendar.SECOND] = 0
                calendar[Calendar.MILLISECOND] = 0
                val hour12 = calendar.get(Calendar.HOUR)
                val time =
                    (if (hour12 < 10) "0$hour12" else hour12.toString()) + ":" + (if (minute < 10) "0$minute" else minute.toString())
                if (calendar[Calendar.AM_PM] == Calendar.AM) {
                    context.getString(R.string.am_with_time_text, time)
                } else {
                    context.getString(R.string.pm_with_time_text, time)
                }
            }
        }
    }

    /**
     * Looks up its three views once at construction and exposes them read-only to the adapter.
     */
    class ShiftItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.title)
        private val summaryView: TextView = itemView.findViewById(R.id.summary)
        private val switchView: SwitchMaterial = itemView.findViewById(R.id.alarm_switch)

        val title: TextView
            get() = titleView

        val summary: TextView
            get() = summaryView

        val switch: SwitchMaterial
            get() = switchView
    }


    /**
     * Sets the action bar title, makes the back icon finish without setting a result, and hides
     * the right-hand menu view.
     */
    private fun setupActionBar() {
        val titleShiftHint = findViewById<TextView>(R.id.actionbar_title)
        titleShiftHint?.setText(R.string.shift_system_text)

        val backView = findViewById<ImageView>(R.id.img_actionbar_left)
        backView?.setOnClickListener {
            finish()
        }
        val menuView = findViewById<View>(R.id.ig_actionbar_right)
        menuView?.visibility = View.GONE
    }

    /**
     * Serializable payload passed in through the launch intent and returned as the result. type is
     * 0 for loop and 1 for single. When the confirm button builds it, totalDays is the list length
     * and ringingDays is the count of open days. loopStartDate is in epoch milliseconds and
     * anchors the loop slot computed in onCreate.
     */
    class ShiftSystemData : Serializable {
        var totalDays: Int = 0
        var ringingDays: Int = 0
        var loopStartDate: Long = 0
        var type: Int = 0
        var list: ArrayList<ItemData> = ArrayList()
        var nextAlarmDate: Long = 0
        override fun toString(): String {
            return "ShiftSystemData(totalDays=$totalDays, ringingDays=$ringingDays, loopStartDate=$loopStartDate, type=$type, list=$list, nextAlarmDate=$nextAlarmDate)"
        }
    }


    /**
     * One day of the shift: its calendar date, with month zero-based as Calendar returns it, its
     * alarm time as hour and minute, and whether its alarm is on, which defaults to true.
     */
    class ItemData : Serializable {
        var year: Int = 0
        var month: Int = 0

        override fun toString(): String {
            return "ItemData(year=$year, month=$month, day=$day, hour=$hour, minute=$minute, isOpen=$isOpen)"
        }

        var day: Int = 0
        var hour: Int = 0
        var minute: Int = 0
        var isOpen: Boolean = true


    }

    /**
     * Lets the user pick today's slot from 1 to the cycle length; temp is the old 1-based value,
     * so choosing the same value does nothing. A new choice is stored zero-based, the two loop
     * summaries are refreshed, and the adapter moves its today marker.
     */
    private fun showCurrentDayDialog(cycleDays: Int, currentPosIndex: Int, context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_loop_current_day_select, null)
        val numberPickerView = view.findViewById<NumberPickerView>(R.id.picker)
        val background =
            AppCompatResources.getDrawable(context, R.drawable.alarm_edit_picker_background)
        if (background != null) {
            numberPickerView.setSelectedItemBackground(background)
        }
        val temp = currentPosIndex + 1
        numberPickerView.minValue = 1
        numberPickerView.maxValue = cycleDays
        numberPickerView.value = temp
        ThemedDialog.Builder(
            context, style.Theme_Motorola_DynamicColors_DayNight_Dialog_Alert
        )
            .setTitle(R.string.current_day_text)
            .setPositiveButton(
                context.getString(R.string.ok_dialog)
            ) { dialog, _ ->
                dialog?.dismiss()
                if (temp == numberPickerView.value) return@setPositiveButton
                currentDayIndex = numberPickerView.value - 1
                loopSummary?.text =
                    getString(
                        R.string.periodic_scheduling_summary,
                        loopCycleDays,
                        currentDayIndex + 1
                    )
                loopCurrentDaySummary?.text = getString(R.string.current_day_pos_text, currentDayIndex + 1)
                adapter?.setCurrentIndex(currentDayIndex)
            }
            .setNegativeButton(context.getString(R.string.cancel_dialog)) { dialog, _ ->
                dialog?.dismiss()
            }
            .setCustomView(view)
            .setCancelable(false)
            .show()
    }

    /**
     * Picks a loop length between 2 and 62 days. A changed value resets today to slot 0, refreshes
     * the three loop texts and rebuilds the loop list from scratch, so per-day times and switches
     * set earlier are lost.
     */
    private fun showLoopCycleDialog(cycleDays: Int, context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_loop_cycle, null)
        val numberPickerView = view.findViewById<NumberPickerView>(R.id.picker)
        val background =
            AppCompatResources.getDrawable(context, R.drawable.alarm_edit_picker_background)
        if (background != null) {
            numberPickerView.setSelectedItemBackground(background)
        }
        numberPickerView.minValue = 2
        numberPickerView.maxValue = 62
        numberPickerView.value = cycleDays
        ThemedDialog.Builder(
            context, style.Theme_Motorola_DynamicColors_DayNight_Dialog_Alert
        )
            .setTitle(R.string.shift_cycle_text)
            .setPositiveButton(
                context.getString(R.string.ok_dialog)
            ) { dialog, _ ->
                dialog?.dismiss()
                val pickerValue = numberPickerView.value
                if (loopCycleDays == pickerValue) return@setPositiveButton
                loopCycleDays = pickerValue
                currentDayIndex = 0
                loopCycleSummary?.text = getString(R.string.scheduling_days_summary, pickerValue)
                loopSummary?.text =
                    getString(R.string.periodic_scheduling_summary, loopCycleDays, currentDayIndex + 1)
                loopCurrentDaySummary?.text = getString(R.string.current_day_pos_text, currentDayIndex + 1)
                rebuildLoopItems(pickerValue)
            }
            .setNegativeButton(context.getString(R.string.cancel_dialog)) { dialog, _ ->
                dialog?.dismiss()
            }
            .setCustomView(view)
            .setCancelable(false)
            .show()
    }

    /**
     * Uses the same picker range for the single run; a changed value refreshes the single
     * summaries and rebuilds singleItems with singleCycleDays dated days starting today, dropping
     * earlier edits.
     */
    private fun showSingleCycleDialog(cycleDays: Int, context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_loop_cycle, null)
        val numberPickerView = view.findViewById<NumberPickerView>(R.id.picker)
        val background =
            AppCompatResources.getDrawable(context, R.drawable.alarm_edit_picker_background)
        if (background != null) {
            numberPickerView.setSelectedItemBackground(background)
        }
        numberPickerView.minValue = 2
        numberPickerView.maxValue = 62
        numberPickerView.value = cycleDays
        ThemedDialog.Builder(
            context, style.Theme_Motorola_DynamicColors_DayNight_Dialog_Alert
        )
            .setTitle(R.string.scheduling_days_text)
            .setPositiveButton(
                context.getString(R.string.ok_dialog)
            ) { dialog, _ ->
                dialog?.dismiss()
                val pickerValue = numberPickerView.value
                if (singleCycleDays == pickerValue) return@setPositiveButton
                singleCycleDays = pickerValue
                singleSummary?.text =
                    getString(R.string.flexible_scheduling_summary, pickerValue.toString())
                singleCycleSummary?.text = getString(R.string.scheduling_days_summary, singleCycleDays.toString())
                rebuildSingleItems()
            }
            .setNegativeButton(context.getString(R.string.cancel_dialog)) { dialog, _ ->
                dialog?.dismiss()
            }
            .setCustomView(view)
            .setCancelable(false)
            .show()
    }

    /**
     * Builds newDays items with consecutive dates from today and default times, all on, and shows
     * them in loop mode at the current slot.
     */
    private fun rebuildLoopItems(newDays: Int) {
        loopItems = ArrayList<ItemData>().apply {
            for (i in 0 until newDays) {
                val calendar = Calendar.getInstance()
                calendar.add(Calendar.DAY_OF_MONTH, i)
                add(ItemData().apply {
                    minute = defaultMinute
                    hour = defaultHour
                    year = calendar.get(Calendar.YEAR)
                    month = calendar.get(Calendar.MONTH)
                    day = calendar.get(Calendar.DAY_OF_MONTH)
                })
            }
        }
        adapter?.updateData(0, loopItems, currentDayIndex)
    }

    /**
     * Builds singleCycleDays items dated from today, all on, and shows them in single mode;
     * currentDayIndex is passed along, but single-mode rows do not use todayIndex.
     */
    private fun rebuildSingleItems() {
        singleItems = ArrayList<ItemData>().apply {
            for (i in 0 until singleCycleDays) {
                val calendar = Calendar.getInstance()
                calendar.add(Calendar.DAY_OF_MONTH, i)
                add(ItemData().apply {
                    minute = defaultMinute
                    hour = defaultHour
                    year = calendar.get(Calendar.YEAR)
                    month = calendar.get(Calendar.MONTH)
                    day = calendar.get(Calendar.DAY_OF_MONTH)
                })
            }
        }
        adapter?.updateData(1, singleItems, currentDayIndex)
    }
}
