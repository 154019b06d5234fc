/*
 * Hosts the world clock screen on BaseClockFragment, handing the base class its three CityListView
 * variants, its controller and its view model. A receiver registered from onCreate to onDestroy
 * turns time, time-zone and locale broadcasts into refreshes through the base class's mController
 * and mViewModel. Edit mode is held in the view model's editMode value, and both back presses and
 * onPause switch it off. The three view getters work only after bindViews has run.
 */
package com.motorola.cn.deskclock.worldclock

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.viewModels
import com.motorola.cn.deskclock.BaseClockFragment
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.utils.SystemUiUtils
import logging.Logger

class WorldClockFragmentV2 : BaseClockFragment<WorldClockViewController, WorldClockViewModel, CityListView>() {

    private val viewModelLazy: kotlin.Lazy<WorldClockViewModel> = viewModels()

    private var smallView: WorldClockSmallView? = null
    private var normalView: WorldClockNormalView? = null
    private var cliView: WorldClockCliView? = null

    private var controller: WorldClockViewController? = null

    private val obtainViewModel: WorldClockViewModel
        get() = viewModelLazy.value

    private val clockReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            Logger.log(LOG_TAG, "onReceive :: intent = $intent")
            val action = intent.action;
            if (!TextUtils.isEmpty(action)) {
                // The base class's controller is read once per broadcast; while it is null, every
                // refresh below is skipped.
                val cityLayoutController = mController
                when (action) {
                    Intent.ACTION_TIME_TICK,
                    Intent.ACTION_TIME_CHANGED -> {
                        cityLayoutController?.refreshTitle()
                        cityLayoutController?.showEmptyState()
                    }

                    // A zone change moves the times shown for every city, so the city list is
                    // refreshed too, which a plain tick does not do.
                    Intent.ACTION_TIMEZONE_CHANGED -> {
                        cityLayoutController?.refreshTitle()
                        cityLayoutController?.showEmptyState()
                        cityLayoutController?.refreshCities()
                    }

                    Intent.ACTION_LOCALE_CHANGED -> {
                        mViewModel?.notifyCitiesChanged()
                        cityLayoutController?.refreshTitle()
                        cityLayoutController?.showEmptyState()
                    }
                }
            }
        }
    }

    private fun registerTimeReceiver() {
        val filter = IntentFilter()
        filter.addAction("android.intent.action.ALARM_CHANGED");
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        // The receiver is registered on the activity, so unregisterTimeReceiver must use the same
        // activity. ACTION_TIME_TICK only reaches receivers registered in code like this.
        requireActivity().registerReceiver(clockReceiver, filter, Context.RECEIVER_EXPORTED)
    }

    private fun unregisterTimeReceiver() {
        requireActivity().unregisterReceiver(clockReceiver)
    }

    override fun getViewModel(): WorldClockViewModel {
        return obtainViewModel
    }

    override fun onBackPressed(): Boolean {
        val worldClockViewModel = mViewModel
        // Back is consumed only to leave edit mode. Returning false, when the view model is null
        // or edit mode is off or unset, lets the caller handle the press.
        if (worldClockViewModel != null && worldClockViewModel.editMode.value == true) {
            worldClockViewModel.editMode.value = false
            return true
        }

        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerTimeReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the registration in onCreate. Unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterTimeReceiver()
    }

    override fun onPause() {
        super.onPause()
        // Pausing drops edit mode, so coming back to the screen starts outside editing.
        mViewModel?.editMode?.value = false
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_world_clock_v2
    }

    override fun bindViews(root: View) {
        normalView = root.findViewById(R.id.world_clock_normal_view)
        cliView = root.findViewById(R.id.world_clock_cli_view)
        smallView = root.findViewById(R.id.world_clock_small_view)
    }

    /**
     * Throws NullPointerException if called before bindViews, or if the layout has no view with
     * this id. The two getters below behave the same way.
     */
    override fun getCliView(): CityListView  = cliView!!

    override fun getNormalView(): CityListView = normalView!!

    override fun getSmallView(): CityListView = smallView!!


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            activity?.let {
                SystemUiUtils.updateSystemBars(it)
            }
        }
    }

    override fun getController(): WorldClockViewController {
        // The controller is built on the first call and cached, so every caller shares one
        // instance. requireActivity throws if the fragment is not attached at that moment.
        if (controller == null) {
            controller = WorldClockViewController(requireActivity())
        }

        return controller as WorldClockViewController
    }

    companion object {
        private const val LOG_TAG = "WorldClockFragmentV2"
    }
}
