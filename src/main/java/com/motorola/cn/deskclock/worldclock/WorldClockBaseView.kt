/*
 * Supplies an abstract ConstraintLayout base for world-clock panels that implements CityListView
 * by forwarding its callbacks to subclass hooks. Construction inflates the subclass layout and
 * fills a title with today's date. setEnabledAndRefresh stores the enable flag and the visibility.
 * When asked to refresh, it then pulls the city list and edit mode from the bound
 * WorldClockViewModel and routes them through the same callbacks. Each callback does nothing while
 * enable is false. The view model must be bound first through bindViewModel or setViewModel, or a
 * refresh only updates the title.
 */
package com.motorola.cn.deskclock.worldclock

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.data.CityObj
import com.motorola.cn.deskclock.utils.TimeTextHelper
import java.util.ArrayList
import java.util.Calendar

abstract class WorldClockBaseView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs), CityListView {
    protected var mViewModel: WorldClockViewModel? = null
    protected var mFragment: Fragment? = null
    protected var mActivity: Activity? = null
    protected var enable = false
    private var titleView: TextView? = null

    init {
        // getLayoutRes runs during superclass construction, before subclass property initializers,
        // so an implementation must not depend on subclass fields.
        LayoutInflater.from(context).inflate(getLayoutRes(), this)
        titleView = findViewById<TextView>(R.id.custom_title)
        titleView?.apply {
            visibility = VISIBLE
            text = buildCurrentTimeText()
        }
    }

    private fun buildCurrentTimeText(): String {
        val calendar: Calendar = Calendar.getInstance()
        val year: Int = calendar.get(Calendar.YEAR)
        // Calendar months are 0-based, hence the +1. DAY_OF_WEEK runs from 1 (Sunday) to 7, so
        // week - 1 indexes the weekday array. A Wednesday in March gives week 4, which is index 3,
        // and month 3, which is month index 2.
        val month: Int = calendar.get(Calendar.MONTH) + 1
        val date: Int = calendar.get(Calendar.DAY_OF_MONTH)
        val week: Int = calendar.get(Calendar.DAY_OF_WEEK)
        // The Chinese template takes year, month number, day and weekday name. Other locales take
        // the weekday name, the month name from days_of_week_month_pure, and the day.
        return if (TimeTextHelper.isChineseLocale()) {
            val innerCurrentTimeTest = context.getString(R.string.inner_current_time_text)
            String.format(
                innerCurrentTimeTest,
                year.toString(),
                month.toString(),
                date.toString(),
                resources.getStringArray(R.array.alarm_notification)[week - 1]
            )
        } else {
            val enCurrentTimeTest = context.getString(R.string.current_time_text_in_en)
            String.format(
                enCurrentTimeTest,
                resources.getStringArray(R.array.alarm_notification)[week - 1],
                resources.getStringArray(R.array.days_of_week_month_pure)[month - 1],
                date.toString()
            )
        }

    }

    abstract fun loadCities(list: ArrayList<CityObj>, citiesDb: Map<String, CityObj>)
    protected open fun updateTitleText() {
        titleView?.text = buildCurrentTimeText()
    }

    abstract fun onEditEnter()
    abstract fun onEditExit()
    abstract fun onHidden()
    abstract fun onEmpty()
    abstract fun getLayoutRes(): Int

    override fun onResume() {}

    override fun onStop() {}

    override fun onPause() {}

    override fun onDestroy() {}

    override fun setEnabledAndRefresh(enable: Boolean, isRefreshData: Boolean) {
        this.enable = enable
        // GONE rather than INVISIBLE, so a disabled panel takes up no space.
        visibility = if (enable) VISIBLE else GONE
        if (enable && isRefreshData) {
            mViewModel?.apply {
                val value = cityList?.value
                // A non-empty list reaches loadCities through showCities; a null or empty list
                // reaches onEmpty through showError.
                if (!value.isNullOrEmpty()) {
                    showCities(value, citiesDb)
                } else {
                    showError()
                }
                // With edit mode on, clearCities leads to onEditEnter; otherwise hideLoading leads
                // to onEditExit.
                if (editMode.value == true) {
                    clearCities()
                } else {
                    hideLoading()
                }
            }
            refreshTitle()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {}

    override fun bindViewModel(viewModel: ViewModel) {
        // Throws ClassCastException for any other ViewModel type.
        setViewModel(viewModel as WorldClockViewModel)
    }

    open fun setViewModel(model: WorldClockViewModel) {
        this.mViewModel = model
    }

    open fun isLandscape(): Boolean {
        return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    override fun refreshTitle() {
        if (enable) {
            updateTitleText()
        }
    }
    /**
     * The callbacks map to hooks in these pairs, which do not follow the names: hideLoading to
     * onEditExit, showError to onEmpty, showEmptyState to onHidden, clearCities to onEditEnter.
     */
    override fun hideLoading() {
        if (enable) {
            onEditExit()
        }
    }

    override fun showError() {
        if (enable) {
            onEmpty()
        }
    }

    override fun showEmptyState() {
        if (enable) {
            onHidden()
        }
    }

    override fun clearCities() {
        if (enable) {
            onEditEnter()
        }
    }

    override fun refreshCities() {

    }

    /**
     * The list reaches the subclass only while the panel is enabled; otherwise it is dropped.
     */
    override fun showCities(list: ArrayList<CityObj>, citiesDb: Map<String, CityObj>) {
        if (enable) {
            loadCities(list, citiesDb)
        }
    }

    override fun attachActivity(activity: Activity) {
        this.mActivity = activity
    }
}
