/*
 * Fills an extra-large clock card with the device's local time plus two or three world cities; its
 * layout is inflated once through a view binding. updateClockResult takes the city count and clock
 * data. Counts of 1 or 2 hide the whole card. Otherwise it writes name, time, day offset and hour
 * offset into each slot and saves the data in mWorldClockInfo. Click handlers set in initView read
 * that saved data, so the header opens the bottom clock view with whatever was last saved, or null
 * before any update.
 */
package com.motorola.plugin.myscreen.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.clock.binding.XLargeClockOtherBinding
import com.motorola.cn.deskclock.R
import com.motorola.plugin.WorldClockInfo
import com.motorola.plugin.myscreen.card.IWorldClockCard
import com.motorola.plugin.myscreen.utils.CardTimeUtils
import com.motorola.plugin.myscreen.utils.ModuleLogUtil
import com.motorola.plugins.ext.BaseViewTypePlugin
import java.util.TimeZone

class XLargeClockOtherFragment(
    viewTypeContext: BaseViewTypePlugin,
    context: Context,
    manager: IWorldClockCard
) : BaseCardFragment(viewTypeContext, context, manager) {

    /**
     * Holds the last clock data accepted by updateClockResult; it stays unchanged when the card is
     * hidden, so the header click can then pass older data.
     */
    private var mWorldClockInfo: WorldClockInfo?= null
    /**
     * Inflated without a parent and without attaching; getRootView hands this root to the caller
     * to place.
     */
    private val mRoot = XLargeClockOtherBinding.inflate(
        LayoutInflater.from(context), null, false
    )

    override fun getRootView(): View {
        return mRoot.root
    }

    override fun initView() {
        mRoot.header.cityTime.text = context.getString(R.string.app_label)
        // The lambda reads the field at click time, not at setup, so it picks up data stored by
        // later updates.
        mRoot.header.entryLayout.setOnClickListener {
            startToBottomClockView(worldClockInfo = mWorldClockInfo)
        }

        mRoot.firstClock.root.setOnClickListener {
            startToClockList()
        }

        mRoot.clockContainers.setOnClickListener {
            startToClockList()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun updateClockResult(size: Int?, worldClockInfo: WorldClockInfo?) {
        // Counts of 1 or 2 hide the card and return early; null, 3 and every other value fall
        // through and show it.
        if(size == 1 || size == 2) {
            mRoot.root.visibility = View.GONE
            return
        }
        mRoot.root.visibility = View.VISIBLE
        mWorldClockInfo = worldClockInfo
        // Later steps index this list directly: items 0 and 1 always, and item 2 unless size is 3,
        // so a non-null list must hold that many entries.
        val cities = worldClockInfo?.city

        ModuleLogUtil.d(TAG, "cities:$cities")
        //The local city and time
        mRoot.firstClock.apply {
            val timeZone = TimeZone.getDefault()
            val localName = context.resources.getString(R.string.local)
            val timeFormat = CardTimeUtils.getTimeFormat(timeZone)
            val dayDiff = CardTimeUtils.getDayDiffByTimeZone(context, timeZone)
            val hourDiff = CardTimeUtils.getHourDiffByTimeZone(timeZone)
            val apm = CardTimeUtils.getAPMByTimeZone(context, timeZone)
            cityAddress.text = localName
            // The AM/PM marker is joined to the time with no separator, so apm "PM" and time
            // "3:05" give "PM3:05".
            cityTime.text = "$apm$timeFormat"
            cityTimeDiff.text = "$dayDiff, ${context.getString(R.string.clock_time_hour, hourDiff)}"
            // Posting queues the axis update on the view's message loop, so it runs after the
            // current pass rather than inline.
            timeLayout.post { timeLayout.updateAxisTime(timeZone) }
        }
        //The first world city and time
        cities?.let { list ->
            list[0].apply {
                // World cities fill slots out of name order: item 0 goes to thirdClock, item 1 to
                // fourthClock and item 2 to secondClock.
                val clock = mRoot.thirdClock
                val timeZone =
                    if (this.city_time_zone == null)
                        TimeZone.getDefault()
                    else
                        TimeZone.getTimeZone(
                            this.city_time_zone
                        )
                val cityName = this.city_name
                val timeFormat = CardTimeUtils.getTimeFormat(timeZone)
                val dayDiff = CardTimeUtils.getDayDiffByTimeZone(context, timeZone)
                val hourDiff = CardTimeUtils.getHourDiffByTimeZone(timeZone)
                val apm = CardTimeUtils.getAPMByTimeZone(context, timeZone)
                clock.cityAddress.text = cityName.toString()
                clock.cityTime.text = "$apm$timeFormat"
                clock.cityTimeDiff.text = "$dayDiff, ${context.getString(R.string.clock_time_hour, hourDiff)}"
                clock.timeLayout.post { clock.timeLayout.updateAxisTime(timeZone) }
            }

            //The second world city and time
            list[1].apply {
                val clock = mRoot.fourthClock
                val timeZone =
                    if (this.city_time_zone == null)
                        TimeZone.getDefault()
                    else
                        TimeZone.getTimeZone(
                            this.city_time_zone
                        )
                val cityName = this.city_name
                val timeFormat = CardTimeUtils.getTimeFormat(timeZone)
                val dayDiff = CardTimeUtils.getDayDiffByTimeZone(context, timeZone)
                val hourDiff = CardTimeUtils.getHourDiffByTimeZone(timeZone)
                val apm = CardTimeUtils.getAPMByTimeZone(context, timeZone)
                clock.cityAddress.text = cityName.toString()
                clock.cityTime.text = "$apm$timeFormat"
                clock.cityTimeDiff.text = "$dayDiff, ${context.getString(R.string.clock_time_hour, hourDiff)}"
                clock.timeLayout.post { clock.timeLayout.updateAxisTime(timeZone) }
            }

            //The third world city and time, hidden when size is 3
            if(size == 3) {
                mRoot.secondClock.root.visibility = View.GONE
            } else {
                // Visibility is set again on each update because an earlier size-3 result may have
                // hidden this slot.
                mRoot.secondClock.root.visibility = View.VISIBLE
                list[2].apply {
                    val clock = mRoot.secondClock
                    val timeZone =
                        if (this.city_time_zone == null)
                            TimeZone.getDefault()
                        else
                            TimeZone.getTimeZone(
                                this.city_time_zone
                            )
                    val cityName = this.city_name
                    val timeFormat = CardTimeUtils.getTimeFormat(timeZone)
                    val dayDiff = CardTimeUtils.getDayDiffByTimeZone(context, timeZone)
                    val hourDiff = CardTimeUtils.getHourDiffByTimeZone(timeZone)
                    val apm = CardTimeUtils.getAPMByTimeZone(context, timeZone)
                    clock.cityAddress.text = cityName.toString()
                    clock.cityTime.text = "$apm$timeFormat"
                    clock.cityTimeDiff.text = "$dayDiff, ${context.getString(R.string.clock_time_hour, hourDiff)}"
                    clock.timeLayout.post { clock.timeLayout.updateAxisTime(timeZone) }
                }
            }


        }
    }

    companion object {
        private const val TAG = "XLargeClockOtherFragment"
    }

}
