/*
 * A world-clock header row that shows one city's live time, an AM/PM label, and day and
 * hour-offset texts measured against the device's default time zone. Construction inflates the
 * layout, caches the child views and applies colors and margins, so bindCity only works after the
 * constructor has finished. bindCity fills both the normal and the edit text views from a CityObj.
 * It then sets a TextClock listener that refreshes the offset on DST changes and the AM/PM label
 * on every tick. showNormalContent and showEditContent switch which of the two content groups is
 * shown.
 */
package com.motorola.cn.deskclock.worldclock.widget

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.TimeUtils
import com.motorola.cn.deskclock.data.CityObj
import com.motorola.cn.deskclock.utils.StatusBarUtil
import com.motorola.cn.deskclock.utils.TimeTextHelper
import com.motorola.cn.deskclock.widget.TextClock
import logging.Logger
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class HeaderItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * These fields stay null until initView fills them, and every later use dereferences them with
     * !!. A layout that lacks one of the ids therefore fails on the cast in initView, or fails
     * later when that field is first used.
     */
    private var cityNameView: TextView? = null
    private var digitalClock: TextClock? = null
    private var ampmCnView: TextView? = null
    private var ampmEnView: TextView? = null
    private var dayBeforeView: TextView? = null
    private var offsetHoursView: TextView? = null
    private var normalContentView: View? = null
    private var editContentView: View? = null
    private var editCityNameView: TextView? = null
    private var editDayBeforeView: TextView? = null


    init {
        initView(context)
    }

    /**
     * The city name, the clock and both AM/PM labels use clock_local, while the day text and the
     * offset text use clock_local_commen.
     */
    private fun applyClockColors() {
        cityNameView!!.setTextColor(resources.getColor(R.color.clock_local))
        dayBeforeView!!.setTextColor(resources.getColor(R.color.clock_local_commen))
        digitalClock!!.setTextColor(resources.getColor(R.color.clock_local))
        offsetHoursView!!.setTextColor(resources.getColor(R.color.clock_local_commen))
        ampmCnView!!.setTextColor(resources.getColor(R.color.clock_local))
        ampmEnView!!.setTextColor(resources.getColor(R.color.clock_local))
    }

    private fun initView(context: Context) {
        inflate(context, R.layout.layout_world_clock_header_item_view, this)
        cityNameView = findViewById<View>(R.id.clock_list_city_name) as TextView
        dayBeforeView = findViewById<View>(R.id.clock_list_day_before) as TextView
        digitalClock = findViewById<View>(R.id.clock_list_digital_clock) as TextClock
        offsetHoursView = findViewById<View>(R.id.clock_list_offset_hours) as TextView
        ampmCnView = findViewById<View>(R.id.clock_list_ampm_cn) as TextView
        ampmEnView = findViewById<View>(R.id.clock_list_ampm_en) as TextView

        editCityNameView = findViewById(R.id.edit_clock_list_city_name)
        editDayBeforeView = findViewById(R.id.edit_clock_list_day_before)

        normalContentView = findViewById(R.id.normal_content)
        editContentView = findViewById(R.id.edit_content)
        // This copies the row's own visibility at construction time onto the divider and the
        // offset text. That value is VISIBLE unless the XML attributes set something else.
        findViewById<View>(R.id.divider).visibility = visibility
        offsetHoursView!!.visibility = visibility
        findViewById<View>(R.id.divider_dash_line).visibility = View.GONE
        applyClockColors()
        setNormalItemContentMargin()
    }

    /**
     * Sets the normal content's bottom margin to header_bg_clock_height minus
     * recycler_item_height, so 200px minus 72px gives 128px. The status bar height only decides
     * whether the margin is changed: when it is zero or less, the layout's own margin is kept.
     */
    private fun setNormalItemContentMargin() {
        val statusBarHeight: Int = StatusBarUtil.getStatusBarHeight(getContext())
        if (statusBarHeight <= 0) {
            Logger.log(TAG, "setNormalItemContentMargin: getStatusBarHeight <= 0")
            return
        }
        val layoutParams: LinearLayout.LayoutParams =
            normalContentView!!.layoutParams as LinearLayout.LayoutParams
        layoutParams.bottomMargin =
            resources.getDimensionPixelSize(R.dimen.header_bg_clock_height) -
                    resources.getDimensionPixelSize(R.dimen.recycler_item_height)
        normalContentView!!.layoutParams = layoutParams
    }

    fun bindCity(cityObj: CityObj?) {
        // The AM/PM label is hidden in 24-hour mode. Otherwise a Chinese locale shows it in
        // ampmCnView and any other locale uses ampmEnView. onTimeTick repeats this choice so the
        // label follows the clock after binding.
        if (DateFormat.is24HourFormat(context)) {
            ampmCnView!!.visibility = View.GONE
            ampmEnView!!.visibility = View.GONE
        } else {
            val calendar =
                Calendar.getInstance(TimeZone.getTimeZone(cityObj?.mTimeZone))
            val dayPeriod: String = TimeTextHelper.getDayPeriodText(context, calendar)
            if (TimeTextHelper.isChineseLocale()) {
                ampmCnView!!.visibility = View.VISIBLE
                ampmCnView!!.text = dayPeriod
                ampmEnView!!.visibility = View.GONE
            } else {
                ampmCnView!!.visibility = View.GONE
                ampmEnView!!.visibility = View.VISIBLE
                ampmEnView!!.text = dayPeriod
            }
        }

        val showCityName = cityObj?.showCityName
        cityNameView!!.text = showCityName
        editCityNameView!!.text = showCityName
        val timeZoneID = cityObj?.mTimeZone
        digitalClock!!.timeZone = timeZoneID
        TimeUtils.setClockTextSize(context, digitalClock!!,
            resources.getDimension(R.dimen.bottom_text_size).toInt()
        )
        // The device's default zone ID is read once, here. The listener below captures this value
        // and timeZoneID, so if the device zone changes later, the offset text is only correct
        // again after bindCity runs again.
        val localTimeZone =
            Calendar.getInstance(Locale.getDefault()).timeZone.id
        val dayDiffText = TimeUtils.getDayBeforeText(
            TimeZone.getTimeZone(
                timeZoneID
            ), TimeZone.getTimeZone(localTimeZone), context
        )
        // The normal and edit views receive the same city name and day text, so switching modes
        // shows matching data.
        dayBeforeView!!.text = dayDiffText
        editDayBeforeView!!.text = dayDiffText
        offsetHoursView!!.text = TimeUtils.getOffsetHoursText(
            TimeZone.getTimeZone(timeZoneID), TimeZone.getTimeZone(
                localTimeZone
            ), context
        )
        // The anonymous listener captures this binding's zone IDs, so binding another city means
        // calling bindCity again to install a listener with the new zone.
        digitalClock!!.setDstChangeListener(object : TextClock.DstChangeListener {
            override fun onDstChanged() {
                offsetHoursView!!.text = TimeUtils.getOffsetHoursText(
                    TimeZone.getTimeZone(timeZoneID),
                    TimeZone.getTimeZone(localTimeZone), context
                )
            }

            override fun onTimeTick() {
                if (DateFormat.is24HourFormat(context)) {
                    ampmCnView!!.visibility = View.GONE
                    ampmEnView!!.visibility = View.GONE
                    return
                }
                val calendar =
                    Calendar.getInstance(TimeZone.getTimeZone(timeZoneID))
                val dayPeriod: String = TimeTextHelper.getDayPeriodText(context, calendar)
                if (TimeTextHelper.isChineseLocale()) {
                    ampmCnView!!.visibility = View.VISIBLE
                    ampmCnView!!.text = dayPeriod
                    ampmEnView!!.visibility = View.GONE
                } else {
                    ampmCnView!!.visibility = View.GONE
                    ampmEnView!!.visibility = View.VISIBLE
                    ampmEnView!!.text = dayPeriod
                }
            }
        })
        digitalClock!!.visibility = View.VISIBLE
    }

    /**
     * These two methods always show exactly one content group and hide the other with GONE, so the
     * hidden group takes no layout space.
     */
    fun showNormalContent() {
        normalContentView!!.visibility = View.VISIBLE
        editContentView!!.visibility = View.GONE
    }

    fun showEditContent() {
        editContentView!!.visibility = View.VISIBLE
        normalContentView!!.visibility = View.GONE
    }

    companion object {
        const val TAG: String = "HeaderItemView"
    }
}
