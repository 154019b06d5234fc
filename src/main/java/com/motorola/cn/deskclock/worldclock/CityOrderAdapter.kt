/*
 * Turns an ordered list of city records into list rows that show the city name, a live clock in
 * that city's time zone, the day and hour offset from the device's zone and, in 12-hour mode, a
 * day-period label. During binding, each holder reads four pieces of shared adapter state: the
 * `cities` list, the `citiesDb` lookup keyed by city id, the `editMode` flag and the
 * `selectedPositions` set. Long presses go to whichever `ItemLongClickListener` is registered,
 * along with the row's layout position. `moveCity` and `updateCities` change the backing data and
 * notify the list, so rows rebind from the new state.
 */
package com.motorola.cn.deskclock.worldclock

import logging.EventLogger
import android.content.Context
import android.text.format.DateFormat
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.TimeUtils
import com.motorola.cn.deskclock.data.CityObj
import com.motorola.cn.deskclock.utils.DeviceUtils
import com.motorola.cn.deskclock.utils.StringUtil
import com.motorola.cn.deskclock.utils.TimeTextHelper
import com.motorola.cn.deskclock.widget.TextClock
import com.motorola.cn.lib.widget.listview.SwipeRecyclerView
import com.syteza.xlog.sdk.ParamMap
import java.util.Calendar
import java.util.Collections
import java.util.Locale
import java.util.TimeZone

/**
 * `cities` sets the row order, and positions index into it. `citiesDb` supplies the display name
 * and time zone for non-local cities, looked up by `mCityId`.
 */
class CityOrderAdapter(
    private val context: Context,
    protected var cities: ArrayList<CityObj>,
    protected var citiesDb: Map<String, CityObj>,
) : SwipeRecyclerView.ItemContainerAdapter() {
    /**
     * Read on every bind to choose between checkbox display, start margin and clock visibility, so
     * rows only reflect a change after they are rebound.
     */
    private var editMode = false
    private var itemLongClickListener: ItemLongClickListener? = null
    /**
     * Holds adapter positions, not city ids. `bind` checks membership by position to decide
     * whether a row's checkbox is checked.
     */
    val selectedPositions: HashSet<Int> = HashSet<Int>()

    private val itemClickListener: ItemClickListener?
        get() = null

    val cityCount: Int
        get() = this.cities.size

    override fun getItemCount(): Int {
        return this.cityCount
    }

    /**
     * Using the position as the id means an id follows the slot, not the city, so a city's id
     * changes when `moveCity` swaps it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityViewHolder {
        val inflate = createItemView(parent, R.layout.world_clock_orider_item)
        return CityViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as CityViewHolder
        this.bindCity(viewHolder, position)
    }

    fun bindCity(viewHolder: CityViewHolder, position: Int) {
        viewHolder.bind(position)
    }

    inner class CityViewHolder(view: View) : SwipeRecyclerView.CheckableViewHolder(view) {
        private lateinit var cityNameView: TextView
        private lateinit var dayBeforeView: TextView
        private lateinit var digitalClock: TextClock
        private lateinit var offsetHoursView: TextView
        private lateinit var ampmCnView: TextView
        private lateinit var ampmEnView: TextView
        private lateinit var cityContainer: View

        init {
            this.cityNameView = view.findViewById(R.id.clock_list_city_name)
            this.dayBeforeView = view.findViewById(R.id.clock_list_day_before)
            this.digitalClock = view.findViewById(R.id.clock_list_digital_clock)
            this.offsetHoursView = view.findViewById(R.id.clock_list_offset_hours)
            this.ampmCnView = view.findViewById(R.id.clock_list_ampm_cn)
            this.ampmEnView = view.findViewById(R.id.clock_list_ampm_en)
            this.cityContainer = view.findViewById(R.id.city_container)

            // On a display where `DeviceUtils.isCliDisplay` is true, no click or long-click
            // listener is attached, so rows ignore taps there.
            if (!DeviceUtils.isCliDisplay(this@CityOrderAdapter.context)) {
                view.setOnClickListener { v: View ->
                    this@CityOrderAdapter.onCityClick(
                        this,
                        v
                    )
                }
                view.setOnLongClickListener { v: View ->
                    this@CityOrderAdapter.onCityLongClick(
                        this,
                        v
                    )
                }
            }
        }

        /**
         * Every bind resets margin, visibility, texts and the clock listener, because recycled
         * holders keep whatever the previous city left behind.
         */
        fun bind(position: Int) {
            this.updateCheckBox(
                this@CityOrderAdapter.editMode,
                this@CityOrderAdapter.selectedPositions.contains(position)
            )

            // Edit mode sets the container's start margin to 0; otherwise it uses
            // `alarm_item_view_margin`. Both branches must assign a value so that a recycled row
            // never keeps the other mode's margin.
            val params = cityContainer.getLayoutParams() as RelativeLayout.LayoutParams
            if (this@CityOrderAdapter.editMode) {
                params.setMarginStart(0)
            } else {
                params.setMarginStart(
                    this@CityOrderAdapter.context.getResources()
                        .getDimensionPixelSize(R.dimen.alarm_item_view_margin)
                )
            }
            cityContainer.setLayoutParams(params)

            val cities = this@CityOrderAdapter.cities
            val obj = cities[position]
            // In 12-hour mode, the period text is computed for the current moment in the city's
            // own zone, so the device and the city can show different periods. For example, 15:00
            // in the city yields the afternoon text even if it is morning locally.
            if (DateFormat.is24HourFormat(this@CityOrderAdapter.context)) {
                this.ampmCnView.setVisibility(View.GONE)
                this.ampmEnView.setVisibility(View.GONE)
            } else {
                val instance = Calendar.getInstance(
                    TimeZone.getTimeZone(
                        obj.mTimeZone
                    )
                )
                val ampm = TimeTextHelper.getDayPeriodText(
                    this@CityOrderAdapter.context,
                    instance
                )
                // Chinese locales show the period in `ampmCnView` and other locales in
                // `ampmEnView`, and whichever view is not used is hidden.
                if (TimeTextHelper.isChineseLocale()) {
                    this.ampmCnView.setVisibility(View.VISIBLE)
                    this.ampmCnView.setText(ampm)
                    this.ampmEnView.setVisibility(View.GONE)
                } else {
                    this.ampmCnView.setVisibility(View.GONE)
                    this.ampmEnView.setVisibility(View.VISIBLE)
                    this.ampmEnView.setText(ampm)
                }
            }
            val cdb = this@CityOrderAdapter.citiesDb

            // `cityDb` can be null, for example for the local city. For a non-local city, the `!!`
            // below requires its id to be present in `citiesDb`; otherwise binding throws.
            val cityDb = cdb[obj.mCityId]
            var displayName = obj.showCityName
            if (!obj.isLocalCity(this@CityOrderAdapter.context)) {
                displayName = cityDb!!.showCityName
            }

            // The shown name comes from a string resource found by city id and then passed through
            // `StringUtil.extractValue`. A null id marks the local entry, which shows
            // `R.string.local` instead.
            if (obj.mCityId != null) {
                val cityId = this@CityOrderAdapter.context.resources
                    .getString(
                        StringUtil.getStringResourceId(
                            this@CityOrderAdapter.context, obj.mCityId
                        )
                    )
                this.cityNameView.setText(StringUtil.extractValue(cityId))
            } else {
                this.cityNameView.text = this@CityOrderAdapter.context.getString(
                    R.string.local
                )
            }

            // The time zone from `citiesDb` wins when an entry exists, and the row's own
            // `mTimeZone` is the fallback.
            val cityTz = if (cityDb != null) cityDb.mTimeZone else obj.mTimeZone
            this.digitalClock.timeZone = cityTz
            TimeUtils.setClockTextSize(
                this@CityOrderAdapter.context, this.digitalClock,
                this@CityOrderAdapter.context.resources.getDimension(R.dimen.bottom_text_size)
                    .toInt()
            )
            // Set the day and time offset strings.
            val homeZoneId = Calendar.getInstance(Locale.getDefault()).timeZone.id
            // Both texts compare the city zone against `homeZoneId`, which is taken from a
            // default-locale `Calendar` and so reflects the device's default zone at bind time.
            this.dayBeforeView.text = TimeUtils.getDayBeforeText(
                TimeZone.getTimeZone(cityTz),
                TimeZone.getTimeZone(homeZoneId),
                this@CityOrderAdapter.context
            )

            this.offsetHoursView.text = TimeUtils.getOffsetHoursText(
                TimeZone.getTimeZone(cityTz),
                TimeZone.getTimeZone(homeZoneId),
                this@CityOrderAdapter.context
            )

            // A new listener replaces the previous one on each bind. It captures this bind's
            // `cityTz` and `homeZoneId`, so a DST change recomputes the offset text for the city
            // the row currently shows.
            this.digitalClock.setDstChangeListener(object : TextClock.DstChangeListener {
                override fun onDstChanged() {
                    this@CityViewHolder.offsetHoursView.text = TimeUtils.getOffsetHoursText(
                        TimeZone.getTimeZone(cityTz),
                        TimeZone.getTimeZone(homeZoneId),
                        this@CityOrderAdapter.context
                    )
                }

                // Repeats the bind-time period logic on each tick, so the AM/PM label flips at
                // noon and midnight without a rebind. It also rechecks the 24-hour setting, so a
                // format change hides the labels.
                override fun onTimeTick() {
                    if (DateFormat.is24HourFormat(this@CityOrderAdapter.context)) {
                        this@CityViewHolder.ampmCnView.setVisibility(View.GONE)
                        this@CityViewHolder.ampmEnView.setVisibility(View.GONE)
                    } else {
                        val instance = Calendar.getInstance(
                            TimeZone.getTimeZone(cityTz)
                        )
                        val ampm = TimeTextHelper.getDayPeriodText(
                            this@CityOrderAdapter.context,
                            instance
                        )
                        if (TimeTextHelper.isChineseLocale()) {
                            this@CityViewHolder.ampmCnView.setVisibility(View.VISIBLE)
                            this@CityViewHolder.ampmCnView.setText(ampm)
                            this@CityViewHolder.ampmEnView.setVisibility(View.GONE)
                        } else {
                            this@CityViewHolder.ampmCnView.setVisibility(View.GONE)
                            this@CityViewHolder.ampmEnView.setVisibility(View.VISIBLE)
                            this@CityViewHolder.ampmEnView.setText(ampm)
                        }
                    }
                }
            })
            // This runs last because edit mode must override the AM/PM visibility set above,
            // hiding the clock and both period views together.
            if (!this@CityOrderAdapter.editMode) {
                this.digitalClock.setVisibility(View.VISIBLE)
            } else {
                this.digitalClock.setVisibility(View.GONE)
                this.ampmCnView.setVisibility(View.GONE)
                this.ampmEnView.setVisibility(View.GONE)
            }
        }
    }

    interface ItemClickListener

    fun setOnItemClickListener(listener: ItemClickListener?) {
    }

    interface ItemLongClickListener {
        fun onItemLongClick(position: Int): Boolean
    }

    fun setOnItemLongClickListener(listener: ItemLongClickListener?) {
        this.itemLongClickListener = listener
    }

    /**
     * Swaps two entries rather than shifting the ones in between. Moving 0 to 2 in [A,B,C] gives
     * [C,B,A], which matches a drag only when each step moves between adjacent positions.
     */
    fun moveCity(fromPosition: Int, toPosition: Int) {
        Collections.swap(this.cities, fromPosition, toPosition)
        this.notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * Replaces both references without copying, redraws every row, then logs a `WORLDCLOCK` event
     * whose `city_count` parameter is the new list size as a string.
     */
    fun updateCities(
        citiesIn: ArrayList<CityObj>,
        citiesDbIn: Map<String, CityObj>
    ) {
        this.cities = citiesIn
        this.citiesDb = citiesDbIn
        this.notifyDataSetChanged()
        val pm = ParamMap()
        pm.put(1, "city_count", this.cities.size.toString() + "")
        EventLogger.logEvent("WORLDCLOCK", "city_count", "", 0, pm)
    }

    private fun onCityClick(holder: CityViewHolder, v: View?) {
        val itemClickListener: ItemClickListener? = this.itemClickListener
    }

    /**
     * Returning false when no listener is set leaves the long press unconsumed. `layoutPosition`
     * is the holder's position in the current layout pass.
     */
    private fun onCityLongClick(holder: CityViewHolder, v: View?): Boolean {
        val longClickListener: ItemLongClickListener = this.itemLongClickListener ?: return false
        return longClickListener.onItemLongClick(holder.layoutPosition)
    }

    companion object
}
