/*
 * Turns a list of cities into RecyclerView rows, with an optional header view at position 0 ahead
 * of them. Each city row shows the city name, a digital clock in that city's time zone, day-before
 * and hour-offset text compared with the local zone, an AM/PM label, and an analog dial coloured
 * for day or night. The adapter shares its editMode flag and selectedPositions set with its view
 * holders. Toggling edit mode rebinds every row, so rows show their check state and hide the dial.
 * Click and long-click listeners and selectedPositions all use city indices, meaning the header
 * offset is already subtracted.
 */
package com.motorola.cn.deskclock.worldclock

import logging.EventLogger
import android.content.Context
import android.text.format.DateFormat
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.TimeUtils
import com.motorola.cn.deskclock.data.CityObj
import com.motorola.cn.deskclock.utils.TimeTextHelper
import com.motorola.cn.deskclock.utils.DeviceUtils
import com.motorola.cn.deskclock.utils.StringUtil
import com.motorola.cn.deskclock.widget.TextClock
import com.motorola.cn.deskclock.worldclock.widget.ClockPanelView
import com.motorola.cn.deskclock.worldclock.widget.ClockPointerView
import com.motorola.cn.lib.widget.listview.SwipeRecyclerView
import com.motorola.tools.myui.R as MR
import com.syteza.xlog.sdk.ParamMap
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * cityDb is keyed by city id. When it has an entry for a row's city, that entry's time zone takes
 * precedence over the zone stored in the list item itself.
 */
class SelectionAdapter(context: Context?, mCitiesList: ArrayList<CityObj>, mCitiesDb: Map<String, CityObj?>, compact: Boolean) : SwipeRecyclerView.ItemContainerAdapter() {

    private val context: Context? = context
    protected var cities: ArrayList<CityObj>? = mCitiesList
        private set
    protected var cityDb: Map<String, CityObj?> = mCitiesDb
        private set
    private val compact = compact
    private var editMode = false
    /**
     * Holds indices into cities, not adapter positions, because bind and selectedCityIds compare
     * it against city indices. A header therefore never shifts these values.
     */
    val selectedPositions = HashSet<Int>()

    /**
     * Created once and then reused, so the header holder always wraps this same FrameLayout.
     * Whether a header exists is decided by its child count, not by whether it is null.
     */
    private var headerContainer: FrameLayout? = null

    private var itemClickListener: OnItemClickListener? = null
    private var itemLongClickListener: OnItemLongClickListener? = null
    private var mSelectionListener: OnSelectionListener? = null

    /**
     * After clearHeader the container still exists but has no children, so this returns false and
     * the header row disappears.
     */
    private fun hasHeader(): Boolean {
        return (headerContainer != null && headerContainer!!.childCount > 0)
    }

    /**
     * A null header is ignored rather than clearing the current header. A non-null header replaces
     * any previous child and triggers a full rebind.
     */
    fun setHeaderView(header: View?) {
        if (header != null) {
            if (headerContainer == null) {
                headerContainer = FrameLayout(header.context)
                headerContainer!!.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
            }

            headerContainer!!.removeAllViews()
            headerContainer!!.addView(header)
            notifyDataSetChanged()
        }
    }

    /**
     * For example, a header plus 3 cities gives 4 items; with no header it gives 3.
     */
    override fun getItemCount(): Int {
        return headerCount + cityCount
    }

    /**
     * Position 0 reports HEADER_VIEW_TYPE only while a header is present. Every other position
     * uses the base class's type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (!hasHeader())
            super.getItemViewType(position)
        else
            if (position == 0) HEADER_VIEW_TYPE else super.getItemViewType(position)
    }

    /**
     * The id is simply the position, so a row's id changes whenever items before it are added or
     * removed.
     */
    override fun getItemId(playObjPos: Int): Long {
        return playObjPos.toLong()
    }


    /**
     * Stores the given list and map as they are and rebinds everything, then logs an event
     * carrying the list size as a string. selectedPositions is left alone, so existing selections
     * now point at the same indices in the new list.
     */
    fun setCities(mCitiesList: ArrayList<CityObj>, mCitiesDb: Map<String, CityObj?>) {
        this.cities = mCitiesList
        cityDb = mCitiesDb
        notifyDataSetChanged()

        val params = ParamMap()
        params.put(1, "city_count", mCitiesList.size.toString() + "")
        EventLogger.logEvent("WORLDCLOCK", "city_count", "", 0, params)
    }

    /**
     * A null list counts as zero cities.
     */
    val cityCount: Int
        get() = if (cities == null) 0 else cities!!.size

    /**
     * Only the header's child is removed; the container is kept so a later setHeaderView can reuse
     * it.
     */
    fun clearHeader() {
        if (headerContainer != null) {
            headerContainer!!.removeAllViews()
            notifyDataSetChanged()
        }
    }

    val headerCount: Int
        get() = if (hasHeader()) 1 else 0

    /**
     * Walks cities in list order, so ids come out in display order whatever order the set holds
     * them in. Selected indices past the end of the list are skipped. Every selected entry must
     * have a non-null mCityId.
     */
    val selectedCityIds: ArrayList<String>
        get() {
            val cityIds = ArrayList<String>()
            for (i in 0 until cities!!.size) {
                if (selectedPositions.contains(i)) {
                    cityIds.add(cities!![i].mCityId!!)
                }
            }

            return cityIds
        }

    fun isEditMode(): Boolean {
        return editMode
    }

    /**
     * True only for position 0, and only while a header exists.
     */
    fun isHeaderPosition(position: Int): Boolean {
        return getItemViewType(position) == HEADER_VIEW_TYPE
    }

    /**
     * Rebinds only when the flag actually changes, so repeated calls with the same value do
     * nothing.
     */
    fun setEditMode(isEditMode: Boolean) {
        if (isEditMode != editMode) {
            editMode = isEditMode
            notifyDataSetChanged()
        }
    }

    /**
     * Header holders need no binding. City rows subtract the header count, so with a header
     * present, adapter position 3 binds cities[2].
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CityViewHolder) {
            holder.bind(position - headerCount)
        }
    }

    /**
     * The header type is reported only when hasHeader is true, which means headerContainer is
     * already set by the time this branch runs.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == HEADER_VIEW_TYPE) {
            HeaderViewHolder(headerContainer!!)
        } else {
            CityViewHolder(createItemView(viewGroup, R.layout.world_clock_item))
        }
    }

    fun setSelectionListener(listener: OnSelectionListener?) {
        this.mSelectionListener = listener
    }

    /**
     * Declares no methods; the adapter stores the listener but never calls it.
     */
    interface OnSelectionListener

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.itemClickListener = listener
    }

    fun setOnItemLongClickListener(listener: OnItemLongClickListener?) {
        this.itemLongClickListener = listener
    }

    interface OnItemClickListener {
        /**
         * Called when an item in the list has been clicked.
         *
         * @param position The position of the clicked item, not counting the header.
         */
        fun onItemClick(position: Int)
    }

    interface OnItemLongClickListener {
        /**
         * Called when an item in the list has been long-clicked.
         *
         * @param position The position of the long-clicked item, not counting the header.
         */
        fun onItemLongClick(position: Int): Boolean
    }

    internal class HeaderViewHolder constructor(itemView: FrameLayout) : RecyclerView.ViewHolder(itemView)

    /**
     * An inner class, so it reads the adapter's editMode, selectedPositions, cities, cityDb and
     * listeners directly.
     */
    inner class CityViewHolder constructor(realView: View) : SwipeRecyclerView.CheckableViewHolder(realView) {

        private val cityContainer: View
        private val cityName: TextView
        private val dayBefore: TextView
        private val digitalClock: TextClock
        val offsetHours: TextView
        val amCn: TextView
        val amEn: TextView
        private val clockPanel: RelativeLayout
        private val clockPointer: ClockPointerView
        private val clockPanelView: ClockPanelView
        private val timeLayout: LinearLayout

        init {
            cityName = realView.findViewById(R.id.clock_list_city_name)
            dayBefore = realView.findViewById(R.id.clock_list_day_before)
            digitalClock = realView.findViewById(R.id.clock_list_digital_clock)
            offsetHours = realView.findViewById(R.id.clock_list_offset_hours)
            amCn = realView.findViewById(R.id.clock_list_ampm_cn)
            amEn = realView.findViewById(R.id.clock_list_ampm_en)
            cityContainer = realView.findViewById(R.id.city_container)
            clockPanel = realView.findViewById(R.id.clock_panel_layout)
            clockPointer = realView.findViewById(R.id.clock_pointer_view)
            clockPanelView = realView.findViewById(R.id.clock_panel_view)
            timeLayout = realView.findViewById(R.id.clock_list_time_layout)

            // Keeps the name view selected, which a TextView needs before it will marquee-scroll a
            // long name.
            cityName.isSelected = true

            // layoutPosition minus the header count gives the city index that the listener
            // interfaces promise.
            realView.setOnClickListener {
                itemClickListener?.onItemClick(layoutPosition - headerCount)
            }

            realView.setOnLongClickListener {
                // Turns off haptic feedback while in edit mode. The change applies to this same
                // press, because the view performs haptic feedback only after the listener reports
                // the long press as handled.
                realView.isHapticFeedbackEnabled = !isEditMode()

                // With no listener set this returns false, so the long press goes unhandled.
                itemLongClickListener != null && itemLongClickListener!!.onItemLongClick(layoutPosition - headerCount)
            }
        }

        fun bind(position: Int) {
            // Shows the check state only in edit mode, and looks it up by city index.
            updateCheckBox(editMode, selectedPositions.contains(position))

            val layoutParam = cityContainer.layoutParams as RelativeLayout.LayoutParams
            cityContainer.layoutParams = layoutParam

            val city = cities!![position]

            // In 24-hour format, both AM/PM labels are hidden.
            if (DateFormat.is24HourFormat(context)) {
                amCn.visibility = View.GONE
                amEn.visibility = View.GONE
            } else {
                // Uses the cityDb entry's zone when one exists, otherwise the list item's own
                // zone.
                val instant = Calendar.getInstance(TimeZone.getTimeZone(cityDb[city.mCityId].let { if (it != null) it.mTimeZone else city.mTimeZone }))

                val dayPeriodText = TimeTextHelper.getDayPeriodText(context!!, instant)
                // Chinese locales show the text in amCn and other locales in amEn, so exactly one
                // label is visible.
                if (TimeTextHelper.isChineseLocale()) {
                    amCn.visibility = View.VISIBLE
                    amCn.text = dayPeriodText
                    amEn.visibility = View.GONE
                } else {
                    amCn.visibility = View.GONE
                    amEn.visibility = View.VISIBLE
                    amEn.text = dayPeriodText
                }
            }

            val cityInfo = cityDb[city.mCityId]
            // An entry with no city id is shown with the "local" string instead of a looked-up
            // city name.
            if (city.mCityId != null) {
                val value = context!!.resources.getString(StringUtil.getStringResourceId(context, city.mCityId))
                cityName.text = StringUtil.extractValue(value)
            } else {
                cityName.text = context!!.getString(R.string.local)
            }

            // Uses the same precedence as the AM/PM calculation above: the cityDb zone first, then
            // the item's own zone.
            val timeZoneId = if (cityInfo != null) cityInfo.mTimeZone else city.mTimeZone
            digitalClock.setTimeZone(timeZoneId)
            val textSize: Int = context!!.resources.getDimension(R.dimen.bottom_text_size).toInt()
            TimeUtils.setClockTextSize(context, digitalClock, textSize)
            // The local zone comes from a default Calendar, and both the day-before and offset
            // texts are measured against it.
            val localTimeZoneId = Calendar.getInstance(Locale.getDefault()).timeZone.id
            val timeZone = TimeZone.getTimeZone(timeZoneId)
            val localTimeZone = TimeZone.getTimeZone(localTimeZoneId)
            dayBefore.text = TimeUtils.getDayBeforeText(timeZone, localTimeZone, context)
            offsetHours.text = TimeUtils.getOffsetHoursText(TimeZone.getTimeZone(timeZoneId), TimeZone.getTimeZone(localTimeZoneId), context, DeviceUtils.isCliDisplay(context))

            // The listener captures this bind's timeZoneId and localTimeZoneId. On DST changes and
            // clock ticks, the offset and AM/PM labels are recomputed for the city last bound to
            // this holder.
            digitalClock.setDstChangeListener(object : TextClock.DstChangeListener {
                override fun onDstChanged() {
                    offsetHours.text = TimeUtils.getOffsetHoursText(TimeZone.getTimeZone(timeZoneId), TimeZone.getTimeZone(localTimeZoneId), context, DeviceUtils.isCliDisplay(context))
                }

                // Repeats the AM/PM logic from bind on every tick, so the label switches at noon
                // and midnight without a rebind. The 24-hour setting is also re-read each tick.
                override fun onTimeTick() {
                    if (DateFormat.is24HourFormat(context)) {
                        amCn.visibility = View.GONE
                        amEn.visibility = View.GONE
                    } else {
                        val instant = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId))

                        val dayPeriodText = TimeTextHelper.getDayPeriodText(context, instant)
                        if (TimeTextHelper.isChineseLocale()) {
                            amCn.visibility = View.VISIBLE
                            amCn.text = dayPeriodText
                            amEn.visibility = View.GONE
                        } else {
                            amCn.visibility = View.GONE
                            amEn.visibility = View.VISIBLE
                            amEn.text = dayPeriodText
                        }
                    }
                }
            })

            // Edit mode hides the dial and drops the time block's end margin so the time text can
            // use that space. Normal mode restores the margin and the plain background.
            if (editMode) {
                clockPanel.visibility = View.GONE
                val layoutParams: LinearLayout.LayoutParams = timeLayout.layoutParams as LinearLayout.LayoutParams
                layoutParams.marginEnd = 0
                setRippleBackground()
            } else {
                clockPanel.visibility = View.VISIBLE
                val layoutParams: LinearLayout.LayoutParams = timeLayout.layoutParams as LinearLayout.LayoutParams
                layoutParams.marginEnd = context.resources.getDimensionPixelSize((R.dimen.alarm_item_view_margin))
                setPlainBackground()
            }

            // A null or empty zone id falls back to the device's default zone.
            val cal: Calendar = if (timeZoneId == null || timeZoneId == "") Calendar.getInstance(TimeZone.getDefault()) else Calendar.getInstance(TimeZone.getTimeZone(timeZoneId))
            // The hour is read in the city's zone, not the local one. A city at 20:00 gets night
            // colours even while it is noon locally.
            val hourOfDay = cal.get(Calendar.HOUR_OF_DAY)

            // Day colors from 6:00 to 17:59, night colors otherwise
            if (hourOfDay in 6..17) {
                clockPanelView.setColors(
                        context.resources.getColor(R.color.n1_0),
                        context.resources.getColor(MR.color.moto_system_neutral4),
                        context.resources.getColor(R.color.n1_500)
                )
                clockPointer.setColors(
                        context.resources.getColor(R.color.a1_300),
                        context.resources.getColor(R.color.n1_900),
                        context.resources.getColor(R.color.a2_400)
                )
            } else {
                clockPanelView.setColors(
                        context.resources.getColor(R.color.n2_700),
                        context.resources.getColor(R.color.n1_0),
                        context.resources.getColor(R.color.n1_500)
                )
                clockPointer.setColors(
                        context.resources.getColor(R.color.a1_400),
                        context.resources.getColor(R.color.n1_0),
                        context.resources.getColor(R.color.a2_400)
                )
            }
            // The pointer receives the same zone id as the digital clock, including a null one.
            clockPointer.setTimeZoneId(timeZoneId)


        }
    }

    companion object {
        /**
         * Returned by getItemViewType only for position 0 while a header exists.
         * onCreateViewHolder uses it to choose the header holder.
         */
        private const val HEADER_VIEW_TYPE = 4369
    }

}
