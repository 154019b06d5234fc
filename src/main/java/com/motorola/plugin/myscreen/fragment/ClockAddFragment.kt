/*
 * Shows the single-clock card. When the count is exactly one, it displays the local time, a day
 * and AM/PM label and the hour offset from CardTimeUtils, plus an add-cities tile. Any other count
 * hides the card. Tapping the card or the tile opens the world clock list.
 */
package com.motorola.plugin.myscreen.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import app.clock.binding.ClockCardAddBinding

import com.motorola.cn.deskclock.R
import com.motorola.plugin.WorldClockInfo
import com.motorola.plugin.myscreen.card.IWorldClockCard
import com.motorola.plugin.myscreen.utils.CardTimeUtils
import com.motorola.plugins.ext.BaseViewTypePlugin

import java.util.TimeZone

class ClockAddFragment(viewTypeContext: BaseViewTypePlugin, context: Context,
    manager: IWorldClockCard

) : BaseCardFragment(viewTypeContext, context,manager) {

    /**
     * Inflated once at construction with no parent, so the host attaches whatever getRootView
     * returns.
     */
    private val mRoot: ClockCardAddBinding =
        ClockCardAddBinding.inflate(LayoutInflater.from(context), null, false)

    override fun getRootView(): View {
        return  mRoot.root
    }

    override fun initView() {
        mRoot.cardContainer.setOnClickListener {
            startToClockList()
        }
    }

    override fun updateClockResult(size: Int?, worldClockInfo: WorldClockInfo?) {
        // A null size or any other count, such as 3, hides the card and leaves its texts as they
        // were. Only 1 shows it.
        if (size == null || size != 1) {
            mRoot.root.visibility = View.GONE
            return
        } else {
            mRoot.root.visibility = View.VISIBLE
        }
        val timezone = TimeZone.getDefault()
        mRoot.cityName.text = context.resources.getString(R.string.local)

        mRoot.cityTime.text = CardTimeUtils.getTimeFormat(timezone)
        val dayDiff = CardTimeUtils.getDayDiffByTimeZone(context, timezone)
        val diff = CardTimeUtils.getHourDiffByTimeZone(timezone)
        val ap = CardTimeUtils.getAPMByTimeZone(context,timezone)
        // Joins the day text and the AM/PM label with a space, then adds the hour difference
        // through the clock_time_hour format string.
        mRoot.cityTimeDiff.text = "${dayDiff} ${ap}, ${context.getString(
            R.string.clock_time_hour, diff
        )}"

        context.resources.getString(R.string.local)
        mRoot.addCitiesCard.setTitleSize(context.resources.getDimension(R.dimen.small_card_city_text_size_second))
        mRoot.addCitiesCard.updateData("", null)
        mRoot.addCitiesCard.setOnClickListener {
            startToClockList()
        }
    }
}
