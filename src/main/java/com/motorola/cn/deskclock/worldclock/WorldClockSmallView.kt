/*
 * Shows the city list in a compact layout, with a clock header placed inside the list adapter. The
 * same header view is removed while editing and re-attached afterwards, so its clock panel keeps
 * living between edits.
 */
package com.motorola.cn.deskclock.worldclock

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.worldclock.widget.ClockPanelView

class WorldClockSmallView(context: Context, attrs: AttributeSet?): WorldClockInnerBaseView(context, attrs) {
    private var clockPanel: ClockPanelView? = null
    private var multiWindowClockPanel: ClockPanelView? = null
    private var itemTopView: View? = null
    init {
        itemTopView = LayoutInflater.from(context).inflate(R.layout.world_clock_item_top_in_multi_window, null)
        // The adapter must already have been created by the base constructor, or the non-null
        // assertion throws.
        mClockListAdapter!!.setHeaderView(itemTopView)
        // There are two panels with the same id: one in this view's own layout and one inside the
        // header.
        clockPanel = findViewById(R.id.clock_panel_view)
        multiWindowClockPanel = itemTopView?.findViewById(R.id.clock_panel_view)
    }

    override fun onEditEnter() {
        super.onEditEnter()
        mClockListAdapter!!.clearHeader()
    }

    override fun onEditExit() {
        super.onEditExit()
        mClockListAdapter!!.setHeaderView(itemTopView)
    }

    override fun getLayoutRes() = R.layout.layout_world_clock_small_view

    override fun refreshCities() {
        super.refreshCities()
        clockPanel?.updateTimeZone()
        multiWindowClockPanel?.updateTimeZone()
    }
}
