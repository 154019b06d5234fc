/*
 * Lays out the city list with a clock header, switching between a portrait header and a landscape
 * split with a left pane, divider and right pane. Portrait places an inflated header holding a
 * clock panel in headContainer. In landscape, edit mode hides the left pane and re-anchors the
 * right pane across the full width, and leaving edit mode restores it. The empty state and
 * loadCities hide and show the header and divider in turn. refreshCities passes zone changes on to
 * both clock panels.
 */
package com.motorola.cn.deskclock.worldclock

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.data.CityObj
import com.motorola.cn.deskclock.worldclock.widget.ClockPanelView

class WorldClockNormalView(context: Context, attrs: AttributeSet?) :
    WorldClockInnerBaseView(context, attrs) {

    /**
     * These lookups run after the base constructor, so they find views only if that constructor
     * has already attached the layout's children.
     */
    private var leftContainer: View? = findViewById(R.id.left_container)
    private var divider: View? = findViewById(R.id.divider)
    private var rightContainer: View? = findViewById(R.id.right_container)
    private var emptyClockPanel: ClockPanelView? = findViewById(R.id.empty_clock_panel_view)
    private var headContainer: FrameLayout? = findViewById(R.id.head_container)

    private var itemTopView: View? = null
    private var clockPanel: ClockPanelView? = null

    /**
     * In landscape no header is inflated, so itemTopView and clockPanel stay null and the
     * null-safe calls in refreshCities skip them. Inflating with a null root ignores the layout
     * parameters on the XML root.
     */
    init {
        if (!isLandscape()) {
            itemTopView = LayoutInflater.from(context).inflate(R.layout.world_clock_item_top, null)
            headContainer?.addView(itemTopView)
            clockPanel = itemTopView?.findViewById(R.id.clock_panel_view)
        }
    }

    /**
     * This reverses what onEmpty does once cities are present.
     */
    override fun loadCities(list: ArrayList<CityObj>, citiesDb: Map<String, CityObj>) {
        super.loadCities(list, citiesDb)
        headContainer?.visibility = VISIBLE
        divider?.visibility = VISIBLE
    }

    override fun onEditEnter() {
        super.onEditEnter()
        // ConstraintSet.clone requires this view to be a ConstraintLayout. clear drops every old
        // constraint on right_container, so the four connects below fully define it: below
        // action_bar_layout, and spanning from the parent's start to its end.
        if (isLandscape()) {
            leftContainer?.visibility = GONE
            divider?.visibility = GONE
            val constraintSet = ConstraintSet()
            constraintSet.clone(this)
            constraintSet.clear(R.id.right_container)
            constraintSet.connect(R.id.right_container, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            constraintSet.connect(R.id.right_container, ConstraintSet.TOP, R.id.action_bar_layout, ConstraintSet.BOTTOM)
            constraintSet.connect(R.id.right_container, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            constraintSet.connect(R.id.right_container, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            constraintSet.applyTo(this)
        }
        else {
            headContainer?.visibility = GONE
        }
    }

    override fun onEditExit() {
        super.onEditExit()
        if (isLandscape()) {
            leftContainer?.visibility = VISIBLE
            divider?.visibility = VISIBLE
            val constraintSet = ConstraintSet()
            constraintSet.clone(this)
            constraintSet.clear(R.id.right_container)
            // Restores the landscape split, with the right pane starting at the divider's end
            // again.
            constraintSet.connect(R.id.right_container, ConstraintSet.START, R.id.divider, ConstraintSet.END)
            constraintSet.connect(R.id.right_container, ConstraintSet.TOP, R.id.action_bar_layout, ConstraintSet.BOTTOM)
            constraintSet.connect(R.id.right_container, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            constraintSet.connect(R.id.right_container, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            constraintSet.applyTo(this)
        }
        else {
            headContainer?.visibility = VISIBLE
        }
    }

    override fun onEmpty() {
        super.onEmpty()
        // With no cities, the header and divider are hidden; loadCities shows them again.
        headContainer?.visibility = GONE
        divider?.visibility = GONE
    }

    override fun getLayoutRes() = R.layout.layout_world_clock_normal_view

    /**
     * The empty-state panel exists in both orientations, while clockPanel exists only in portrait.
     */
    override fun refreshCities() {
        super.refreshCities()
        emptyClockPanel?.updateTimeZone()
        clockPanel?.updateTimeZone()
    }
}
