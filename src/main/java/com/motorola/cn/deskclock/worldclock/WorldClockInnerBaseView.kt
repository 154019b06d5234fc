/*
 * Base list screen for world clocks: it shows the chosen cities in a swipeable RecyclerView, or an
 * empty view, and runs a multi-select edit mode for deleting them. A long press selects an item
 * and sets the view model's editMode to true. Taps then toggle positions in the adapter's
 * selectedPositions set. That set is the shared selection state read by the title, the select-all
 * icon, the delete button and the delete dialog. onEditEnter and onEditExit swap the normal action
 * bar for the edit bar and hide or show the activity's navigation layout and the add button
 * through two AnimatorSets, each of which ends the other if it is still running.
 */
package com.motorola.cn.deskclock.worldclock

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.dialog.ThemedDialog

import com.motorola.cn.deskclock.DeskClock
import com.motorola.cn.deskclock.DeskClockViewModel
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.data.CityObj
import com.motorola.cn.deskclock.anim.animlogic.WorldClockAnimLogic
import com.motorola.cn.deskclock.utils.StatusBarUtil
import com.motorola.cn.lib.widget.listview.SwipeRecyclerView
import com.motorola.myui.R.style

import logging.Logger

abstract class WorldClockInnerBaseView : WorldClockBaseView {
    // 编辑状态下与选择相关的komponent
    private var editModeTitle: TextView? = null
    private var selectAllButton: ImageView? = null
    private var cancelButton: View? = null
    private var deleteButton: ImageView? = null
    protected var mEmptyView: View? = null
    private var recyclerView: SwipeRecyclerView? = null
    protected var mClockListAdapter: SelectionAdapter? = null

    /**
     * Looked up by a property initializer, which runs after the superclass constructor and before
     * the constructor body below, so the layout has to be in place by then; the constructor makes
     * a click on it open the city chooser.
     */
    private var addButtonContainer: View? = findViewById(R.id.clock_add_btn_container)
    private var commonActionLayout: View? = null
    private var editBarLayout: RelativeLayout? = null
    private var orderButton: ImageView? = null
    private var actionBarDivider: View? = null


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addButtonContainer?.setOnClickListener { view: View? -> openCitiesChooser(view) }

        commonActionLayout = findViewById(R.id.common_action_layout)
        editBarLayout = findViewById<View>(R.id.edit_bar_layout) as RelativeLayout
        editModeTitle = findViewById<View>(R.id.title_edit_mode_title) as TextView
        selectAllButton = findViewById<View>(R.id.iv_select_all) as ImageView
        selectAllButton!!.setOnClickListener { view: View -> toggleSelectAll(view) }
        cancelButton = findViewById(R.id.title_tv_cancel)
        cancelButton?.setOnClickListener { view: View -> exitEditMode(view) }
        // The generic right-side action slot becomes the ordering button: its icon is replaced and
        // it is forced visible before the click handler is attached.
        orderButton = (findViewById<View>(R.id.custom_action_right) as ImageView).apply {
            this.setImageResource(R.drawable.ic_order)
            this.visibility = VISIBLE
            this.setOnClickListener { view: View -> openCitiesOrder(view) }
        }

        deleteButton = findViewById<View>(R.id.iv_delete) as ImageView
        deleteButton!!.setOnClickListener { view: View -> onDeleteClick(view) }

        mEmptyView = findViewById(R.id.clock_empty_view)

        // The adapter starts empty and outside edit mode; loadCities later supplies the list and
        // the city map.
        mClockListAdapter = SelectionAdapter(context, ArrayList(), HashMap(), false)
        mClockListAdapter?.setOnItemLongClickListener(object : SelectionAdapter.OnItemLongClickListener {
            override fun onItemLongClick(position: Int): Boolean {
                // A long press only acts outside edit mode. It preselects the pressed position,
                // refreshes the title and delete button, sets the view model's editMode to true
                // and hides the add button. Inside edit mode it changes nothing but still returns
                // true.
                if (!mClockListAdapter!!.isEditMode()) {
                    mClockListAdapter!!.selectedPositions.add(position)
                    updateSelectionTitle(mClockListAdapter!!.selectedPositions.size)
                    mClockListAdapter!!.notifyDataSetChanged()
                    recyclerView?.scrollToPosition(position)
                    mViewModel?.editMode?.apply {
                        value = true
                    }
                    addButtonContainer?.visibility = GONE
                    // Posted so that the divider check runs after the list has handled the scroll
                    // request.
                    recyclerView?.post { this.updateEmptyViewVisibility() }
                }
                return true
            }

            private fun updateEmptyViewVisibility() {
                // The divider shows only when the first fully visible item is past position 0. For
                // example, after scrolling so that item 2 is the first full row it is shown; at
                // the top, where that position is 0, it is hidden.
                val layoutManager = recyclerView?.layoutManager as LinearLayoutManager?
                actionBarDivider?.visibility = if (layoutManager!!.findFirstCompletelyVisibleItemPosition() > 0) VISIBLE else GONE
            }
        })

        mClockListAdapter?.setOnItemClickListener(object : SelectionAdapter.OnItemClickListener{
            override fun onItemClick(position: Int) {
                // Taps only matter in edit mode, where they toggle the position in the shared
                // selection set. For example, selection {1,3} and a tap on 3 leaves {1}, and the
                // title shows a count of 1.
                if (mClockListAdapter!!.isEditMode()) {
                    val selectedPositions = mClockListAdapter!!.selectedPositions
                    if (selectedPositions.contains(position)) {
                        selectedPositions.remove(position)
                    } else {
                        selectedPositions.add(position)
                    }
                    updateSelectionTitle(selectedPositions.size)
                    // Only the tapped row is refreshed, and a payload is handed to the adapter's
                    // bind.
                    mClockListAdapter?.notifyItemChanged(position, "")
                }
            }

        })

        actionBarDivider = findViewById(R.id.action_bar_divider_view)

        recyclerView = findViewById<SwipeRecyclerView?>(R.id.world_clock_rv).apply {
            this?.layoutManager = LinearLayoutManager(context)
            this?.adapter = mClockListAdapter

            this?.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    // No offsets are set until the list has both an adapter and a layout manager.
                    if (parent.adapter == null || parent.layoutManager == null) {
                        return
                    }
                    // Spacing is set as (left, top, right, bottom). Header rows get none. The
                    // first row after the headers gets dp_20 on top plus the normal item space
                    // below. The last row gets the larger bottom margin, and every other row gets
                    // the item space below. With headerCount 1, position 1 is the first row. A row
                    // that is both first and last takes the first-row branch.
                    val pos = parent.layoutManager!!.getPosition(view)
                    // 跳过 header item 的处理
                    if (mClockListAdapter!!.isHeaderPosition(pos)) return

                    // 第一个需要多一些顶部的间距
                    if (pos == mClockListAdapter!!.headerCount) outRect[0, context.resources.getDimensionPixelSize(R.dimen.dp_20), 0] = context.resources.getDimensionPixelSize(R.dimen.alarm_clock_list_item_space)
                    else // 最后一个需多一些底部的间距
                        if (pos == parent.adapter!!.itemCount - 1)
                            outRect[0, 0, 0] = context.resources.getDimensionPixelSize(R.dimen.alarm_clock_list_bottom_margin)
                        else
                            outRect[0, 0, 0] = context.resources.getDimensionPixelSize(R.dimen.alarm_clock_list_item_space)
                }
            })

            this?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // The divider is recomputed on every scroll with the same rule as after a long
                    // press: visible only when the first fully visible position is greater than 0.
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                    this@WorldClockInnerBaseView.actionBarDivider?.visibility = if (layoutManager!!.findFirstCompletelyVisibleItemPosition() > 0) VISIBLE else GONE
                }
            })
        }


    }

    /**
     * Shows the list and hides the empty view before passing the data to the adapter; onEmpty does
     * the reverse.
     */
    override fun loadCities(list: ArrayList<CityObj>, citiesDb: Map<String, CityObj>) {
        mEmptyView?.visibility = GONE
        recyclerView?.visibility = VISIBLE
        mClockListAdapter?.setCities(list, citiesDb)
    }

    /**
     * Swaps the normal action bar for the edit bar and invalidates the item decorations so their
     * offsets are computed again. It then recolours the navigation bar, puts the adapter in edit
     * mode and hides the tabs and add button.
     */
    override fun onEditEnter() {
        editBarLayout?.visibility = VISIBLE
        commonActionLayout?.visibility = GONE
        recyclerView!!.invalidateItemDecorations()
        StatusBarUtil.setNavigationBar(mActivity, resources.getColor(R.color.bg))
        mClockListAdapter!!.setEditMode(true)
        hideTabsAndAddButton()
    }

    /**
     * Mirrors onEditEnter. The selection is cleared before edit mode is turned off, so the next
     * session starts with nothing selected. The list returns to the top, so the divider is hidden
     * to match.
     */
    override fun onEditExit() {
        editBarLayout?.visibility = GONE
        commonActionLayout?.visibility = VISIBLE
        recyclerView!!.invalidateItemDecorations()
        recyclerView!!.scrollToPosition(0)
        StatusBarUtil.setNavigationBar(mActivity, resources.getColor(R.color.bottomTabBar))
        mClockListAdapter!!.selectedPositions.clear()
        mClockListAdapter!!.setEditMode(false)
        showTabsAndAddButton()
        actionBarDivider?.visibility = GONE
    }

    /**
     * Rebinds every row when the view is hidden.
     */
    override fun onHidden() {
        mClockListAdapter?.apply {
            this.notifyDataSetChanged()
        }
    }

    override fun onEmpty() {
        mEmptyView?.visibility = VISIBLE
        recyclerView?.visibility = GONE
    }

    /**
     * 更新选择状态下的文案展示
     * @param selectCount selectCount
     */
    private fun updateSelectionTitle(selectCount: Int) {
        // The delete button state is refreshed first, from the same selection set. The title is a
        // formatted count, or the plain select prompt when nothing is selected; for example, 2
        // selected gives the count string filled with 2. The select-all icon shows its selected
        // form only when the count equals the adapter's item count.
        updateDeleteButtonState()
        val title: String = if (selectCount > 0) {
            val format: String = context.getString(R.string.edit_list_alarm_selected_number)
            String.format(format, selectCount)
        } else {
            context.getString(R.string.edit_list_alarm_select)
        }
        editModeTitle!!.text = title
        if (selectCount == mClockListAdapter!!.itemCount) {
            selectAllButton!!.setImageResource(R.drawable.ic_action_bar_selected_all)
        } else {
            selectAllButton!!.setImageResource(R.drawable.ic_action_bar_select_all)
        }
    }

    /**
     * 全选
     */
    private fun selectAll() {
        // Clears the set and refills it with every adapter position from 0 to itemCount - 1, so 4
        // items give {0,1,2,3}; the caller refreshes the title and the list.
        val selectedPositions = mClockListAdapter!!.selectedPositions
        selectedPositions.clear()
        val size = mClockListAdapter!!.itemCount
        for (i in 0..<size) {
            selectedPositions.add(i)
        }
    }


    /**
     * 取消所有选择
     */
    private fun clearSelection() {
        // Empties the shared set; toggleSelectAll refreshes the title and the list afterwards.
        val selectedPositions = mClockListAdapter!!.selectedPositions
        selectedPositions.clear()
    }

    /**
     * 根据选中项更新删除按钮的可用状态
     */
    private fun updateDeleteButtonState() {
        // Delete is enabled only with at least one selection; with an empty set it is disabled.
        val selectedCount = mClockListAdapter!!.selectedPositions.size
        deleteButton?.isEnabled = selectedCount > 0
    }

    /**
     * 显示删除确认对话框
     */
    private fun showDeleteConfirmDialog(cities: List<String?>?) {
        // A one-city list uses the singular text. Otherwise the message is formatted with the
        // number of selected positions, not the size of the cities list. Confirming passes the ids
        // to the view model's deleteCities and closes the dialog; cancelling only closes it.
        var message: String = ""
        if (cities?.size == 1) {
            message = context.getString(R.string.delete_world_clock_confirm_tips_one)
        } else {
            val format = context.getString(R.string.delete_world_clock_confirm_tips)
            var selectedPositionSize = mClockListAdapter?.selectedPositions?.size
            message = String.format(format, selectedPositionSize)
        }
        ThemedDialog.Builder(
            context,
            style.Theme_Motorola_DynamicColors_DayNight_Dialog_Alert
        )
            .setTitle(message)
            .setCancelable(false)
            .setPositiveButton(R.string.edit_alarm_delete_ok) { dialog: DialogInterface?, which: Int ->
                mViewModel?.deleteCities(cities)
                dialog?.dismiss()
            }
            .setNegativeButton(R.string.edit_alarm_delete_cancel) { dialog: DialogInterface, which: Int -> dialog.dismiss() }
            .create().show()
    }

    private fun openCitiesChooser(view: View?) {
        // Opens the city chooser and applies a slide-in transition on the host activity when there
        // is one.
        context.startActivity(Intent(context, CitiesChoseActivity::class.java))
        mActivity?.overridePendingTransition(R.anim.in_from_bottom, R.anim.in_from_top)
    }

    private fun hideTabsAndAddButton() {
        // A running show animation is ended first, so it jumps to its final values instead of
        // running against this one on the same properties.
        if (showAnimatorSet != null && showAnimatorSet!!.isRunning) {
            Logger.log(TAG, "showTabsAndAddButton :: End hide animator set now!!!")
            showAnimatorSet!!.end()
        }
        var navigationLayout: View? = null
        // Nothing is hidden unless the host is a DeskClock with a navigation layout.
        if (mActivity is DeskClock) {
            val deskClock = mActivity as DeskClock
            navigationLayout = deskClock.navigationLayout
        }
        if (navigationLayout == null) {
            return
        }

        hideAnimatorSet = AnimatorSet()
        Logger.log(TAG, "hideTabsAndAddBtn :: tran_y = " + navigationLayout.translationY)
        // Both views slide down by their measured height, and the add button fades to 0 alpha. A
        // duration of 0 makes the set finish at once, after which HideAnimatorListener sets both
        // views GONE.
        val navigationAnimator = ObjectAnimator.ofFloat(navigationLayout, View.TRANSLATION_Y, 0f, navigationLayout.measuredHeight.toFloat())
        val addButtonAnimator = ObjectAnimator.ofFloat(addButtonContainer!!, View.TRANSLATION_Y, 0f, addButtonContainer!!.measuredHeight.toFloat())
        val addBtnAlphaAnimator = ObjectAnimator.ofFloat(addButtonContainer!!, View.ALPHA, 1f, 0f)
        hideAnimatorSet!!.play(navigationAnimator).with(addButtonAnimator).with(addBtnAlphaAnimator)
        hideAnimatorSet!!.duration = 0
        hideAnimatorSet!!.setInterpolator(AccelerateDecelerateInterpolator())
        hideAnimatorSet!!.addListener(HideAnimatorListener(navigationLayout, this))
        hideAnimatorSet!!.start()
    }


    private fun showTabsAndAddButton() {
        // Ending a running hide first runs HideAnimatorListener, which leaves both views GONE
        // before they are shown again.
        if (hideAnimatorSet != null && hideAnimatorSet!!.isRunning) {
            Logger.log(TAG, "showTabsAndAddButton :: End hide animator set now!!!")
            hideAnimatorSet!!.end()
        }

        var navigationLayout: View? = null
        if (mActivity is DeskClock) {
            val deskClock = mActivity as DeskClock
            navigationLayout = deskClock.navigationLayout
        }
        if (navigationLayout == null) {
            return
        }

        showAnimatorSet = AnimatorSet()
        // Starts from the current translations rather than fixed values, so a view left part way
        // moves back to 0 from where it is, over 200 ms, while alpha goes from 0 to 1.
        val navigationAnimator = ObjectAnimator.ofFloat(navigationLayout, View.TRANSLATION_Y, navigationLayout.translationY, 0f)
        val addButtonAnimator = ObjectAnimator.ofFloat(addButtonContainer!!, View.TRANSLATION_Y, addButtonContainer!!.translationY, 0f)
        val addBtnAlphaAnimator = ObjectAnimator.ofFloat(addButtonContainer!!, View.ALPHA, 0f, 1f)
        showAnimatorSet!!.play(navigationAnimator).with(addButtonAnimator).with(addBtnAlphaAnimator)
        showAnimatorSet!!.duration = 200
        showAnimatorSet!!.setInterpolator(AccelerateDecelerateInterpolator())
        // Visibility is restored before the animation starts, because the hide listener left both
        // views GONE.
        navigationLayout.visibility = VISIBLE
        addButtonContainer!!.visibility = VISIBLE
        recyclerView?.scrollToPosition(0)
        showAnimatorSet!!.start()
    }


    /**
     * 打开城市顺序设置界面
     * @param view view
     */
    private fun openCitiesOrder(view: View?) {
        context.startActivity(Intent(context, CitiesOrderActivity::class.java))
    }

    /**
     * 执行全选或取消全选
     */
    private fun toggleSelectAll(view: View) {
        // it is the live selection set, so after clearing or filling it, its size is the new
        // count. With 3 items all selected, a tap clears it and the title gets 0; otherwise all 3
        // are selected and the title gets 3.
        mClockListAdapter?.selectedPositions?.let {
            if (it.size == mClockListAdapter!!.itemCount) clearSelection()
            else selectAll()
            updateSelectionTitle(it.size)
            mClockListAdapter?.notifyDataSetChanged()
        }

    }

    /**
     * 退出编辑
     */
    private fun exitEditMode(view: View?) {
        // The view itself is not changed here; only the view model's editMode is set to false.
        mViewModel?.editMode?.apply {
            this.value = false
        }
    }

    /**
     * 删除选中项
     */
    private fun onDeleteClick(view: View?) {
        // Opens the confirmation only when something is selected, and passes the adapter's
        // selected city ids.
        mClockListAdapter!!.apply {
            if (this.selectedPositions.size > 0)
                showDeleteConfirmDialog(selectedCityIds)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The enter animation plays only when the activity is attached, the page becomes visible
        // and enable is set. The display mode is read from the DeskClock's view model and must be
        // non-null at this point.
        if (mActivity != null && isVisibleToUser && enable) {
            var model: DeskClockViewModel? = null
            (mActivity as? DeskClock)?.viewModel?.apply {
                model = this
            }
            val displayMode = model?.displayMode!!
            WorldClockAnimLogic.INSTANCE.playEnterAnimation(mActivity, displayMode, null, recyclerView, null)
        }
    }

    /**
     * The last hide and show sets are kept so each direction can end the other and onDestroy can
     * cancel both.
     */
    private var hideAnimatorSet: AnimatorSet? = null
    private var showAnimatorSet: AnimatorSet? = null

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the hide set also runs HideAnimatorListener, which leaves the navigation
        // layout and the add button GONE.
        hideAnimatorSet?.cancel()
        showAnimatorSet?.cancel()
    }

    companion object {
        private const val TAG = "WorldClockInnerBaseView"

        /**
         * Gives HideAnimatorListener access to the private add button container.
         */
        internal fun getAddButtonContainer(view: WorldClockInnerBaseView): View? = view.addButtonContainer
    }
}
