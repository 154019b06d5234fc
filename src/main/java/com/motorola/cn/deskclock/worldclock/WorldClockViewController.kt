/*
 * Acts as one CityListView for all views from getViews, forwarding every call to each view in
 * turn. bindLifecycle ties the WorldClockViewModel's LiveData to those calls, so list and
 * edit-mode changes reach every view.
 */
package com.motorola.cn.deskclock.worldclock

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.motorola.cn.deskclock.MultiViewController
import com.motorola.cn.deskclock.data.CityObj

class WorldClockViewController(activity: Activity) : MultiViewController(activity), CityListView {

    override fun onAttach(activity: Activity) {
        // Each view must be a CityListView or the cast throws; the other forwarding methods below
        // depend on the same cast.
        for (view in getViews()) {
            (view as CityListView).onAttach(activity)
        }
    }

    override fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        // Returns without observing when getTimerData yields null; a non-null value of another
        // type fails the cast.
        val model: WorldClockViewModel = getTimerData() as WorldClockViewModel? ?: return

        // A null cityList registers no observer; a null or empty emission shows the empty state,
        // and citiesDb is read at each emission.
        model.cityList?.observe(lifecycleOwner, FunctionObserver { list ->
                if (list == null || list.isEmpty()) {
                    showEmptyState()
                } else {
                    showCities(list, model.citiesDb)
                }
            })

        // Entering edit mode clears the shown cities; leaving it only hides loading and does not
        // redraw them.
        model.editMode.observe(lifecycleOwner, FunctionObserver{isEdit ->
                if (isEdit) {
                    clearCities()
                } else {
                    hideLoading()
                }
            })
    }

    override fun attachActivity(activity: Activity) {
        // do nothing
    }

    override fun setEnabledAndRefresh(enabled: Boolean, refresh: Boolean) {
        // do nothing: showView shows the views themselves
    }

    override fun getInstance2() {
        for (view in getViews()) {
            (view as CityListView).getInstance2()
        }
    }

    override fun clearCities() {
        for (view in getViews()) {
            (view as CityListView).clearCities()
        }
    }

    override fun hideLoading() {
        for (view in getViews()) {
            (view as CityListView).hideLoading()
        }
    }

    override fun refreshCities() {
        for (view in getViews()) {
            (view as CityListView).refreshCities()
        }
    }

    override fun onSelectionChanged(screenMode: Boolean, isComplete: Boolean) {
        for (view in getViews()) {
            (view as CityListView).onSelectionChanged(screenMode, isComplete)
        }
    }

    override fun showCities(list: ArrayList<CityObj>, citiesDb: Map<String, CityObj>) {
        for (view in getViews()) {
            (view as CityListView).showCities(list, citiesDb)
        }
    }

    override fun showEmptyState() {
        for (view in getViews()) {
            (view as CityListView).showEmptyState()
        }
    }

    override fun refreshTitle() {
        for (view in getViews()) {
            (view as CityListView).refreshTitle()
        }
    }

    override fun showError() {
        for (view in getViews()) {
            (view as CityListView).showError()
        }
    }
}
