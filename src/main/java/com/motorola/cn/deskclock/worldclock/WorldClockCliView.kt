/*
 * Shows the saved world-clock cities as horizontally swiped pages, each page holding two or three
 * city clocks, each made of panel, pointer and digital clock views, with a row of up to three dots
 * marking the current page. The loadCities and onEmpty overrides switch between the pager and an
 * empty view; loadCities hands the list and lookup map to the inner CityAdapter, rebuilds the dots
 * and scrolls back to the first page. A PagerSnapHelper settles on one page at a time, and the
 * scroll listener re-marks the active dot from the snapped page. Each city view gets a
 * CityDstChangeListener on its digital clock that keeps the offset and AM/PM labels current after
 * binding. Full-function devices show buttons that open the reorder, edit and choose-city screens;
 * other devices show today's date instead.
 */
package com.motorola.cn.deskclock.worldclock

import android.content.Context
import android.content.Intent
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.TimeUtils
import com.motorola.cn.deskclock.data.CityObj
import com.motorola.cn.deskclock.utils.DensityUtils
import com.motorola.cn.deskclock.utils.DeviceUtils
import com.motorola.cn.deskclock.utils.StringUtil
import com.motorola.cn.deskclock.utils.TimeTextHelper
import com.motorola.cn.deskclock.widget.TextClock
import com.motorola.cn.deskclock.worldclock.widget.ClockPanelView
import com.motorola.cn.deskclock.worldclock.widget.ClockPointerView
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import kotlin.math.min

class WorldClockCliView(context: Context, attrs: AttributeSet?) : WorldClockBaseView(context, attrs) {
    private lateinit var emptyView: View
    private lateinit var contentLayout: RelativeLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var indicatorLayout: LinearLayout
    private lateinit var snapHelper: SnapHelper
    private lateinit var adapter: CityAdapter
    /**
     * txtEmptyDateTitle is only looked up on devices that are not full-function, and the three
     * buttons and custom title only on full-function ones; the rest of the class uses ?. so
     * whichever set was not looked up stays null and is skipped.
     */
    private var txtEmptyDateTitle: TextView? = null
    private var mCustomTitle: TextView? = null
    private var mCustomActionRight: ImageView? = null
    private var mStatusDeleteView: ImageView? = null
    private var mAlarmStatusAddView: ImageView? = null

    init {
        emptyView = findViewById(R.id.empty_view)
        recyclerView = findViewById<RecyclerView>(R.id.world_clock_rv)
        contentLayout = findViewById<RelativeLayout>(R.id.content_layout)
        indicatorLayout = findViewById<LinearLayout>(R.id.indicator_layout)
        snapHelper = PagerSnapHelper()
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        snapHelper.attachToRecyclerView(recyclerView)

        // A page holds 3 cities when isLandscape() reports true and 2 otherwise; the adapter
        // starts empty until loadCities supplies data.
        adapter = CityAdapter(ArrayList(), HashMap(), (if (this.isLandscape()) 3 else 2))
        recyclerView.adapter = adapter

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val layoutManager = this@WorldClockCliView.recyclerView.layoutManager as LinearLayoutManager
                // findSnapView gives the page the snap helper would settle on; it is null while no
                // page is laid out, and then the dots are left as they are.
                val centerSnappedView = snapHelper.findSnapView(layoutManager)
                val totalSnapCount = layoutManager.itemCount

                if (centerSnappedView != null) {
                    val position = layoutManager.getPosition(centerSnappedView)
                    val indicatorCount = indicatorLayout.getChildCount()
                    for (i in 0..<indicatorCount) {
                        val child: View = indicatorLayout.getChildAt(i)
                        // With more pages than dots, the dots mark the first, a middle and the last page.
                        if (totalSnapCount > 3) {
                            if (position == 0) {
                                child.isEnabled = (i == 0)
                            } else if (position == totalSnapCount - 1) {
                                child.isEnabled = (i == (indicatorCount - 1))
                            } else {
                                // For a middle page only the middle dot is enabled: with 3 dots,
                                // i=0 gives 0%2=0, i=1 gives 1, and i=2 gives 0.
                                child.isEnabled = (i % (indicatorCount - 1) > 0)
                            }
                        } else {
                            // With at most 3 pages there is one dot per page, so the dot at the
                            // snapped position is the active one.
                            child.isEnabled = (position == i)
                        }

                        // The active dot is stretched to three times the 8dp base, 24dp, while the
                        // others stay 8dp; reassigning layoutParams makes the width change take
                        // effect.
                        val r = DensityUtils.dpToPx(context, 8f)
                        val params = child.layoutParams
                        if (child.isEnabled) {
                            params.width = r * 3
                        } else {
                            params.width = r
                        }
                        child.layoutParams = params
                    }
                }
            }
        })

        if (isFullFunction) {
            mCustomActionRight = findViewById<View>(R.id.custom_action_right) as ImageView
            mCustomActionRight?.let {
                it.setImageResource(R.drawable.ic_order)
                it.visibility = View.VISIBLE
                it.setOnClickListener { _: View? ->
                    context.startActivity(Intent(context, CitiesOrderActivity::class.java))
                }
            }

            mStatusDeleteView = findViewById<ImageView?>(R.id.status_delete_view)
            mStatusDeleteView?.let {
                it.visibility = View.VISIBLE
                it.setOnClickListener { _: View? ->
                    context.startActivity(Intent(context, ExternalCitiesEditActivity::class.java))
                }
            }

            mAlarmStatusAddView = findViewById<ImageView?>(R.id.alarm_status_add_view)
            mAlarmStatusAddView?.let {
                it.setImageResource(R.drawable.ic_status_add)
                it.visibility = View.VISIBLE
                it.setOnClickListener { _: View? ->
                    context.startActivity(Intent(context, CitiesChoseActivity::class.java))
                }
            }
            mCustomTitle = findViewById<TextView?>(R.id.custom_title)
        } else {
            txtEmptyDateTitle = findViewById<TextView?>(R.id.empty_date_title)
            txtEmptyDateTitle?.setText(this.currentTimeString)
        }
    }

    /**
     * Rebuilds the dot row from scratch after each data change, one dot per page up to three; the
     * first dot starts active because loadCities scrolls back to page 0.
     */
    private fun updateIndicators() {
        indicatorLayout.removeAllViews()

        if (adapter.getItemCount() <= 1) {
            indicatorLayout.visibility = INVISIBLE
            return
        }

        // For example, 2 pages give 2 dots, while 7 pages still give 3, which the scroll listener
        // maps to first, middle and last.
        val count = if (adapter.getItemCount() < 3) adapter.getItemCount() else 3
        for (i in 0..<count) {
            val imageView = ImageView(context)
            imageView.setImageResource(R.drawable.circle_bg)
            imageView.isEnabled = (i == 0)

            val r = DensityUtils.dpToPx(context, 8f)
            val params = LinearLayout.LayoutParams(r, r)
            if (imageView.isEnabled) {
                params.width = r * 3
            }
            if (i > 0) {
                params.leftMargin = DensityUtils.dpToPx(context, 8f)
            }
            indicatorLayout.addView(imageView, params)
        }

        indicatorLayout.visibility = VISIBLE
    }

    /**
     * Builds today's date title from the device calendar. MONTH is zero-based, hence month + 1 in
     * the Chinese format and a direct index into the month array otherwise; DAY_OF_WEEK runs from
     * 1 for Sunday to 7, hence dayOfWeek - 1. On a Wednesday in March, dayOfWeek is 4 and month is
     * 2, so index 3 and the number 3 are used.
     */
    private val currentTimeString: String
        get() {
            val calendar = Calendar.getInstance()
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)

            val dayOfWeekNames = this.getResources().getStringArray(R.array.alarm_notification)

            val timeString =
                if (TimeTextHelper.isChineseLocale()
                ) String.format(getContext().getString(R.string.external_current_time_text), year.toString(), (month + 1).toString(), day.toString(),
                    dayOfWeekNames[dayOfWeek - 1])
                else String.format(getContext().getString(R.string.current_time_text_in_en), dayOfWeekNames[dayOfWeek - 1],
                    resources.getStringArray(R.array.days_of_week_month_pure)[month], day.toString())
            return timeString
        }

    /**
     * Both collections are copied before being handed on, so later changes to the caller's list or
     * map do not reach the adapter. The scroll to page 0 is posted so it runs after the new pages
     * have been laid out.
     */
    override fun loadCities(list: ArrayList<CityObj>, citiesDb: Map<String, CityObj>) {
        emptyView.visibility = GONE

        adapter.updateData(ArrayList<CityObj?>(list), HashMap<String?, CityObj?>(citiesDb))
        updateIndicators()
        recyclerView.post { recyclerView.scrollToPosition(0) }

        contentLayout.visibility = VISIBLE
        mStatusDeleteView?.visibility = VISIBLE
        mCustomActionRight?.visibility = VISIBLE
    }

    /**
     * Keeps the date title in step with the base class's title refresh; on full-function layouts
     * the field is null and nothing happens.
     */
    override fun updateTitleText() {
        super.updateTitleText()
        txtEmptyDateTitle?.setText(this.currentTimeString)
    }

    /**
     * Reverses loadCities: the empty view replaces the pager and the delete and ordering buttons
     * are hidden, while the add button stays visible.
     */
    override fun onEmpty() {
        emptyView.visibility = VISIBLE
        contentLayout.visibility = GONE
        mStatusDeleteView?.visibility = GONE
        mCustomActionRight?.visibility = GONE
    }

    override fun onEditEnter() {
    }

    override fun onEditExit() {
    }

    /**
     * Rebinding every page rebuilds the city views, which re-evaluates the day or night colours
     * and the offset texts from the current time.
     */
    override fun onHidden() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Read from DeviceUtils on each access, not cached.
     */
    val isFullFunction: Boolean
        get() = DeviceUtils.isCliFullFunction()

    /**
     * The full-function layout is the one holding the extra action views looked up in init.
     */
    override fun getLayoutRes(): Int {
            if (this.isFullFunction) return R.layout.layout_world_clock_cli_view_full_function
            return R.layout.layout_world_clock_cli_view
        }

    /**
     * True only when the display is at ROTATION_0; a null display counts as false.
     */
    override fun isLandscape(): Boolean {
        val display: Display? = getContext().getDisplay()
        return display != null && display.getRotation() == Surface.ROTATION_0
    }

    /**
     * Pages the flat city list: each adapter item is one page whose cities share a single row side
     * by side.
     */
    private inner class CityAdapter(private var cities: ArrayList<CityObj>, private var citiesDb: MutableMap<String?, CityObj?>, pageSize: Int) :
        RecyclerView.Adapter<CityAdapter.CityViewHolder>() {
        /**
         * Stays 3 when the constructor argument is zero or negative, which also keeps getItemCount
         * from dividing by zero.
         */
        private var pageSize = 3

        init {
            if (pageSize > 0) {
                this.pageSize = pageSize
            }
        }

        fun updateData(list: ArrayList<CityObj?>, citiesDb: MutableMap<String?, CityObj?>) {
            // Replaces both collections and rebinds every page; the cast only changes the static
            // element type, no elements are checked.
            this.cities = list as ArrayList<CityObj>
            this.citiesDb = citiesDb
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            val size = cities.size
            // Ceiling division: 5 cities with pageSize 2 give 2 + 1 = 3 pages, 4 give 2, and an
            // empty list gives 0.
            return if ((size % this.pageSize == 0)) size / this.pageSize else (size / this.pageSize + 1)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityViewHolder {
            val itemView =
                LayoutInflater.from(context).inflate(R.layout.layout_item_world_clock_cli_view, parent, false)
            return CityViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: CityViewHolder, position: Int) {
            // This page's slice is from pageSize*position up to, not including, end, clamped to
            // the list size: with pageSize 2, position 2 and 5 cities it is index 4 only.
            val pageCities: ArrayList<CityObj> = ArrayList()
            val endIndex = min((pageSize * (position + 1)), cities.size)
            for (i in (pageSize * position)..<endIndex) {
                pageCities.add(cities[i])
            }
            val parent = holder.itemRootLayout
            if (parent != null) {
                // Old views are removed because a recycled holder still contains the previous
                // page's cities.
                parent.removeAllViews()
                // A page with fewer than three cities gets 40dp side padding and a full page 12dp;
                // the check uses the literal 3, not pageSize.
                if (pageCities.size < 3) {
                    parent.setPadding(parent.getResources().getDimensionPixelSize(R.dimen.dp_40), 0, parent
                        .getResources().getDimensionPixelSize(R.dimen.dp_40), 0)
                } else {
                    parent.setPadding(parent.getResources().getDimensionPixelSize(R.dimen.dp_12), 0, parent
                        .getResources().getDimensionPixelSize(R.dimen.dp_12), 0)
                }
                val size = pageCities.size
                for (i in 0..<size) {
                    // Zero width with weight 1 splits the row evenly among the cities on the page.
                    val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                    params.gravity = Gravity.CENTER
                    val city = pageCities.get(i)
                    val cityItemView = createCityView(parent, city, citiesDb)
                    parent.addView(cityItemView, params)
                }
            }
        }

        private fun createCityView(parent: ViewGroup?, city: CityObj, citiesDb: MutableMap<String?, CityObj?>): View {
            val itemView = LayoutInflater.from(context).inflate(R.layout.world_clock_item_cli, parent, false)

            // A matching citiesDb entry, keyed by city id, supplies the time zone; otherwise the
            // city's own mTimeZone is used.
            val cityDb = citiesDb.get(city.mCityId)
            val timeZoneId = if (cityDb != null) cityDb.mTimeZone else city.mTimeZone

            val cityClockPanelView = itemView.findViewById<ClockPanelView>(R.id.clock_panel_view)
            val cityClockPointerView = itemView.findViewById<ClockPointerView>(R.id.clock_pointer_view)

            // A null or empty id falls back to the device zone for the hour and the first AM/PM
            // text below.
            val timeZone = if (timeZoneId != null && !("" == timeZoneId)) TimeZone.getTimeZone(timeZoneId) else TimeZone.getDefault()
            val calendar = Calendar.getInstance(timeZone)
            val hour = calendar.get(Calendar.HOUR_OF_DAY)

            // Hours 6 through 17 get the day colours, so 17:59 is day and 18:00 night; colours are
            // fixed when the view is built and change only on a rebind such as onHidden.
            if (hour >= 6 && hour < 18) {
                cityClockPanelView.setColors(resources.getColor(R.color.cli_clock_panel_background_day_color),
                    resources.getColor(com.motorola.tools.myui.R.color.moto_system_neutral4),
                    resources.getColor(R.color.n1_500))
                cityClockPointerView.setColors(resources.getColor(R.color.a1_300),
                    resources.getColor(R.color.n1_900),
                    resources.getColor(R.color.a2_400))
            } else {
                cityClockPanelView.setColors(resources.getColor(R.color.cli_clock_panel_background_night_color),
                    resources.getColor(R.color.n1_0),
                    resources.getColor(R.color.n1_500))
                cityClockPointerView.setColors(resources.getColor(R.color.a1_400),
                    resources.getColor(R.color.n1_0),
                    resources.getColor(R.color.a2_400))
            }

            cityClockPointerView.setTimeZoneId(timeZoneId)

            val cityNameView = itemView.findViewById<View>(R.id.clock_list_city_name) as TextView
            // A null city id is labelled with the local string; otherwise the id is mapped to a
            // string resource and StringUtil.extractValue picks the shown name from it.
            if (city.mCityId != null) {
                val cityName =
                    getContext().getResources().getString(StringUtil.getStringResourceId(getContext(), city.mCityId))
                cityNameView.text = StringUtil.extractValue(cityName)
            } else {
                cityNameView.text = context.getString(R.string.local)
            }

            val digitalClock = itemView.findViewById<View>(R.id.clock_list_digital_clock) as TextClock
            val amCn = itemView.findViewById<View>(R.id.clock_list_ampm_cn) as TextView
            val amEn = itemView.findViewById<View>(R.id.clock_list_ampm_en) as TextView
            val dayOffsetView = itemView.findViewById<View>(R.id.clock_list_offset_hours) as TextView
            val dayBeforeView = itemView.findViewById<View>(R.id.clock_list_day_before) as TextView
            digitalClock.setTimeZone(timeZoneId)

            // The home zone is the device default zone, read through a default Calendar; it is the
            // reference for the offset and day-before texts.
            val homeDB = Calendar.getInstance(Locale.getDefault()).timeZone.id
            val cityTimeZone = TimeZone.getTimeZone(timeZoneId)
            val homeTimeZone = TimeZone.getTimeZone(homeDB)
            val daysText = TimeUtils.getDayBeforeText(cityTimeZone, homeTimeZone, context)

            TimeUtils.setClockTextSize(context, digitalClock, resources.getDimension(R.dimen.bottom_text_size).toInt())
            dayOffsetView.text = TimeUtils.getOffsetHoursText(
                TimeZone.getTimeZone(timeZoneId),
                TimeZone.getTimeZone(homeDB), context, true
            )
            dayBeforeView.text = daysText

            // The AM/PM label set here is refreshed later by the listener's onTimeTick.
            if (DateFormat.is24HourFormat(getContext())) {
                amCn.visibility = GONE
                amEn.visibility = GONE
            } else {
                val c = Calendar.getInstance(timeZone)
                val amText = TimeTextHelper.getDayPeriodText(context, c)
                // Chinese locales use their own label view; at most one of the two labels is
                // visible.
                if (TimeTextHelper.isChineseLocale()) {
                    amCn.visibility = VISIBLE
                    amCn.text = amText
                    amEn.visibility = GONE
                } else {
                    amCn.visibility = GONE
                    amEn.visibility = VISIBLE
                    amEn.text = amText
                }
            }
            // Each city view gets its own listener holding that view's offset and AM/PM labels.
            digitalClock.setDstChangeListener(
                CityDstChangeListener(
                    dayOffsetView,
                    timeZoneId, homeDB, this@WorldClockCliView, amCn, amEn
                )
            )

            return itemView
        }

        inner class CityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Nullable: onBindViewHolder leaves the page unfilled when the item layout has no
             * item_root_layout.
             */
            val itemRootLayout: LinearLayout?

            init {
                itemRootLayout = itemView.findViewById<LinearLayout?>(R.id.item_root_layout)
            }
        }
    }

    /**
     * Nested rather than inner, so it reaches the context only through the host reference it is
     * given.
     */
    private class CityDstChangeListener(
        private val dayOffsetView: TextView,
        private val cityTimeZoneId: String?,
        private val homeTimeZoneId: String?,
        private val host: WorldClockCliView,
        private val ampmCn: TextView,
        private val ampmEn: TextView
    ) :
        TextClock.DstChangeListener {
        /**
         * Recomputes only the hour offset, since a DST switch in either zone changes the
         * difference between them.
         */
        override fun onDstChanged() {
            val cityTimeZone = TimeZone.getTimeZone(cityTimeZoneId)
            val homeTimeZone = TimeZone.getTimeZone(homeTimeZoneId)
            dayOffsetView.setText(TimeUtils.getOffsetHoursText(cityTimeZone, homeTimeZone, host.getContext(), true))
        }

        /**
         * Repeats the AM/PM logic from createCityView on each tick, so a change of the 12/24-hour
         * setting or a crossing of noon shows up without a rebind.
         */
        override fun onTimeTick() {
            if (DateFormat.is24HourFormat(host.getContext())) {
                ampmCn.visibility = View.GONE
                ampmEn.visibility = View.GONE
            } else {
                val c = Calendar.getInstance(TimeZone.getTimeZone(cityTimeZoneId))
                val amText = TimeTextHelper.getDayPeriodText(host.getContext(), c)
                if (TimeTextHelper.isChineseLocale()) {
                    ampmCn.visibility = View.VISIBLE
                    ampmCn.text = amText
                    ampmEn.visibility = View.GONE
                } else {
                    ampmCn.visibility = View.GONE
                    ampmEn.visibility = View.VISIBLE
                    ampmEn.text = amText
                }
            }
        }
    }
}
