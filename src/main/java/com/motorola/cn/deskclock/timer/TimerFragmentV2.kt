/*
 * Fragment that hosts the three timer views (cli, normal and small) from one layout and hands them
 * to BaseClockFragment, along with a TimerViewController and TimerViewModel that are created on
 * first request. The view model follows the fragment's lifecycle: its listener is registered once
 * the view exists, its state is saved on pause and restored on resume, and the listener is removed
 * on destroy. A receiver for time, date, time-zone and locale changes is registered in onCreate
 * and removed in onDestroy, and it calls dismissAll on the controller.
 */
package com.motorola.cn.deskclock.timer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.motorola.cn.deskclock.BaseClockFragment
import com.motorola.cn.deskclock.R

class TimerFragmentV2 : BaseClockFragment<TimerViewController, TimerViewModel, TimerPageListener>() {

    private var viewModel: TimerViewModel? = null
    private var viewController: TimerViewController? = null

    private var cliView: TimerCliView? = null
    private var normalView: TimerNormalView? = null
    private var smallView: TimerSmallView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerTimeReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerTimeReceiver in onCreate; both use the same activity.
        requireActivity().unregisterReceiver(timeReceiver)
        (currentViewModel() as? TimerViewModel)?.unregisterListener()
    }

    override fun onPause() {
        super.onPause()
        (currentViewModel() as? TimerViewModel)?.saveTimerState()
    }

    override fun onResume() {
        super.onResume()
        (currentViewModel() as? TimerViewModel)?.restoreTimerState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (currentViewModel() as? TimerViewModel)?.registerListener()
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_timer_v2
    }

    override fun bindViews(root: View) {
        cliView = root.findViewById(R.id.timer_cli_view)
        normalView = root.findViewById(R.id.timer_normal_view)
        smallView = root.findViewById(R.id.timer_small_view)
    }

    override fun getCliView(): TimerPageListener {
        // The !! throws if bindViews has not run or the layout lacks this id; the same holds for
        // the two getters below.
        return cliView!!
    }

    override fun getNormalView(): TimerPageListener {
        return normalView!!
    }

    override fun getSmallView(): TimerPageListener {
        return smallView!!
    }

    override fun getController(): TimerViewController {
        // Created once and reused, so the receiver and the base class share one controller.
        if (viewController == null) {
            viewController = TimerViewController(requireActivity())
        }
        return viewController!!
    }

    override fun getViewModel(): TimerViewModel {
        if (viewModel == null) {
            // ViewModelProvider(this) scopes the model to this fragment, so it survives
            // configuration changes.
            viewModel = ViewModelProvider(this).get(TimerViewModel::class.java)
        }
        return viewModel!!
    }

    private val timeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                Intent.ACTION_TIMEZONE_CHANGED, Intent.ACTION_LOCALE_CHANGED,
                Intent.ACTION_DATE_CHANGED, Intent.ACTION_TIME_CHANGED,-> {
                    // viewController stays null until getController is first called, so broadcasts
                    // that come before then are ignored.
                    viewController?.dismissAll()
                }
                else -> return
            }
        }
    }

    private fun registerTimeReceiver() {
        val intentFilter = IntentFilter().apply {
            addAction(Intent.ACTION_TIMEZONE_CHANGED)
            addAction(Intent.ACTION_LOCALE_CHANGED)
            addAction(Intent.ACTION_DATE_CHANGED)
            addAction(Intent.ACTION_TIME_CHANGED)
        }
        // Only the four time-related actions are filtered; onReceive ignores any others.
        requireActivity().registerReceiver(timeReceiver, intentFilter, Context.RECEIVER_EXPORTED)
    }
}
