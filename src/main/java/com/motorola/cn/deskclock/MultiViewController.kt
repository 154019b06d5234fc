/*
 * Coordinates up to three presentations of the same screen (normal, multi-window and external
 * display) behind one TimerActions interface. Each setter gives its view the activity and appends
 * it to views. Lifecycle calls and bindViewModel are then forwarded to whichever of the three
 * fields are set, and unset ones are skipped. showView enables exactly one of them based on the
 * current display state. The setters do not pass on an already bound view model, so a view set
 * after bindViewModel never receives it.
 */
package com.motorola.cn.deskclock

import android.app.Activity
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel

import com.motorola.cn.deskclock.utils.DeviceUtils
import com.motorola.cn.deskclock.utils.FeatureFlags

import logging.Logger

import java.lang.ref.WeakReference

abstract class MultiViewController(_activity: Activity) : TimerActions {
    protected fun getActivity(): Activity {
        return activity
    }

    protected fun getTimerData():ViewModel?{
        return viewModel
    }

    protected fun getExternalView(): AlarmViewListener? {
        return externalView
    }

    protected fun getNormalView(): AlarmViewListener? {
        return normalView
    }

    protected fun getMultiView(): AlarmViewListener? {
        return multiView
    }

    protected fun getViews(): MutableList<AlarmViewListener> {
        return views
    }

    fun setExternalView(externalView: AlarmViewListener) {
        // Replacing a view overwrites only the field; the earlier view stays in views, so calling
        // a setter twice leaves both in the list.
        this.externalView = externalView
        externalView?.let {
            it.attachActivity(activity)
            views.add(it)
        }
    }

    fun setMultiView(multiView: AlarmViewListener) {
        this.multiView = multiView
        multiView?.let {
            it.attachActivity(activity)
            views.add(it)
        }
    }

    // Hides every view, then shows the one matching the current screen.
    fun showView(isAnim: Boolean) {
        // Disabling all three first means that after a switch, for example from the normal screen
        // to the external display, the previous view is not left enabled alongside the new one.
        normalView?.setEnabledAndRefresh(false, isAnim)
        externalView?.setEnabledAndRefresh(false, isAnim)
        multiView?.setEnabledAndRefresh(false, isAnim)

        // The external-display check comes first, so when both it and multi-window hold, only
        // externalView is enabled.
        if (DeviceUtils.isCliDisplay(activity)) {
            externalView?.setEnabledAndRefresh(true, isAnim)
            Logger.log("MultiViewController", "show view in external screen")
        } else if (FeatureFlags.isMultiWindowNormal(activity)) {
            Logger.log("MultiViewController", "show view in multi screen")
            multiView?.setEnabledAndRefresh(true, isAnim)
        } else {
            Logger.log("MultiViewController", "show view in normal screen")
            normalView?.setEnabledAndRefresh(true, isAnim)
        }
    }

    private val activity: Activity
    private var activityHandler: ActivityHandler? = null
    /**
     * Holds every view passed to a setter, in call order; the lifecycle methods use the three
     * named fields rather than this list.
     */
    private var views: ArrayList<AlarmViewListener>
    private var viewModel: ViewModel? = null
    private var normalView: AlarmViewListener? = null
    private var multiView: AlarmViewListener? = null
    private var externalView: AlarmViewListener? = null

    protected fun getActivityHandler(): ActivityHandler? {
        return activityHandler
    }

    /**
     * Bound to the main looper, it refers to the activity only through a WeakReference, so a
     * queued message does not by itself keep the activity from being collected.
     */
    class ActivityHandler(wrActivity: WeakReference<*>) :
        Handler(
            Looper.getMainLooper()
        ) {
        private val activityRef: WeakReference<*> = wrActivity
    }

    abstract fun bindLifecycle(lifecycleOwner: LifecycleOwner)

    fun setNormalView(normalView: AlarmViewListener) {
        this.normalView = normalView
        normalView?.let {
            it.attachActivity(activity)
            views.add(it)
        }
    }

    /**
     * Forwarded in the order normal, multi, external, which is the same order the other lifecycle
     * methods use.
     */
    override fun onDestroy() {
         normalView?.onDestroy()
         multiView?.onDestroy()
         externalView?.onDestroy()
    }

    override fun onPause() {
         normalView?.onPause()
         multiView?.onPause()
         externalView?.onPause()
    }

    override fun onResume() {
         normalView?.onResume()
         multiView?.onResume()
         externalView?.onResume()
    }

    override fun onStop() {
        normalView?.onStop()
        multiView?.onStop()
        externalView?.onStop()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        normalView?.setUserVisibleHint(isVisibleToUser)
        multiView?.setUserVisibleHint(isVisibleToUser)
        externalView?.setUserVisibleHint(isVisibleToUser)
    }

    override fun bindViewModel(viewModel: ViewModel) {
        // Stored before forwarding, so getTimerData returns this view model even if no view is set
        // yet.
        this.viewModel = viewModel
        Logger.log("MultiViewController", "bindViewModel viewModel = $viewModel")
        normalView?.bindViewModel(viewModel)
        multiView?.bindViewModel(viewModel)
        externalView?.bindViewModel(viewModel)
    }

    init {
        activity = _activity
        activityHandler = ActivityHandler(WeakReference(_activity))
        views = ArrayList<AlarmViewListener>()
    }
}
