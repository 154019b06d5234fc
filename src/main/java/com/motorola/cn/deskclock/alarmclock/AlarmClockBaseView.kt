/*
 * Shows the alarm list as a ConstraintLayout that inflates a subclass-chosen layout, binds a
 * RecyclerView to an AlarmRecyclerAdapter and, for editable subclasses, wires an action bar with
 * add, settings, delete, select-all and cancel controls. Callers drive it through
 * AlarmClockListener, and the private enabled flag set by setEnabledAndRefresh gates most of those
 * callbacks, which return at once until the view is enabled. Edit mode is requested indirectly:
 * long press, cancel and a finished delete call setEditMode on the view model, while the bars and
 * adapter switch only in enterEditMode and exitEditMode. The selection lives in the adapter's
 * selectedIds, shared by click handlers, select-all, the delete dialog and the edit title.
 * attachActivity, attachFragment and bindViewModel must run before the features that read
 * mActivity, mFragment and mViewModel.
 */
package com.motorola.cn.deskclock.alarmclock

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ThemedDialog
import clock.viewmodel.AlarmViewModel
import com.google.android.material.switchmaterial.SwitchMaterial
import com.motorola.cn.deskclock.DeskClock
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.alarmclock.activity.AlarmEditActivity
import com.motorola.cn.deskclock.alarmclock.activity.SettingsActivity
import com.motorola.cn.deskclock.anim.animlogic.AlarmAnimationHelper
import com.motorola.cn.deskclock.alarmclock.database.Alarm
import com.motorola.cn.deskclock.utils.DialogHelper
import com.motorola.cn.deskclock.utils.StatusBarUtil
import com.motorola.cn.deskclock.utils.SystemUiUtils
import com.motorola.cn.deskclock.utils.TimeTextHelper
import com.motorola.cn.deskclock.utils.ToastUtil
import com.motorola.cn.deskclock.worldclock.widget.ClockPanelView
import com.motorola.cn.lib.widget.listview.SwipeRecyclerView
import prefs.AlarmClockPreferences
import java.util.Calendar

/**
 * Subclasses choose the layout and whether editing is offered; the layout must contain alarm_rv,
 * and editable layouts also need the action-bar ids looked up in init.
 */
abstract class AlarmClockBaseView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs), AlarmClockListener {
    protected var mFragment: Fragment? = null
    /**
     * Set only by setEnabledAndRefresh; while false, the listener callbacks below that check it do
     * nothing.
     */
    private var enabled = false
    protected var mActivity: Activity? = null
    protected var mViewModel: AlarmViewModel? = null
    protected var mAlarmListView: SwipeRecyclerView? = null
    protected var mAdapter: AlarmRecyclerAdapter? = null
    private var emptyView: View? = null
    private var clockPanel: ClockPanelView? = null
    private var actionBarDivider: View? = null
    protected var mAlarmAddBtn: View? = null
    private var deleteIcon: ImageView? = null
    private var commonActionLayout: View? = null
    private var editBarLayout: RelativeLayout? = null
    private var editModeTitle: TextView? = null
    private var selectAllIcon: ImageView? = null
    private var cancelButton: View? = null
    private var rightActionIcon: ImageView? = null
    private var titleView: TextView? = null

    init {
        // getLayoutRes and isEditable run here, inside the base constructor and before any
        // subclass field initializer, so subclass implementations must not read their own
        // properties.
        inflate(context, getLayoutRes(), this)
        setBackgroundResource(R.color.bg)
        mAlarmListView = findViewById(R.id.alarm_rv)
        mAlarmListView?.layoutManager = LinearLayoutManager(context)
        mAlarmListView?.addItemDecoration(ItemSpacingDecoration(context))
        // Starts with no data; rows arrive later through showAlarms.
        mAdapter = AlarmRecyclerAdapter(context, null)

        // Rows only react to taps and long presses in editable subclasses.
        if (isEditable()) {
            mAdapter?.apply {
                setOnItemLongClickListener(ItemLongClickHandler(this, this@AlarmClockBaseView))
                setOnItemClickListener(ItemClickHandler(this, context, this@AlarmClockBaseView))
            }
        }

        mAdapter?.setSwitchListener(object : AlarmRecyclerAdapter.OnSwitchChangeListener {
            override fun onSwitchChanged(alarm: Alarm, isChecked: Boolean, material: SwitchMaterial) {
                // The switch is turned back on only when the update returns true; with no bound
                // view model or a false result its enabled state is left unchanged.
                if (mViewModel?.updateAlarmEnabled(context, alarm, isChecked) == true) {
                    material.isEnabled = true
                }
            }
        })
        mAlarmListView?.adapter = mAdapter

        emptyView = findViewById(R.id.alarm_empty_view)
        clockPanel = findViewById(R.id.empty_clock_panel_view)
        actionBarDivider = findViewById(R.id.action_bar_divider_view)

        if (isEditable()) {
            mAlarmAddBtn = findViewById(R.id.alarm_add_btn_container)
            mAlarmListView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // The divider appears once the first fully visible row is past position 0,
                    // meaning row 0 is partly scrolled away; at the top, or with no fully visible
                    // row (-1), it is hidden.
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    actionBarDivider?.visibility =
                        if (layoutManager.findFirstCompletelyVisibleItemPosition() > 0) View.VISIBLE else View.GONE
                }
            })

            mAlarmAddBtn?.setOnClickListener { v -> handleAddClick(context, this@AlarmClockBaseView, v) }
            deleteIcon = findViewById(R.id.iv_delete)
            deleteIcon?.setOnClickListener { v -> handleDeleteClick(this@AlarmClockBaseView, v) }
            commonActionLayout = findViewById(R.id.common_action_layout)
            editBarLayout = findViewById(R.id.edit_bar_layout)
            editModeTitle = findViewById(R.id.title_edit_mode_title)
            selectAllIcon = findViewById(R.id.iv_select_all)
            cancelButton = findViewById(R.id.title_tv_cancel)
            cancelButton?.setOnClickListener { v -> handleCancelClick(this@AlarmClockBaseView, v) }
            selectAllIcon?.setOnClickListener { v -> handleSelectAllClick(this@AlarmClockBaseView, v) }
            rightActionIcon = findViewById(R.id.custom_action_right)
            rightActionIcon?.setImageResource(R.drawable.ab_setting_drawable)
            rightActionIcon?.visibility = View.VISIBLE
            rightActionIcon?.setOnClickListener { openSettings(context, it) }
            titleView = findViewById(R.id.custom_title)
            titleView?.visibility = View.VISIBLE
            // The title starts as today's date and is rebuilt by refreshTitle.
            titleView?.text = buildCurrentTimeText()
        }
    }

    protected abstract fun getLayoutRes(): Int
    protected abstract fun isEditable(): Boolean

    /**
     * Calendar.MONTH is zero-based, so it is shifted by one for the Chinese text and used directly
     * as an index into the month-name array; DAY_OF_WEEK runs 1 (Sunday) to 7, so a Wednesday
     * gives 4 and reads index 3 of the weekday array, which needs seven entries starting with
     * Sunday.
     */
    private fun buildCurrentTimeText(): String {
        val calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]
        val weekDay = calendar[Calendar.DAY_OF_WEEK]

        return if (TimeTextHelper.isChineseLocale()) {
            String.format(
                context.getString(R.string.inner_current_time_text),
                year.toString(),
                (month + 1).toString(),
                day.toString(),
                resources.getStringArray(R.array.alarm_notification)[weekDay - 1]
            )
        } else {
            String.format(
                context.getString(R.string.current_time_text_in_en),
                resources.getStringArray(R.array.alarm_notification)[weekDay - 1],
                resources.getStringArray(R.array.days_of_week_month_pure)[month],
                day.toString()
            )
        }
    }

    open fun setViewModel(viewModel: AlarmViewModel) {
        this.mViewModel = viewModel
    }

    open fun isLandscape(): Boolean = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /**
     * Both parameters are ignored; outside edit mode nothing happens, and in edit mode the title
     * and select-all icon are recomputed against the adapter's current item count and all rows are
     * rebound.
     */
    open fun refreshSelection(alarms: List<Alarm>, nextAlarmPos: Int) {
        mAdapter?.let { currentAdapter ->
            if (currentAdapter.getEditMode()) {
                updateEditTitle(currentAdapter.selectedIds.size)
                currentAdapter.notifyDataSetChanged()
            }
        }
    }

    open fun refreshTitle() {
        titleView?.text = buildCurrentTimeText()
    }

    /**
     * Decorations are invalidated so item offsets are measured again for the new mode; the list
     * and adapter must already exist, and mActivity may still be null when passed to
     * setNavigationBar.
     */
    open fun enterEditMode() {
        editBarLayout?.visibility = View.VISIBLE
        commonActionLayout?.visibility = View.GONE
        mAlarmListView!!.invalidateItemDecorations()
        StatusBarUtil.setNavigationBar(mActivity, resources.getColor(R.color.bg))
        mAdapter!!.setEditMode(true)
    }

    /**
     * Scrolls back to the top, which is why the divider is hidden unconditionally; the selection
     * itself is not cleared here, onEditModeExit does that first.
     */
    open fun exitEditMode() {
        editBarLayout?.visibility = View.GONE
        commonActionLayout?.visibility = View.VISIBLE
        mAlarmListView!!.invalidateItemDecorations()
        mAlarmListView!!.scrollToPosition(0)
        StatusBarUtil.setNavigationBar(mActivity, resources.getColor(R.color.bottomTabBar))
        mAdapter!!.setEditMode(false)
        actionBarDivider?.visibility = View.GONE
    }

    override fun onEditModeEnter() {
        if (!enabled) return
        enterEditMode()
    }

    override fun onEditModeExit() {
        if (!enabled) return
        // Cleared before exitEditMode so the rows rebound on leaving edit mode show nothing
        // selected.
        mAdapter?.selectedIds?.clear()
        exitEditMode()
    }

    override fun scrollToNextAlarm(hourOfDay: Int, minute: Int) {
        if (!enabled) return

        val alarms = mAdapter?.getAlarms()
        var nextAlarmIndex = -1

        // Only long lists are scrolled, to the last alarm at or before the given time
        if (alarms != null && alarms.size > 5) {
            // The counter starts at -1 and rises once per alarm at or before the time, so 3
            // matches in a list of 7 give index 2; this equals the last such row only when the
            // adapter's list is ordered by time.
            for (alarm in alarms) {
                if (alarm.hour < hourOfDay || alarm.hour == hourOfDay && alarm.minutes <= minute) {
                    nextAlarmIndex++
                }
            }
        }

        if (nextAlarmIndex > -1) {
            mAlarmListView?.scrollToPosition(nextAlarmIndex)
        }
    }

    /**
     * The expanded position is set before the new list is handed over, and refreshSelection
     * follows so an open edit title compares against the new item count.
     */
    override fun showAlarms(alarms: List<Alarm>, nextAlarmPos: Int) {
        if (!enabled) return

        mAlarmListView?.visibility = View.VISIBLE
        emptyView?.visibility = View.GONE
        mAdapter!!.setExpandedPosition(nextAlarmPos)
        mAdapter!!.setAlarms(alarms)
        refreshSelection(alarms, nextAlarmPos)
    }

    override fun showEmptyView() {
        if (!enabled) return

        emptyView?.visibility = View.VISIBLE
        mAlarmListView?.visibility = View.GONE
    }

    override fun scrollToAlarmId(alarmId: Int) {
        if (!enabled) return

        // Posting defers the search until the list's already queued work, such as layout after a
        // preceding showAlarms, has run.
        mAlarmListView?.let { listView ->
            listView.post {
                scrollToAlarmPosition(this@AlarmClockBaseView, alarmId)
            }
        }
    }

    override fun onTitleUpdate() {
        if (!enabled) return
        refreshTitle()
    }

    override fun notifyAdapterChanged() {
        if (!enabled) return
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * The flag is stored first because showAlarms, scrollToAlarmId and the edit-mode callbacks
     * called below return early while it is false; disabling also hides the view.
     */
    override fun setEnabledAndRefresh(enabled: Boolean, refresh: Boolean) {
        this.enabled = enabled
        visibility = if (enabled) View.VISIBLE else View.GONE

        if (enabled && refresh) {
            mViewModel?.let { currentViewModel ->
                val alarms = currentViewModel.alarms.value ?: emptyList()
                if (alarms.isNotEmpty()) {
                    currentViewModel.sortAlarms(alarms)
                    showAlarms(alarms, currentViewModel.findNextAlarmIndex(alarms))

                    mActivity?.let { hostActivity ->
                        val targetAlarmId = hostActivity.intent.getIntExtra("deskclock.scroll.to.alarm", -1)
                        if (targetAlarmId != -1) {
                            scrollToAlarmId(targetAlarmId)
                        }

                        hostActivity.intent.removeExtra("deskclock.scroll.to.alarm")
                    }
                } else {
                    showEmptyView()
                }

                // Edit mode is re-applied from the view model's state, and leaving it also clears
                // any stale selection.
                if (currentViewModel.editModeState.value == true) {
                    onEditModeEnter()
                } else {
                    onEditModeExit()
                }
            }

            // The title is refreshed whenever an enabled refresh is requested, even with no view
            // model bound.
            onTitleUpdate()
        }
    }

    /**
     * Only asks the empty-state clock panel to update its time zone.
     */
    override fun stopClockPanel() {
        clockPanel?.updateTimeZone()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (!enabled) return

        if (isVisibleToUser) {
            mActivity?.let { hostActivity ->
                SystemUiUtils.updateSystemBars(hostActivity)
                val displayMode =
                    (hostActivity as? DeskClock)?.viewModel?.displayMode!!
                AlarmAnimationHelper.reset()
                AlarmAnimationHelper.startAnimation(context, displayMode, null, mAlarmListView, emptyView)
            }
        }
    }

    override fun bindViewModel(viewModel: ViewModel?) {
        // Any argument that is not an AlarmViewModel, including null, fails this cast.
        setViewModel(viewModel as AlarmViewModel)
    }

    override fun attachActivity(activity: Activity) {
        this.mActivity = activity
    }

    override fun attachFragment(fragment: Fragment) {
        this.mFragment = fragment
    }

    /**
     * These lifecycle callbacks do nothing here and remain overridable by subclasses.
     */
    override fun onDestroy() {
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

    override fun onStop() {
    }

    companion object {
        private fun handleAddClick(context: Context, view: AlarmClockBaseView, v: View) {
            // A null preference store is treated as not basic-only, so the editor opens directly;
            // in basic-only mode the permission dialog must be accepted first.
            val prefs = AlarmClockPreferences.getInstance(context)
            if (prefs != null && prefs.isBasicOnly) {
                DialogHelper.showPermissionDialog(context, ConfirmAddListener(context, view))
            } else {
                view.openNewAlarm()
            }
        }

        private fun handleDeleteClick(view: AlarmClockBaseView, v: View) {
            val currentAdapter = view.mAdapter
            // With nothing selected the tap is ignored; the dialog receives the list from
            // copySelectedIds rather than the live set.
            if (currentAdapter != null && currentAdapter.selectedIds.size > 0) {
                view.showDeleteDialog(currentAdapter.copySelectedIds())
            }
        }

        private fun handleCancelClick(view: AlarmClockBaseView, v: View) {
            // The bar is not hidden here; that follows through the view model's edit-mode
            // handling.
            view.mViewModel?.setEditMode(false)
        }

        private fun handleSelectAllClick(view: AlarmClockBaseView, v: View) {
            view.mAdapter?.let { currentAdapter ->
                if (currentAdapter.selectedIds.size == currentAdapter.itemCount) {
                    view.clearSelection()
                } else {
                    view.selectAll()
                }
                view.updateEditTitle(currentAdapter.selectedIds.size)
                currentAdapter.notifyDataSetChanged()
            }
        }

        private fun openSettings(context: Context, view: View) {
            SettingsActivity.start(context)
        }

        private fun scrollToAlarmPosition(view: AlarmClockBaseView, alarmId: Int) {
            var position = -1
            // Linear search by id; getSafeAlarmId is used for each position in turn and the first
            // match wins.
            for (i in 0 until view.mAdapter!!.itemCount) {
                if (view.mAdapter!!.getSafeAlarmId(i) == alarmId) {
                    position = i
                    break
                }
            }
            if (position >= 0) {
                (view.mAlarmListView!!.layoutManager as LinearLayoutManager?)!!.scrollToPositionWithOffset(position, 0)
            } else {
                // An id not present in the list is reported to the user as a deleted alarm.
                ToastUtil.showToastResource(view.context, R.string.missed_alarm_has_been_deleted, Toast.LENGTH_LONG)
            }
        }

        private fun onDeleteConfirmed(view: AlarmClockBaseView, selectedIds: List<Int>, dialog: DialogInterface, which: Int) {
            when (which) {
                // The dialog is dismissed right away while deletion runs asynchronously; edit mode
                // is only left once onComplete fires.
                DialogInterface.BUTTON_POSITIVE -> {
                    AlarmClockHelper.asyncDeleteAlarms(view.context, selectedIds, object : AlarmClockHelper.DeleteListener {
                        override fun onComplete() {
                            view.mViewModel?.setEditMode(false)
                        }
                    })
                    dialog.dismiss()
                }
                // Any other button value is ignored.
                DialogInterface.BUTTON_NEGATIVE -> dialog.dismiss()
            }
        }
    }

    class ItemSpacingDecoration(private val context: Context) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (parent.adapter == null || parent.layoutManager == null) return

            // The when branches are checked in order, so a one-row list takes the first branch and
            // gets the top margin and item gap but never the bottom margin.
            val position = parent.layoutManager!!.getPosition(view)
            when (position) {
                0 -> {
                    outRect.set(
                        0,
                        context.resources.getDimensionPixelSize(R.dimen.alarm_clock_list_top_margin),
                        0,
                        context.resources.getDimensionPixelSize(R.dimen.alarm_clock_list_item_space)
                    )
                }

                parent.adapter!!.itemCount - 1 -> {
                    outRect.set(
                        0,
                        0,
                        0,
                        context.resources.getDimensionPixelSize(R.dimen.alarm_clock_list_bottom_margin)
                    )
                }

                else -> {
                    outRect.set(
                        0,
                        0,
                        0,
                        context.resources.getDimensionPixelSize(R.dimen.alarm_clock_list_item_space)
                    )
                }
            }
        }
    }

    /**
     * Accepting clears isBasicOnly, so later adds and edits skip the permission dialog; declining
     * does nothing.
     */
    class ConfirmAddListener(private val context: Context, private val view: AlarmClockBaseView) : DialogHelper.DialogCallback {
        override fun onAccept(which: Int) {
            val prefs = AlarmClockPreferences.getInstance(context)
            if (prefs != null) {
                prefs.isBasicOnly = false
            }

            view.openNewAlarm()
        }

        override fun onDecline() {
        }
    }

    class ItemClickHandler(private val adapter: AlarmRecyclerAdapter, private val context: Context, private val view: AlarmClockBaseView) : AlarmRecyclerAdapter.OnItemClickListener {
        override fun onItemClick(position: Int) {
            // Outside edit mode a tap opens the editor behind the same basic-only gate as adding;
            // in edit mode it toggles the row's alarm id in the selection.
            if (!adapter.getEditMode()) {
                val prefs = AlarmClockPreferences.getInstance(context)
                if (prefs != null && prefs.isBasicOnly) {
                    DialogHelper.showPermissionDialog(context, ConfirmEditListener(context, view, position))
                } else {
                    view.openAlarmEdit(position)
                }
            } else {
                val alarmId = adapter.getAlarmId(position)
                if (adapter.selectedIds.contains(alarmId)) {
                    adapter.selectedIds.remove(alarmId)
                } else {
                    adapter.selectedIds.add(alarmId)
                }
                view.updateEditTitle(adapter.selectedCount)
                // A payload is passed so only that row is partially rebound instead of fully
                // redrawn.
                adapter.notifyItemChanged(position, "")
            }
        }

        /**
         * Holds the position tapped when the dialog was shown and opens that position once
         * accepted.
         */
        class ConfirmEditListener(private val context: Context, private val view: AlarmClockBaseView, private val position: Int) : DialogHelper.DialogCallback {
            override fun onAccept(which: Int) {
                val prefs = AlarmClockPreferences.getInstance(context)
                if (prefs != null) {
                    prefs.isBasicOnly = false
                }

                view.openAlarmEdit(position)
            }

            override fun onDecline() {
            }
        }
    }

    class ItemLongClickHandler(private val adapter: AlarmRecyclerAdapter, private val view: AlarmClockBaseView) : AlarmRecyclerAdapter.OnItemLongClickListener {
        override fun onItemLongClick(position: Int): Boolean {
            // A long press outside edit mode selects the pressed row and requests edit mode; in
            // edit mode it does nothing, yet the event is always reported as consumed.
            if (!adapter.getEditMode()) {
                val alarmId = adapter.getAlarmId(position)
                adapter.selectedIds.add(alarmId)
                view.updateEditTitle(adapter.selectedCount)
                view.mAdapter?.notifyDataSetChanged()
                view.mAlarmListView!!.scrollToPosition(position)
                // The divider check is posted so it runs after the scroll to the pressed row has
                // been laid out.
                view.mAlarmListView!!.post {
                    updateScrollState(view)
                }
                view.mViewModel?.setEditMode(true)
            }
            return true
        }

        companion object {
            private fun updateScrollState(view: AlarmClockBaseView) {
                // Same divider rule as the scroll listener in init: visible only when row 0 is not
                // the first fully visible row.
                val layoutManager = view.mAlarmListView?.layoutManager as LinearLayoutManager
                view.actionBarDivider?.visibility =
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() > 0) View.VISIBLE else View.GONE
            }
        }
    }

    protected fun openNewAlarm() {
        // Nothing happens until a fragment is attached; request code 1 marks a new alarm, while
        // edits use 2, and the slide transition is applied to the fragment's activity.
        mFragment?.let { currentFragment ->
            val intent = Intent()
            intent.putExtra("selectedPositionRing", 0)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.setClass(context, AlarmEditActivity::class.java)
            currentFragment.startActivityForResult(intent, 1)
            currentFragment.requireActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.in_from_top)
        }
    }

    private fun selectAll() {
        // Clearing first and then adding the id of each row leaves exactly the current rows
        // selected.
        mAdapter!!.selectedIds.clear()
        for (i in 0 until mAdapter!!.itemCount) {
            mAdapter!!.selectedIds.add(mAdapter!!.getAlarmId(i))
        }
    }

    private fun updateDeleteEnabled() {
        val size = mAdapter!!.selectedCount
        // Delete is available only while at least one alarm is selected, based on the adapter's
        // selectedCount rather than the size argument.
        deleteIcon?.isEnabled = size > 0
    }

    /**
     * The size argument drives the title text; the select-all icon shows as fully selected when
     * size equals the item count, which includes an empty list with nothing selected.
     */
    private fun updateEditTitle(size: Int) {
        updateDeleteEnabled()
        val title = if (size > 0) {
            String.format(context.getString(R.string.edit_list_alarm_selected_number), size)
        } else {
            context.getString(R.string.edit_list_alarm_select)
        }
        editModeTitle?.text = title

        if (size == mAdapter!!.itemCount) {
            selectAllIcon?.setImageResource(R.drawable.ic_action_bar_selected_all)
        } else {
            selectAllIcon?.setImageResource(R.drawable.ic_action_bar_select_all)
        }
    }

    private fun clearSelection() {
        mAdapter!!.selectedIds.clear()
    }

    private fun showDeleteDialog(selectedIds: List<Int>?) {
        // A null or empty list shows no dialog.
        if (selectedIds.isNullOrEmpty()) return

        val title = if (selectedIds.size == 1) {
            context.getString(R.string.edit_list_alarm_selected_dialog)
        } else {
            context.getString(R.string.edit_list_alarms_selected_dialog, selectedIds.size)
        }
        // One listener serves both buttons and onDeleteConfirmed tells them apart by the button
        // value.
        val clickListener = DialogInterface.OnClickListener { dialog, which ->
            onDeleteConfirmed(this@AlarmClockBaseView, selectedIds, dialog, which)
        }

        val builder = ThemedDialog.Builder(context, com.motorola.myui.R.style.Theme_Motorola_DynamicColors_DayNight_Dialog_Alert)
            .setTitle(title)
            .setNegativeButton(context.getString(R.string.edit_alarm_delete_cancel), clickListener)
            .setPositiveButton(context.getString(R.string.edit_alarm_delete_ok), clickListener)
        val dialog = builder.create()
        // Touching outside cancels the dialog without deleting anything.
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    private fun openAlarmEdit(position: Int) {
        val intent = Intent()
        intent.setClass(context, AlarmEditActivity::class.java)
        // The editor receives both the alarm and its list position, and request code 2 separates
        // edits from new alarms; without an attached fragment nothing is launched.
        intent.putExtra("selectedAlarm", mAdapter!!.getAlarm(position))
        intent.putExtra("selectedPositionRing", position)
        mFragment?.startActivityForResult(intent, 2)
    }
}
