/*
 * Shows the four-clock card: local time in the first slot and the first three saved cities in the
 * other slots. Each slot has a clock view, a day and AM/PM line and an hour offset.
 * updateClockResult draws only when the count is 4 and hides the whole card otherwise.
 * updateClockItemDate fills a slot by looking up its views by id inside the slot's container.
 * Where an id is missing, the lookup returns null and that view is skipped.
 */
package com.motorola.plugin.myscreen.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import app.clock.binding.ClockCardFourBinding

import com.motorola.cn.deskclock.R
import com.motorola.plugin.WorldClockInfo
import com.motorola.plugin.myscreen.card.IWorldClockCard
import com.motorola.plugin.myscreen.utils.CardTimeUtils
import com.motorola.plugin.myscreen.views.CardClockView
import com.motorola.plugins.ext.BaseViewTypePlugin

import java.util.TimeZone

class ClockFourFragment(
    viewTypeContext: BaseViewTypePlugin, context: Context,
    manager: IWorldClockCard
) : BaseCardFragment(viewTypeContext, context, manager) {

    companion object {
        const val TAG = "ClockOtherFragment"
    }

    var mRoot: ClockCardFourBinding =
        ClockCardFourBinding.inflate(LayoutInflater.from(context), null, false)


    /**
     * Shows or hides each of the four slot containers. GONE slots take up no space.
     */
    private fun changeClockItemVisibility(
        isFirstVisibility: Boolean,
        isSecondVisibility: Boolean,
        isThirdVisibility: Boolean,
        isForthVisibility: Boolean
    ) {
        mRoot.clockFirstContainer.root.visibility = if (isFirstVisibility) View.VISIBLE else View.GONE
        mRoot.clockSecondContainer.root.visibility = if (isSecondVisibility) View.VISIBLE else View.GONE
        mRoot.clockThirdContainer.root.visibility = if (isThirdVisibility) View.VISIBLE else View.GONE
        mRoot.clockFourthContainer.root.visibility = if (isForthVisibility) View.VISIBLE else View.GONE
    }

    /**
     * A null zone id means the device's local zone, both for the clock view and for the computed
     * texts. TimeZone.getTimeZone falls back to GMT for an id it cannot parse.
     */
    private fun updateClockItemDate(view: View, title: String?, timeZoneStr: String?) {

        val cardClockView = view.findViewById<CardClockView>(R.id.clock_view)
        val cityName = view.findViewById<TextView>(R.id.city_name)
        val cityTime = view.findViewById<TextView>(R.id.city_time)
        val cityTimeDiff = view.findViewById<TextView>(R.id.city_time_diff)

        cardClockView?.updateClockData(timeZoneStr)
        cityName?.let {
            it.text = title
            it.isSelected= true
        }
        val timeZone = if (timeZoneStr == null) {
            TimeZone.getDefault()
        } else {
            TimeZone.getTimeZone(timeZoneStr)
        }

        val dayDiff = CardTimeUtils.getDayDiffByTimeZone(context, timeZone)
        val diff = CardTimeUtils.getHourDiffByTimeZone(timeZone)
        val ap = CardTimeUtils.getAPMByTimeZone(context, timeZone)



        cityTime?.let {
            // Here the day text and AM/PM share one line, and the hour offset goes in its own
            // view.
            it.text = "${dayDiff} ${ap}"
        }

        cityTimeDiff?.let {
            it.text = context.getString(
                R.string.clock_time_hour, diff
            )
        }


    }

    override fun getRootView(): View {
        return mRoot.root

    }

    override fun initView() {
        mRoot.root.setOnClickListener {
            startToClockList()
        }
    }

    override fun updateClockResult(size: Int?, worldClockInfo: WorldClockInfo?) {
        // Only a count of exactly 4 is drawn. A count of 3, for example, hides this card, and the
        // other-clock card shows it instead.
        if (size == null || size != 4) {
            mRoot.root.visibility = View.GONE
            return
        } else {
            mRoot.root.visibility = View.VISIBLE
        }
        val data = worldClockInfo?.city
        changeClockItemVisibility(true, true, true, true)
        //local info
        updateClockItemDate(
            mRoot.clockFirstContainer.root, context.resources.getString(R.string.local), null
        )
        // All four slots were already made visible. With fewer than three cities, only the local
        // slot is refreshed, and the other three keep whatever text they last had.
        if (data == null || data.size < 3) {
            return
        }
        updateClockItemDate(
            mRoot.clockSecondContainer.root, data[0].city_name, data[0].city_time_zone
        )
        updateClockItemDate(
            mRoot.clockThirdContainer.root, data[1].city_name, data[1].city_time_zone
        )
        updateClockItemDate(
            mRoot.clockFourthContainer.root, data[2].city_name, data[2].city_time_zone
        )
    }
}
