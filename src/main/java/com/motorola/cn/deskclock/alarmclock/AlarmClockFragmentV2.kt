/*
 * Hosts the alarm list screen: it creates one AlarmClockViewController and an activity-scoped
 * AlarmViewModel on demand, binds three alternative layouts (normal, cli, small), and forwards
 * clock, time zone and locale broadcasts to the controller. Receivers are registered in onCreate
 * and unregistered in onDestroy. onResume consumes one-shot intent extras, either to open the
 * alarm editor or to scroll to an alarm. Creation runs through checkHolidayThenCreate, which may
 * ask for permission first. It then starts AlarmEditActivity, whose OK result returns the chosen
 * hour and minute to the current controller.
 */
package com.motorola.cn.deskclock.alarmclock

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.motorola.cn.deskclock.BaseClockFragment
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.alarmclock.activity.AlarmEditActivity
import com.motorola.cn.deskclock.utils.DialogHelper
import com.motorola.cn.deskclock.utils.ToastUtil
import logging.DebugLog
import prefs.AlarmClockPreferences
import clock.viewmodel.AlarmViewModel

class AlarmClockFragmentV2 : BaseClockFragment<
        AlarmClockViewController,
        AlarmViewModel,
        AlarmClockListener
        >() {

    private var viewController: AlarmClockViewController? = null
    private var viewModel: AlarmViewModel? = null

    // Only handles the listed actions; an intent without an action is dropped.
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action ?: return
            when (action) {
                Intent.ACTION_LOCALE_CHANGED,
                Intent.ACTION_DATE_CHANGED,
                Intent.ACTION_TIME_CHANGED -> {
                    // Date, time and locale changes run the controller's onStart then onStop2; a
                    // time zone change also calls refreshView.
                    viewController?.let {
                        it.onStart()
                        it.onStop2()
                    }
                }
                Intent.ACTION_TIMEZONE_CHANGED -> {
                    viewController?.let {
                            it.onStart()
                            it.onStop2()
                            it.refreshView()
                    }
                }
                // Both the minute tick and the in-app refresh action call only onStop2.
                Intent.ACTION_TIME_TICK,
                "refresh_next_alarm_time" -> {
                    viewController?.let {
                        it.onStop2()
                    }
                }
                "deskclock.create.new" -> checkHolidayThenCreate()
            }
        }
    }

    // Receives the holiday download completion broadcast and tells the user with a short toast.
    private val holidayReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.lenovo.deskclock.LOAD_HOLIDAY_DATA_COMPLETE") {
                DebugLog.d(AlarmClockFragmentV2.TAG, false, "receive broadcast from calendar for download holidays data success")
                ToastUtil.showToast(context, context.getString(R.string.down_holidays_suscess), Toast.LENGTH_SHORT)
            }
        }
    }

    // Creates the controller lazily, once per fragment instance, bound to the host activity.
    override fun getController(): AlarmClockViewController {
        if (null == viewController) {
            viewController = AlarmClockViewController(requireActivity())
        }
        return viewController!!
    }

    // Scoped to the activity, so the same AlarmViewModel instance is shared across fragments of
    // that activity and survives recreation of this fragment.
    override fun getViewModel(): AlarmViewModel {
        if (null == viewModel) {
            val alarmViewModelFactory = AlarmViewModel.AlarmViewModelFactory(requireActivity())
            viewModel = ViewModelProvider(requireActivity(), alarmViewModelFactory)
                .get(AlarmViewModel::class.java)
        }
        return viewModel as AlarmViewModel
    }


    override fun getLayoutRes(): Int = R.layout.fragment_alarm_clock_v2

    private var normalView: AlarmClockNormalView? = null
    private var cliView: AlarmClockCliView? = null
    private var smallView: AlarmClockSmallView? = null


    // These findViewById results back the getters below, which use !!, so those getters must only
    // run after bindViews.
    override fun bindViews(root: View) {
        normalView = root.findViewById(R.id.alarm_clock_normal_view)
        cliView = root.findViewById(R.id.alarm_clock_cli_view)
        smallView = root.findViewById(R.id.alarm_clock_small_view)
    }

    override fun getCliView(): AlarmClockListener = cliView!!
    override fun getNormalView(): AlarmClockListener = normalView!!
    override fun getSmallView(): AlarmClockListener = smallView!!


    // Consumes the back press only while the view model reports enabled (true); it switches that
    // off instead of letting the activity go back.
    override fun onBackPressed(): Boolean {
        val vm = currentViewModel()
        if (vm?.enabled?.value == true) {
            vm.setEnabled(false)
            return true
        }
        return false
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any request code is accepted; missing extras default to 0, so an OK result without data
        // fields becomes 00:00.
        if (resultCode == Activity.RESULT_OK) {
            val hour = data!!.getIntExtra("alarm_hour", 0)
            val minute = data!!.getIntExtra("alarm_minute", 0)
            currentController()?.onAlarmChanged(hour, minute)
        }
    }

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here rather than in onStart, so broadcasts keep arriving while the fragment
        // is stopped, until onDestroy.
        registerTimeReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each unregister is wrapped separately so a failure on the first, such as a receiver that
        // was never registered, still lets the second run.
        receiver?.let {
            try {
                requireActivity().unregisterReceiver(it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        holidayReceiver?.let {
            try {
                requireActivity().unregisterReceiver(it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val intent = requireActivity().intent
        // Passes the activity intent to AlarmClockHelper, which only acts on the dismiss action.
        AlarmClockHelper.updateAlarmState(
            requireActivity(),
            intent
        )
        // 创建闹钟
        if (intent.hasExtra("deskclock.create.new")) {
            // The editor opens here only when the extra is true and the preference allows skipping
            // the CTA dialog; otherwise nothing is created.
            val prefs = context?.let { AlarmClockPreferences.getInstance(it) }
            val skipDialog = prefs?.shouldSkipCtaDialog() ?: false
            val shouldCreate = intent.getBooleanExtra("deskclock.create.new", false)
            if (shouldCreate && skipDialog) {
                checkHolidayThenCreate()
            }
            // Removing the extra keeps a later onResume on the same intent from repeating the
            // action.
            intent.removeExtra("deskclock.create.new")
        }
        // 滚动到指定闹钟
        else if (intent.hasExtra("deskclock.scroll.to.alarm")) {
            // -1 is the "no alarm" value, both as the default and as a caller-supplied id.
            val alarmId = intent.getIntExtra("deskclock.scroll.to.alarm", -1)
            if (alarmId != -1) {
                currentController()?.scrollToAlarm(alarmId)
            }
            intent.removeExtra("deskclock.scroll.to.alarm")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hands the fragment to the controller so it can call back into it.
        currentController()?.attachFragment(this)
    }

    // endregion

    // region Helper methods

    private fun registerTimeReceiver() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_TIME_TICK)
        filter.addAction("refresh_next_alarm_time")
        filter.addAction("deskclock.create.new")
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED)
        filter.addAction(Intent.ACTION_LOCALE_CHANGED)
        filter.addAction(Intent.ACTION_DATE_CHANGED)
        filter.addAction(Intent.ACTION_TIME_CHANGED)
        // Not exported, so the two custom actions in this filter are only delivered from within
        // the app.
        requireActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        val holidayFilter = IntentFilter("com.lenovo.deskclock.LOAD_HOLIDAY_DATA_COMPLETE")
        // Exported, so the holiday completion broadcast can come from another app.
        requireActivity().registerReceiver(holidayReceiver, holidayFilter, Context.RECEIVER_EXPORTED)
    }

    private fun checkHolidayThenCreate() {
        val ctx = context ?: return
        val prefs = AlarmClockPreferences.getInstance(ctx)
        // With the basic-only preference on, the editor opens only after the user accepts the
        // dialog. Accepting also clears the flag, so later creations go straight through;
        // declining does nothing.
        if (prefs?.isBasicOnly == true) {
            DialogHelper.showPermissionDialog(context, object : DialogHelper.DialogCallback {
                override fun onDecline() {}

                override fun onAccept(which: Int) {
                    AlarmClockPreferences.getInstance(ctx)?.isBasicOnly = false
                    launchAlarmEditor()
                }
            })
        } else {
            launchAlarmEditor()
        }
    }

    private fun launchAlarmEditor() {
        val i = Intent().apply {
            putExtra("selectedPositionRing", 0)
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
            setClass(requireActivity(), AlarmEditActivity::class.java)
        }
        // Request code 1; the result comes back through onActivityResult above.
        startActivityForResult(i, 1)
        requireActivity().overridePendingTransition(
            R.anim.in_from_bottom,
            R.anim.in_from_top
        )
    }

    // endregion

    companion object {
        private const val TAG = "AlarmClockFragmentV2"

    }
}
