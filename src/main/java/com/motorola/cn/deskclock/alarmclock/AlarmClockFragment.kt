/*
 * Shows the alarm list screen: it picks a layout for the display kind, fills a RecyclerView from
 * an activity-scoped AlarmViewModel, and lets the user toggle, open, add, multi-select and delete
 * alarms. Data flows from the view model's alarms LiveData into an observer that copies, sorts and
 * hands the list to AlarmRecyclerAdapter. User actions go back out through AlarmEditActivity
 * results, the view model and AlarmClockHelper. A broadcast receiver redraws rows and the date
 * title on time, date, locale and custom events. Edit mode is a shared state: the adapter's flag
 * and selected ids, the top bars, the add button and the landscape constraints all switch
 * together.
 */
package com.motorola.cn.deskclock.alarmclock

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.motorola.cn.deskclock.BaseFragment
import com.motorola.cn.deskclock.DeskClock
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.alarmclock.activity.AlarmEditActivity
import com.motorola.cn.deskclock.alarmclock.activity.SettingsActivity
import com.motorola.cn.deskclock.alarmclock.anim.animlogic.AlarmAnimationHelper
import com.motorola.cn.deskclock.alarmclock.database.Alarm
import com.motorola.cn.deskclock.alarmclock.uitls.AlarmUtils
import com.motorola.cn.deskclock.alarmclock.uitls.PowerOffDialog
import com.motorola.cn.deskclock.utils.DeviceUtils
import com.motorola.cn.deskclock.utils.FeatureFlags
import com.motorola.cn.deskclock.utils.StatusBarUtil
import com.motorola.cn.deskclock.utils.SystemUiUtils
import com.motorola.cn.deskclock.utils.TimeTextHelper
import com.motorola.cn.deskclock.utils.ToastUtils
import com.motorola.cn.lib.widget.listview.OverScrollLayout
import com.motorola.cn.lib.widget.listview.SwipeRecyclerView
import app.animation.AnimationEndListener
import app.animation.ViewFadeHelper
import clock.viewmodel.AlarmViewModel
import logging.DebugLog
import prefs.AlarmClockPreferences
import java.util.ArrayList
import java.util.Calendar

/**
 * Fragment for the alarm tab that acts as its own click, switch, item-click and long-click
 * listener, so every list and toolbar event is routed to methods of this class.
 */
@Deprecated("It's not usable, Now use AlarmClockFragmentV2")
class AlarmClockFragment :
    BaseFragment(),
    View.OnClickListener,
    AlarmRecyclerAdapter.OnAlarmSwitchListener,
    AlarmRecyclerAdapter.OnItemClickListener,
    AlarmRecyclerAdapter.OnItemLongClickListener {

    /**
     * Mode strings kept in currentMode; onResume checks for the edit value to keep the activity's
     * navigation hidden.
     */
    private val actionEditMode = "action_edit_mode"
    private val actionNormalMode = "action_normal_mode"

    /**
     * Restored from and written to the saved state bundle under "selectedAlarm"; cleared when a
     * new alarm is started.
     */
    private var selectedAlarm: Alarm? = null
    /**
     * Held so onDestroy can dismiss the power-off dialog if it is still showing.
     */
    private var dialog: Dialog? = null
    /**
     * Alarm id to scroll to once the next alarm list arrives, or -1 for none; the observer
     * consumes it and resets it to -1.
     */
    private var pendingScrollAlarmId: Int = -1

    // state
    private var currentMode = actionNormalMode
    /**
     * Cleared on every list rebuild and not read elsewhere here.
     */
    private val selectedPositions = ArrayList<Int>()

    // views
    private lateinit var deleteView: ImageView
    /**
     * Hidden on CLI displays and while in edit mode; tapping it starts a new alarm.
     */
    private lateinit var addButtonContainer: View
    /**
     * Holder inside the container layout; the display-specific layout is added here and swapped
     * out on multi-window changes.
     */
    private var rootContainer: FrameLayout? = null
    private lateinit var listContainer: RelativeLayout
    private var alarmList: SwipeRecyclerView? = null
    private lateinit var overScrollLayout: OverScrollLayout
    private var alarmEmptyView: View? = null
    private var divider: View? = null
    private lateinit var editBarLayout: RelativeLayout
    private lateinit var editTitleView: TextView
    private lateinit var selectAllView: ImageView
    private lateinit var cancelView: View
    private var navView: View? = null
    private var titleView: TextView? = null
    private lateinit var settingsView: ImageView
    private var externalEmptyLayout: View? = null
    private var innerEmptyLayout: View? = null
    /**
     * The landscape pane fields stay null unless FeatureFlags reports landscape when the layout is
     * bound.
     */
    private var leftContainer: View? = null
    private var rightContainer: View? = null
    private var rootLayout: ConstraintLayout? = null
    private var externalDateTitle: TextView? = null

    // vm + adapter
    private lateinit var viewModel: AlarmViewModel
    /**
     * Recreated on every initList call, so any reference to the previous adapter goes stale after
     * a layout rebuild.
     */
    private var adapter: AlarmRecyclerAdapter? = null
    /**
     * Kept so the observer can be detached before a new one is attached and again on destroy.
     */
    private var alarmsObserver: Observer<List<Alarm>>? = null
    /**
     * Backing list passed to each new adapter; the observer refills it before sorting, so it keeps
     * the view model's delivery order.
     */
    private var alarms: MutableList<Alarm> = ArrayList()

    // ---------------------------
    // Lifecycle
    // ---------------------------

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Layout choice: CLI displays take the CLI layout (a separate variant when
        // DeviceUtils.isMaven), split screen takes the multi-window layout, and everything else
        // takes the standard one.
        val fragmentView: View = if (DeviceUtils.isCliDisplay(context)) {
            val layout = if (DeviceUtils.isMaven()) R.layout.fragment_alarm_clock_cli_maven else R.layout.fragment_alarm_clock_cli
            inflater.inflate(layout, null)
        } else if (isSplitScreen()) {
            inflater.inflate(R.layout.fragment_alarm_clock_in_multi_window, null)
        } else {
            inflater.inflate(R.layout.fragment_alarm_clock, null)
        }

        // rootContainer is inside the container layout
        val v = inflater.inflate(R.layout.fragment_alarm_clock_container, container, false)
        // The returned view is the container; the chosen layout lives inside it so
        // onMultiWindowModeChanged can replace it without recreating the fragment.
        rootContainer = v.findViewById(R.id.root_container)
        rootContainer?.addView(fragmentView)

        // Bind landscape constraints
        if (FeatureFlags.isLandscape(activity)) {
            // These ids exist only in landscape layouts, so they are looked up only then and stay
            // null otherwise.
            leftContainer = fragmentView.findViewById(R.id.left_container)
            divider = fragmentView.findViewById(R.id.divider)
            rightContainer = fragmentView.findViewById(R.id.right_container)
            rootLayout = fragmentView.findViewById(R.id.root)
        }

        // initTopBar must run before initAddButton and animateNavIn, which both dereference
        // navView with !!.
        initTopBar(fragmentView)

        if (savedInstanceState != null) {
            selectedAlarm = savedInstanceState.getParcelable("selectedAlarm")
        }

        bindDeleteButton(fragmentView)
        initAddButton(fragmentView)
        initList(fragmentView)
        // animateNavIn needs alarmList, so it comes after initList.
        animateNavIn()
        // Registered once here and unregistered in onDestroy; layout rebuilds do not register it
        // again.
        registerTimeReceiver()
        initVM()
        return v
    }

    /**
     * Consumes one-shot requests carried on the activity intent, re-allows clicks after returning
     * from the editor, and keeps the activity navigation hidden while still in edit mode.
     */
    override fun onResume() {
        super.onResume()
        clickEnabled = true
        DebugLog.d(TAG, false, "onResume: ")
        if (currentMode == actionEditMode) {
            if (activity is DeskClock) {
                (activity as DeskClock).hideNavigationLayout()
            }
        }
        // The extras are removed after handling so a later resume with the same intent does not
        // repeat them; if both are present only the create request is handled this time.
        val intent = requireActivity().intent
        AlarmClockHelper.updateAlarmState(requireActivity(), intent)
        if (intent.hasExtra("deskclock.create.new")) {
            if (intent.getBooleanExtra("deskclock.create.new", false)) {
                openNewAlarmEditor()
            }
            intent.removeExtra("deskclock.create.new")
        } else if (intent.hasExtra("deskclock.scroll.to.alarm")) {
            val alarmId = intent.getIntExtra("deskclock.scroll.to.alarm", -1)
            if (alarmId != -1) {
                // The scroll is deferred to the alarms observer because the list may not be filled
                // yet.
                pendingScrollAlarmId = alarmId
            }
            intent.removeExtra("deskclock.scroll.to.alarm")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("selectedAlarm", selectedAlarm)
    }

    override fun onDestroy() {
        super.onDestroy()
        unRegisterTimeReceiver()
        // The observer is bound to the activity's lifecycle, not the fragment's, so it has to be
        // removed by hand or it would keep running after the fragment is gone.
        alarmsObserver?.let { viewModel!!.alarms.removeObserver(it) }
        alarmsObserver = null
        dialog?.let {
            if (it.isShowing) it.dismiss()
        }
    }

    /**
     * Rebuilds the whole content view for the new window mode with the same selection rules as
     * onCreateView, rebinds every view field and a new adapter, forces edit mode off, and then
     * swaps the new view into rootContainer.
     */
    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)
        val layout = if (DeviceUtils.isCliDisplay(context)) {
            if (DeviceUtils.isMaven()) R.layout.fragment_alarm_clock_cli_maven else R.layout.fragment_alarm_clock_cli
        } else if (isSplitScreen()) {
            R.layout.fragment_alarm_clock_in_multi_window
        } else {
            R.layout.fragment_alarm_clock
        }
        val view = layoutInflater.inflate(layout, null)

        if (FeatureFlags.isLandscape(activity)) {
            leftContainer = view.findViewById(R.id.left_container)
            divider = view.findViewById(R.id.divider)
            rightContainer = view.findViewById(R.id.right_container)
            rootLayout = view.findViewById(R.id.root)
        }

        initTopBar(view)
        bindDeleteButton(view)
        initAddButton(view)
        initList(view)
        // initVM first detaches the old observer, so rebuilding does not leave two observers
        // writing to the shared alarms list.
        initVM()
        setEditMode(false)
        rootContainer?.removeAllViews()
        rootContainer?.addView(view)
    }

    /**
     * When the tab becomes visible it sets dark status icons and plays the enter animation keyed
     * by the previous display mode. When it is hidden it plays the exit animation keyed by the
     * newly selected tab. Both values are read from DeskClock's view model and required to be
     * non-null.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Log.d("pooxxxx11", "setUserVisibleHint: $isVisibleToUser")
        if (activity != null) {
            val selectedTab = ((activity as? DeskClock)?.viewModel?.liveData?.value as Int?)!!
            val oldSelectedTab = (activity as? DeskClock)?.viewModel?.displayMode!!
            Log.d("thisxxx", "mSelectedTab : $selectedTab   mOldSelectedTab:   $oldSelectedTab")
            if (isVisibleToUser) {
                SystemUiUtils.setDarkStatusIcon(activity, true)
                onEnterAnimation(oldSelectedTab)
            } else {
                onExitAnimation(selectedTab, null)
            }
        }
    }

    // ---------------------------
    // UI init
    // ---------------------------

    private fun initTopBar(v: View) {
        // Binds both top bars: the normal navigation bar with settings and the date title, and the
        // edit bar whose cancel and select-all buttons go to onClick.
        navView = v.findViewById(R.id.alarm_navi)
        navView!!.setBackgroundColor(resources.getColor(R.color.bg))

        editBarLayout = v.findViewById(R.id.edit_bar_layout)
        editTitleView = v.findViewById(R.id.title_edit_mode_title)

        selectAllView = v.findViewById(R.id.iv_select_all)
        cancelView = v.findViewById(R.id.title_tv_cancel)
        cancelView.setOnClickListener(this)
        selectAllView.setOnClickListener(this)

        settingsView = v.findViewById(R.id.custom_action_right)
        settingsView.setImageResource(R.drawable.ab_setting_drawable)
        settingsView.visibility = View.VISIBLE
        settingsView.setOnClickListener { startActivity(Intent(activity, SettingsActivity::class.java)) }

        titleView = v.findViewById(R.id.custom_title)
        titleView!!.visibility = View.VISIBLE
        // The title shows the current date; the receiver refreshes it when the date, time, time
        // zone or locale changes.
        titleView!!.text = getCurrentTimeText()
    }

    private fun initAddButton(v: View) {
        addButtonContainer = v.findViewById(R.id.alarm_add_btn_container)
        // On CLI displays neither the add button nor the navigation bar is shown, so new alarms
        // can only come from the intent extra or the broadcast.
        if (DeviceUtils.isCliDisplay(activity)) {
            addButtonContainer.visibility = View.GONE
            navView!!.visibility = View.GONE
        } else {
            addButtonContainer.visibility = View.VISIBLE
            addButtonContainer.setOnClickListener {
                // clickEnabled is shared by every instance through the companion; it is reset in
                // onResume and after a delete, which blocks a double tap from opening two editors.
                if (clickEnabled) {
                    clickEnabled = false
                    openNewAlarmEditor()
                }
            }
        }
    }

    private fun bindDeleteButton(v: View) {
        deleteView = v.findViewById(R.id.iv_delete)
        deleteView.setOnClickListener {
            // Asks for confirmation only when the list has rows; showDeleteDialog also returns
            // without a dialog when no ids are selected.
            if (adapter != null && adapter!!.itemCount > 0) {
                showDeleteDialog(adapter!!.copySelectedIds())
            }
        }
    }

    /**
     * Binds the empty-state and list views, builds a fresh adapter over the shared alarms list,
     * and attaches spacing and listeners.
     */
    private fun initList(v: View) {
        alarmEmptyView = v.findViewById(R.id.alarm_empty_view)
        innerEmptyLayout = v.findViewById(R.id.inner_empty_layout)
        externalEmptyLayout = v.findViewById(R.id.external_empty_layout)
        externalDateTitle = v.findViewById(R.id.external_empty_date_title)
        externalDateTitle?.text = getCurrentTimeText()

        alarmList = v.findViewById(R.id.alarm_list)
        listContainer = v.findViewById(R.id.list_container)

        if (DeviceUtils.isCliDisplay(context)) {
            // On CLI displays the container's own top margin is dropped; the first row's CLI
            // offset from the decoration supplies the spacing instead.
            val lp = listContainer.layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin = 0
        }

        overScrollLayout = v.findViewById(R.id.alarm_list_over)
        alarmList!!.layoutManager = LinearLayoutManager(requireActivity())
        adapter = AlarmRecyclerAdapter(requireActivity(), alarms)
        alarmList!!.adapter = adapter

        // 列表顶部间距（含 CLI）
        alarmList!!.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // Spacing by adapter position: row 0 gets the top margin above and one item space
            // below; the last row gets the bottom margin (item space on CLI); every other row gets
            // item space below. With a single alarm, position 0 matches first, so that row gets
            // the top-row spacing and not the last-row margin.
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                if (parent.adapter == null || parent.layoutManager == null) return
                val pos = parent.layoutManager!!.getPosition(view)
                when (pos) {
                    0 -> {
                        var top = context!!.resources.getDimensionPixelSize(R.dimen.alarm_clock_list_top_margin)
                        if (DeviceUtils.isCliDisplay(context)) {
                            top = context!!.resources.getDimensionPixelSize(R.dimen.alarm_clock_cli_list_top_margin)
                        }
                        val bottom = context!!.resources.getDimensionPixelSize(R.dimen.alarm_clock_list_item_space)
                        outRect.set(0, top, 0, bottom)
                    }
                    parent.adapter!!.itemCount - 1 -> {
                        var bottom = context!!.resources.getDimensionPixelSize(R.dimen.alarm_clock_list_bottom_margin)
                        if (DeviceUtils.isCliDisplay(context)) {
                            bottom = context!!.resources.getDimensionPixelSize(R.dimen.alarm_clock_list_item_space)
                        }
                        outRect.set(0, 0, 0, bottom)
                    }
                    else -> {
                        val bottom = context!!.resources.getDimensionPixelSize(R.dimen.alarm_clock_list_item_space)
                        outRect.set(0, 0, 0, bottom)
                    }
                }
            }
        })

        adapter!!.setOnItemLongClickListener(this)
        adapter!!.setOnItemClickListener(this)
        adapter!!.setSwitchListener(this)

        // Cleared on each rebuild and scrolled to the top so a new layout starts from the first
        // alarm.
        selectedPositions.clear()
        alarmList?.scrollToPosition(0)
    }

    /**
     * Makes sure the preloaded alarm exists, fetches the activity-scoped view model shared with
     * other fragments of the activity, and replaces any previous observer before observing alarms.
     */
    private fun initVM() {
        AlarmUtils.insertPreloadAlarm(requireContext())
        val factory = AlarmViewModel.AlarmViewModelFactory(requireActivity())
        viewModel = ViewModelProvider(requireActivity(), factory).get(AlarmViewModel::class.java)
        alarmsObserver?.let { viewModel!!.alarms.removeObserver(it) }
        alarmsObserver = Observer { list: List<Alarm> ->
            alarms.clear()
            alarms.addAll(list)
            adapter!!.expandedPosition = -1
            DebugLog.log(TAG, false, "adapter data:" + list.size)
            // setEmptyStateVisible returns its argument, so the list branch runs only for a
            // non-empty emission.
            if (!setEmptyStateVisible(list.isEmpty())) {
                // The emitted list is sorted in place by hour and minute before use, so
                // findNextAlarmIndex returns a position in sorted order and that position becomes
                // the expanded row.
                sortAlarms(list as MutableList<Alarm>)
                adapter!!.expandedPosition = findNextAlarmIndex(list)
                adapter!!.setAlarms(list)
                // In edit mode the title and select-all icon are recomputed because the number of
                // rows may have changed under the current selection.
                if (adapter!!.isEditMode) {
                    updateEditTitle(selectedCount)
                }
                notifyAdapterChanged()
            }
            // A pending scroll runs once, on the first emission after it was set, and is then
            // cleared.
            if (pendingScrollAlarmId != -1) {
                scrollToAlarmInternal(pendingScrollAlarmId)
                pendingScrollAlarmId = -1
            }
        }
        viewModel!!.alarms.observe(requireActivity(), alarmsObserver!!)
        // Called after observing on every initVM call, including layout rebuilds.
        viewModel!!.clearTemplates(requireActivity())
    }

    /**
     * True only when the activity is in multi-window mode and the UI mode type is normal; false
     * when the fragment is not attached.
     */
    private fun isSplitScreen(): Boolean {
        activity ?: return false
        val isMultiWindow = requireActivity().isInMultiWindowMode
        val configuration = resources.configuration
        val uiModeType = configuration.uiMode and Configuration.UI_MODE_TYPE_MASK
        return isMultiWindow && uiModeType == Configuration.UI_MODE_TYPE_NORMAL
    }

    /**
     * Counts adapter.selectedIds; updateDeleteEnabled reads adapter.selectedCount instead.
     */
    private val selectedCount: Int
        get() = adapter!!.selectedIds.size

    // ---------------------------
    // Broadcasts
    // ---------------------------

    private val alarmReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Several checks can match one action independently. Ticks and next-alarm refreshes only
        // redraw rows; date, time, zone and locale changes also rebuild the title text; the
        // holiday-data action shows a success toast; the create action opens the editor.
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (Intent.ACTION_TIME_TICK == action || "refresh_next_alarm_time" == action) {
                notifyAdapterChanged()
            }
            if ("com.lenovo.deskclock.LOAD_HOLIDAY_DATA_COMPLETE" == action) {
                DebugLog.d(TAG, false, "receive broadcast from calendar for download holidays data success")
                ToastUtils.showToast(context, context.getString(R.string.down_holidays_suscess), Toast.LENGTH_SHORT)
            }
            if ("deskclock.create.new" == action) {
                openNewAlarmEditor()
            }
            if (Intent.ACTION_LOCALE_CHANGED == action
                || Intent.ACTION_DATE_CHANGED == action
                || Intent.ACTION_TIMEZONE_CHANGED == action
                || Intent.ACTION_TIME_CHANGED == action
            ) {
                titleView?.text = getCurrentTimeText()
                notifyAdapterChanged()
            }
        }
    }

    private fun registerTimeReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_TIME_TICK)
        intentFilter.addAction("com.lenovo.deskclock.LOAD_HOLIDAY_DATA_COMPLETE")
        intentFilter.addAction("refresh_next_alarm_time")
        intentFilter.addAction("deskclock.create.new")
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED)
        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED)
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED)
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED)
        // Registered on the activity, so the activity must still be attached when this runs.
        requireActivity().registerReceiver(alarmReceiver, intentFilter, Context.RECEIVER_EXPORTED)
    }

    private fun unRegisterTimeReceiver() {
        // unregisterReceiver throws if the receiver is not registered; the exception is only
        // printed so destruction carries on.
        try {
            requireActivity().unregisterReceiver(alarmReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // ---------------------------
    // Editing mode & actions
    // ---------------------------

    fun setMode(mode: String) {
        this.currentMode = mode
        notifyAdapterChanged()
    }

    private fun notifyAdapterChanged() {
        adapter?.notifyDataSetChanged()
    }

    /**
     * A long press in normal mode enters edit mode with the pressed alarm as the first selection
     * and keeps it in view. In edit mode it does nothing but still reports the event as handled.
     */
    override fun onItemLongClick(position: Int): Boolean {
        val alarmId = adapter!!.getAlarmId(position)
        if (!adapter!!.isEditMode) {
            setEditMode(true)
            adapter!!.selectedIds.add(alarmId)
            updateEditTitle(selectedCount)
            alarmList!!.scrollToPosition(position)
        }
        return true
    }

    /**
     * In normal mode a tap opens the editor for that alarm with request code 2, not
     * ADD_OR_EDIT_ALARM, so the first-create power-off prompt in onActivityResult never follows an
     * edit. In edit mode a tap toggles that alarm's id in the selection.
     */
    override fun onItemClick(position: Int) {
        if (!adapter!!.isEditMode) {
            if (clickEnabled) {
                clickEnabled = false
                val i = Intent()
                i.setClass(requireActivity(), AlarmEditActivity::class.java)
                val protoTemplate = adapter!!.getAlarm(position)
                i.putExtra("selectedAlarm", protoTemplate)
                i.putExtra("selectedPositionRing", position)
                startActivityForResult(i, 2)
            }
        } else {
            val alarmId = adapter!!.getAlarmId(position)
            if (adapter!!.selectedIds.contains(alarmId)) {
                adapter!!.selectedIds.remove(alarmId)
            } else {
                adapter!!.selectedIds.add(alarmId)
            }
            updateEditTitle(selectedCount)
        }
    }

    /**
     * Refreshes the delete button, the "n selected" or "select" title, and the select-all icon,
     * then redraws rows. For example, 3 selected of 3 rows shows the fully-selected icon, and a
     * later tap in onClick clears them all.
     */
    private fun updateEditTitle(count: Int) {
        updateDeleteEnabled()
        val title = if (count > 0) {
            String.format(getString(R.string.edit_list_alarm_selected_number), count)
        } else {
            getString(R.string.edit_list_alarm_select)
        }
        editTitleView.text = title
        if (count == adapter!!.itemCount) {
            selectAllView.setImageResource(R.drawable.ic_action_bar_selected_all)
        } else {
            selectAllView.setImageResource(R.drawable.ic_action_bar_select_all)
        }
        notifyAdapterChanged()
    }

    /**
     * Replaces the selection with the id of every adapter row, so ids left from rows that no
     * longer exist are dropped.
     */
    private fun selectAll() {
        adapter!!.selectedIds.clear()
        val count = adapter!!.itemCount
        for (i in 0 until count) {
            adapter!!.selectedIds.add(adapter!!.getAlarmId(i))
        }
    }

    private fun clearSelection() {
        adapter!!.selectedIds.clear()
    }

    private fun updateDeleteEnabled() {
        val count = adapter!!.selectedCount
        deleteView.isEnabled = count > 0
    }

    /**
     * Shows the empty view and hides the list, or the reverse, then returns show so callers can
     * branch on it. The inner or external empty layout is chosen only when the layout has both:
     * external for CLI, inner otherwise.
     */
    private fun setEmptyStateVisible(show: Boolean): Boolean {
        if (show) {
            alarmEmptyView!!.visibility = View.VISIBLE
            if (externalEmptyLayout != null && innerEmptyLayout != null) {
                if (DeviceUtils.isCliDisplay(context)) {
                    externalEmptyLayout!!.visibility = View.VISIBLE
                    innerEmptyLayout!!.visibility = View.GONE
                } else {
                    innerEmptyLayout!!.visibility = View.VISIBLE
                    externalEmptyLayout!!.visibility = View.GONE
                }
            }
            listContainer.visibility = View.GONE
        } else {
            alarmEmptyView!!.visibility = View.GONE
            listContainer.visibility = View.VISIBLE
        }
        return show
    }

    private fun openNewAlarmEditor() {
        // Clearing selectedAlarm and passing position 0 marks this as a new alarm; the result
        // comes back with ADD_OR_EDIT_ALARM.
        selectedAlarm = null
        val intent = Intent()
        intent.putExtra("selectedPositionRing", 0)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.setClass(requireActivity(), AlarmEditActivity::class.java)
        startActivityForResult(intent, ADD_OR_EDIT_ALARM)
        // The slide animation is set right after starting the editor so it applies to this
        // transition.
        requireActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.in_from_top)
    }

    /**
     * Switches edit mode: overscroll is off while editing, the edit bar replaces the navigation
     * bar, and the adapter's flag follows. The selection is cleared only when leaving. The
     * remaining layout work is done by onEditModeOn or onEditModeOff.
     */
    private fun setEditMode(on: Boolean) {
        overScrollLayout.setCanOverScroll(!on)
        editBarLayout.visibility = if (on) View.VISIBLE else View.GONE
        navView!!.visibility = if (on) View.GONE else View.VISIBLE
        adapter!!.setEditMode(on)
        if (!on) adapter!!.selectedIds.clear()
        if (on) onEditModeOn() else onEditModeOff()
    }

    /**
     * Restores the normal layout. In landscape the right pane is reattached between the divider
     * and the parent end, below the navigation bar. The list returns to the top, the navigation
     * bar colour is restored, mode returns to normal and the add button comes back.
     */
    fun onEditModeOff() {
        DebugLog.d(TAG, false, "onEditModeOff ::")
        alarmList!!.invalidateItemDecorations()
        if (FeatureFlags.isLandscape(activity)) {
            if (divider != null) {
                divider!!.visibility = View.VISIBLE
                val constraintSet = ConstraintSet()
                constraintSet.clone(rootLayout)
                // Clearing first removes the edit-mode constraints before the normal ones are
                // connected.
                constraintSet.clear(R.id.right_container)
                constraintSet.connect(R.id.right_container, ConstraintSet.START, R.id.divider, ConstraintSet.END)
                constraintSet.connect(R.id.right_container, ConstraintSet.TOP, R.id.alarm_navi, ConstraintSet.BOTTOM)
                constraintSet.connect(R.id.right_container, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                constraintSet.connect(R.id.right_container, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                constraintSet.applyTo(rootLayout)
            }
        }
        alarmList!!.scrollToPosition(0)
        StatusBarUtil.setNavigationBar(activity, resources.getColor(R.color.bottomTabBar))
        SystemUiUtils.updateSystemBars(activity)
        setMode(actionNormalMode)
        showAddButton(addButtonContainer, alarmList!!, leftContainer)
    }

    /**
     * In landscape the left pane and divider are hidden, and the right pane is stretched from the
     * parent start to the parent end, below the edit bar instead of the navigation bar. Item
     * offsets are recomputed, mode becomes edit, the navigation bar colour matches the background
     * and the add button is hidden.
     */
    fun onEditModeOn() {
        DebugLog.d(TAG, false, "onEditModeOn ::")
        if (FeatureFlags.isLandscape(activity)) {
            if (leftContainer != null) {
                leftContainer!!.visibility = View.GONE
                divider!!.visibility = View.GONE
                val constraintSet = ConstraintSet()
                constraintSet.clone(rootLayout)
                constraintSet.clear(R.id.right_container)
                constraintSet.connect(
                    R.id.right_container,
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.START
                )
                constraintSet.connect(
                    R.id.right_container,
                    ConstraintSet.TOP,
                    R.id.edit_bar_layout,
                    ConstraintSet.BOTTOM
                )
                constraintSet.connect(
                    R.id.right_container,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END
                )
                constraintSet.connect(
                    R.id.right_container,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM
                )
                constraintSet.applyTo(rootLayout)
            }
        }
        alarmList!!.invalidateItemDecorations()
        setMode(actionEditMode)
        StatusBarUtil.setNavigationBar(activity, resources.getColor(R.color.bg))
        SystemUiUtils.updateSystemBars(activity)
        hideAddButton(addButtonContainer)
    }

    /**
     * The view model applies the new state, then the adapter gets the alarm's fresh instance so
     * its row shows the updated next time. The switch is re-enabled only when the update reports
     * success.
     */
    override fun onSwitchChanged(alarm: Alarm, isEnabled: Boolean, sw: SwitchMaterial) {
        val enableSuccess = viewModel!!.updateAlarmEnabled(requireActivity(), alarm, isEnabled)
        updateAlarmItem(alarm.id)
        if (enableSuccess) {
            sw.isEnabled = true
        }
    }

    // ---------------------------
    // Helpers
    // ---------------------------

    private fun scrollToAlarmInternal(alarmId: Int) {
        // Linear search by id over adapter rows; a match is scrolled to the top with no offset. If
        // the alarm is not in the list, a long toast reports it as deleted.
        val size = adapter!!.itemCount
        var targetPosition = -1
        for (i in 0 until size) {
            if (adapter!!.getSafeAlarmId(i) == alarmId) {
                targetPosition = i
                break
            }
        }
        if (targetPosition >= 0) {
            val lm = alarmList!!.layoutManager as LinearLayoutManager
            lm.scrollToPositionWithOffset(targetPosition, 0)
        } else {
            ToastUtils.showToastResource(
                requireActivity().applicationContext,
                R.string.missed_alarm_has_been_deleted,
                Toast.LENGTH_LONG
            )
        }
    }

    /**
     * Fetches the current instance for the alarm from the view model and hands it to the adapter.
     */
    private fun updateAlarmItem(alarmId: Int) {
        val instance = viewModel!!.getAlarmInstance(alarmId)
        adapter?.setAlarmInstance(instance)
    }

    private fun showDeleteDialog(ids: List<Int>?) {
        // Empty or null selections show nothing. One id uses the singular message; for example two
        // ids use the plural message formatted with 2.
        if (ids == null || ids.size == 0) return
        var msg = getString(R.string.edit_list_alarms_selected_dialog, ids.size)
        if (ids.size == 1) msg = getString(R.string.edit_list_alarm_selected_dialog)
        val listener = DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_NEGATIVE -> dialog.dismiss()
                DialogInterface.BUTTON_POSITIVE -> {
                    // The deletion finishes in the callback; the dialog is dismissed and edit mode
                    // left right after the request, without waiting for it.
                    AlarmClockHelper.deleteAlarms(activity, ids, object : AlarmClockHelper.AlarmDeleteCallback {
                        override fun onComplete() {
                            // Iterates over a copy so removing from alarms does not change the
                            // list being looped over; only ids from the dialog are removed before
                            // the redraw and toast.
                            val temp: MutableList<Alarm> = ArrayList()
                            temp.addAll(alarms)
                            for (i in temp.indices) {
                                val alarm = temp[i]
                                if (ids.contains(alarm.id)) {
                                    alarms.remove(alarm)
                                }
                            }
                            notifyAdapterChanged()
                            if (activity is DeskClock) {
                                (activity as DeskClock).onAlarmsDeleted()
                            }
                            ToastUtils.showToastResource(activity, R.string.delete_successfully, Toast.LENGTH_SHORT)
                        }
                    })
                    dialog.dismiss()
                    setEditMode(false)
                    clickEnabled = true
                }
            }
        }
        // Touching outside cancels the dialog like the negative button, leaving the selection and
        // edit mode as they were.
        val builder = AlertDialog.Builder(activity, R.style.AlarmAlertDialg).create()
        builder.setCanceledOnTouchOutside(true)
        builder.setMessage(msg)
        builder.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.edit_alarm_delete_cancel), listener)
        builder.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.edit_alarm_delete_ok), listener)
        builder.show()
    }

    /**
     * Builds the date title. Calendar.MONTH is zero-based, so it gets +1 for display but is used
     * as-is to index month names. DAY_OF_WEEK runs 1 to 7 starting at Sunday, so week - 1 indexes
     * the weekday array 0 to 6. Chinese locales format year, month, day and weekday, with a
     * separate format string for CLI and inner displays. Other locales format weekday, month name
     * and day with one shared string.
     */
    private fun getCurrentTimeText(): String {
        val calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH] + 1
        val day = calendar[Calendar.DAY_OF_MONTH]
        val week = calendar[Calendar.DAY_OF_WEEK]
        return if (DeviceUtils.isCliDisplay(requireActivity())) {
            if (TimeTextHelper.isChineseLocale) {
                val s = getString(R.string.external_current_time_text)
                String.format(s, year.toString(), month.toString(), day.toString(), resources.getStringArray(R.array.alarm_notification)[week - 1])
            } else {
                val s = getString(R.string.current_time_text_in_en)
                String.format(s, resources.getStringArray(R.array.alarm_notification)[week - 1], resources.getStringArray(R.array.days_of_week_month_pure)[calendar[Calendar.MONTH]], day.toString())
            }
        } else {
            if (TimeTextHelper.isChineseLocale) {
                val s = getString(R.string.inner_current_time_text)
                String.format(s, year.toString(), month.toString(), day.toString(), resources.getStringArray(R.array.alarm_notification)[week - 1])
            } else {
                val s = getString(R.string.current_time_text_in_en)
                String.format(s, resources.getStringArray(R.array.alarm_notification)[week - 1], resources.getStringArray(R.array.days_of_week_month_pure)[calendar[Calendar.MONTH]], day.toString())
            }
        }
    }

    // ---------------------------
    // Interactions
    // ---------------------------

    override fun onClick(v: View) {
        // Select-all works as a toggle: if every row is selected it clears them, otherwise it
        // selects all, then the title and icon are refreshed.
        val id = v.id
        if (id == R.id.iv_select_all) {
            val count = selectedCount
            val itemCount = adapter!!.itemCount
            if (count == itemCount) {
                clearSelection()
            } else {
                selectAll()
            }
            updateEditTitle(selectedCount)
        } else if (id == R.id.title_tv_cancel) {
            setEditMode(false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        DebugLog.d(TAG, false, "onActivityResult resultCode :: $resultCode")
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful editor results are handled. The power-off prompt appears once, after the
        // first creation through the add path while the power-off alarm setting is on. The
        // firstCreate flag is then written false. The list then scrolls to where the saved time
        // falls.
        if (resultCode == Activity.RESULT_OK) {
            val prefs = AlarmClockPreferences.getInstance(requireActivity())?.prefs
            // prefs is required to be non-null here, and a successful result must carry data.
            val firstCreate = prefs!!.getBoolean("firstCreate", false)
            val alarmPoweroff = prefs.getBoolean("poweroff_alarm", true)
            if (firstCreate) {
                if (requestCode == ADD_OR_EDIT_ALARM && alarmPoweroff) {
                    dialog = PowerOffDialog.showPowerOffDialog(activity) { _, _ ->
                        startActivity(Intent(activity, SettingsActivity::class.java))
                    }
                    prefs.edit().putBoolean("firstCreate", false).apply()
                }
            }
            val hour = data!!.getIntExtra("alarm_hour", 0)
            val minute = data.getIntExtra("alarm_minute", 0)
            alarmList!!.scrollToPosition(positionForTime(hour, minute))
        }
    }

    /**
     * Starts the navigation bar fully transparent and fades it in over 200 ms.
     */
    private fun animateNavIn() {
        navView!!.alpha = 0f
        ViewFadeHelper.fadeInViews(200, navView)
        attachRecyclerView(alarmList!!)
    }

    /**
     * Returns the index of the alarm whose first instance fires soonest after now, or -1 when none
     * is in the future. For example, at 10:00 with instances at 09:00, 11:00 and 10:30, the 09:00
     * one is skipped and 10:30 wins with 30 minutes against 60. Alarms without instances are
     * skipped.
     */
    private fun findNextAlarmIndex(alarms: List<Alarm>): Int {
        if (alarms.isEmpty()) return -1
        var nextAlarmIndex = -1
        var minTimeDiff = Long.MAX_VALUE
        val size = alarms.size
        for (i in 0 until size) {
            val alarmLiveData = viewModel?.getAlarmInstances(alarms[i].id)
            if (alarmLiveData.isNullOrEmpty()) continue
            val at = AlarmUtils.toCalendar(alarmLiveData[0]).time.time
            val now = System.currentTimeMillis()
            if (at > now) {
                val timeDiff = at - now
                if (minTimeDiff > timeDiff) {
                    minTimeDiff = timeDiff
                    nextAlarmIndex = i
                }
            }
        }
        return nextAlarmIndex
    }

    /**
     * Back first leaves edit mode and reports the press as consumed; in normal mode it is left to
     * the caller.
     */
    override fun consumeBackPress(): Boolean {
        return if (adapter!!.isEditMode) {
            setEditMode(false)
            true
        } else {
            false
        }
    }

    /**
     * Counts alarms at or before the given time, starting from -1. For example, with six alarms at
     * 7:00 through 12:00 on the hour and 9:00 given, three are counted, giving 2. With five alarms
     * or fewer it returns -1 without counting. It reads the alarms field, which keeps the view
     * model's delivery order.
     */
    private fun positionForTime(hour: Int, minutes: Int): Int {
        var passedCount = -1
        if (alarms.size > 5) {
            for (alarm in alarms) {
                val alarmHour = alarm.hour
                val alarmMinutes = alarm.minutes
                if (alarmHour < hour || alarmHour == hour && alarmMinutes <= minutes) {
                    passedCount++
                }
            }
        }
        return passedCount
    }

    /**
     * The parameter is the tab being left; the helper is reset before each enter animation.
     */
    fun onEnterAnimation(mSelectedTabForExit: Int) {
        DebugLog.d(TAG, false, "onEnterAnimation: ")
        if (navView != null) {
            navView!!.setBackgroundColor(resources.getColor(R.color.bg))
        }
        AlarmAnimationHelper.reset()
        AlarmAnimationHelper.startEnterAnimation(activity, mSelectedTabForExit, getContainerView(), alarmList, alarmEmptyView)
    }

    /**
     * The parameter is the tab being entered; listener, when given, is passed on to the exit
     * animation.
     */
    fun onExitAnimation(mSelectedTabForEnter: Int, listener: AnimationEndListener?) {
        DebugLog.d(TAG, false, "onExitAnimation: ")
        if (navView != null) {
            navView!!.setBackgroundColor(resources.getColor(R.color.bg))
        }
        AlarmAnimationHelper.startExitAnimation(mSelectedTabForEnter, listener, activity, getContainerView(), alarmList, alarmEmptyView)
    }

    companion object {
        // Requestcode to add an alarm
        private const val ADD_OR_EDIT_ALARM = 1
        /**
         * Stored in the companion, so the flag is shared by every instance of this fragment.
         */
        private var clickEnabled = true

        /**
         * Orders alarms by hour, then minute. The same reference compares equal, and a null sorts
         * before any alarm.
         */
        private fun compareAlarms(a1: Alarm?, a2: Alarm?): Int {
            if (a1 === a2) return 0
            if (a1 == null) return -1
            if (a2 == null) return 1
            if (a1.hour != a2.hour) return Integer.compare(a1.hour, a2.hour)
            return Integer.compare(a1.minutes, a2.minutes)
        }

        private fun sortAlarms(list: MutableList<Alarm>) {
            list.sortWith { a1, a2 -> compareAlarms(a1, a2) }
        }

        // central log tag
        private const val TAG = "AlarmClockFragment"
    }
}
