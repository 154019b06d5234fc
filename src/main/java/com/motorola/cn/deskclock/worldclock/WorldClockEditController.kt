/*
 * Connects a `SwipeRecyclerView` and a `SelectionAdapter` to an edit bar that has a title, a
 * select-all icon and a cancel control, plus a delete button. A long press on a row enters edit
 * mode with that row selected. Later taps toggle rows, and the title bar can select all, clear or
 * leave edit mode. All selection state lives in the adapter's `selectedPositions`. `updateTitle`
 * derives the title text, the select-all icon and the delete button's enabled state from that set,
 * then redraws the list. `setEditMode` switches overscroll, the edit bar and the adapter flag, and
 * leaving edit mode clears the selection and scrolls back to the top.
 */
package com.motorola.cn.deskclock.worldclock

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.utils.DeviceUtils
import com.motorola.cn.lib.widget.listview.OverScrollLayout
import com.motorola.cn.lib.widget.listview.SwipeRecyclerView

/**
 * `recyclerView`, `deleteButton` and `adapter` are nullable, but `init` dereferences them with
 * `!!`, so all three must be non-null when the controller is built.
 */
internal class WorldClockEditController(
    private val context: Context,
    private var recyclerView: SwipeRecyclerView?,
    private var deleteButton: View?,
    private var adapter: SelectionAdapter?,
    convertView: View
) : View.OnClickListener {
    interface EditModeListener

    private val overScrollLayout: OverScrollLayout
    private val editBarLayout: RelativeLayout
    private val editModeTitle: TextView
    private val selectAllView: ImageView
    private var cancelView: View?=null

    init {
        this.overScrollLayout = convertView.findViewById(R.id.clock_list_over)
        this.editBarLayout = convertView.findViewById(R.id.edit_bar_layout)
        this.editModeTitle = convertView.findViewById(R.id.title_edit_mode_title)
        this.selectAllView = convertView.findViewById(R.id.iv_select_all)
        this.cancelView = convertView.findViewById(R.id.title_tv_cancel)
        this.selectAllView.setOnClickListener(this)
        this.cancelView?.setOnClickListener(this)
        // The layout manager is set before the decoration is added, because `getItemOffsets`
        // depends on `parent.layoutManager` to find positions.
        this.recyclerView!!.layoutManager = LinearLayoutManager(this.context)
        this.recyclerView!!.adapter = this.adapter
        if (!DeviceUtils.isCliDisplay(this.context)) {
            // The first row gets the top margin plus item spacing below it, the last row gets the
            // bottom margin, and every other row gets item spacing. With a single row, position 0
            // matches first, so it never receives the bottom margin.
            this.recyclerView!!.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    if (parent.adapter != null && parent.layoutManager != null) {
                        val position = parent.layoutManager!!.getPosition(view)
                        if (position == 0) outRect.set(
                            0,
                            this@WorldClockEditController.context.resources.getDimensionPixelSize(
                                R.dimen.alarm_clock_list_top_margin
                            ),
                            0,
                            this@WorldClockEditController.context.resources.getDimensionPixelSize(
                                R.dimen.alarm_clock_list_item_space
                            )
                        )
                        else if (position == parent.adapter!!.itemCount - 1) outRect.set(
                            0,
                            0,
                            0,
                            this@WorldClockEditController.context.resources.getDimensionPixelSize(
                                R.dimen.alarm_clock_list_bottom_margin
                            )
                        )
                        else outRect.set(
                            0,
                            0,
                            0,
                            this@WorldClockEditController.context.resources.getDimensionPixelSize(
                                R.dimen.alarm_clock_list_item_space
                            )
                        )
                    }
                }
            })
        }

        this.adapter!!.setOnItemClickListener(object : SelectionAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                if (!this@WorldClockEditController.adapter!!.isEditMode) itemClickListener
                else {
                    // Tapping in edit mode toggles membership. For example, with {1,3} selected,
                    // tapping row 3 leaves {1} and the title shows a count of 1.
                    if (this@WorldClockEditController.adapter!!.selectedPositions.contains(
                            position
                        )
                    ) adapter!!.selectedPositions.remove(position)
                    else adapter!!.selectedPositions.add(position)
                    this@WorldClockEditController.updateTitle(this@WorldClockEditController.adapter!!.selectedPositions.size)
                }
            }
        })
        this.adapter!!.setOnItemLongClickListener(object : SelectionAdapter.OnItemLongClickListener {
            override fun onItemLongClick(position: Int): Boolean {
                // Only the first long press outside edit mode enters it and preselects the pressed
                // row. The method returns true in every case, so the press is always consumed.
                if (!this@WorldClockEditController.adapter!!.isEditMode) {
                    this@WorldClockEditController.setEditMode(true)
                    this@WorldClockEditController.adapter!!.selectedPositions.add(position)
                    this@WorldClockEditController.updateTitle(this@WorldClockEditController.adapter!!.selectedPositions.size)
                    this@WorldClockEditController.recyclerView!!.scrollToPosition(position)
                }
                return true
            }
        })

        bindBehavior()
    }

    private fun bindBehavior() {
        // Consume touch events while the list is empty.
        this.recyclerView!!.setOnTouchListener { view, event ->
            val isCitiesEmpty = adapter!!.cityCount == 0
            isCitiesEmpty
        }
        this.deleteButton!!.setOnClickListener {
            cancelIfSelected()
        }
    }

    /**
     * Decorations are invalidated before scrolling so that first and last row offsets are
     * recomputed for the current item count.
     */
    fun resetScroll() {
        this.recyclerView!!.invalidateItemDecorations()
        this.recyclerView!!.scrollToPosition(0)
    }

    fun refreshDecorations() {
        this.recyclerView!!.invalidateItemDecorations()
    }

    override fun onClick(v: View) {
        val id = v.id
        // Select-all acts as a toggle. With 5 rows and 3 selected, it selects all 5; with all 5
        // selected, it clears them. The title is then refreshed from the new count.
        if (id == R.id.iv_select_all) {
            val currentSelected = this.currentSelectedNum
            if (this.isAllSelected(currentSelected)) this.clearSelection()
            else this.selectAll()
            this.updateTitle(this.currentSelectedNum)
        } else if (id == R.id.title_tv_cancel) this.setEditMode(false)
    }

    /**
     * A positive count fills the "selected number" format string, and zero shows the select
     * prompt. `notifyDataSetChanged` rebinds every row so checkboxes match `selectedPositions`.
     */
    fun updateTitle(i: Int) {
        this.updateDeleteButton()
        var title: String? = null
        if (i > 0) title = String.format(
            this.context.resources.getString(R.string.edit_list_alarm_selected_number),
            i
        )
        else title = this.context.resources.getString(R.string.edit_list_alarm_select)
        this.editModeTitle.text = title
        // "All selected" is true whenever the count equals `itemCount`, so an empty list with no
        // selection also shows the selected-all icon.
        if (this.isAllSelected(i)) this.selectAllView.setImageResource(
            R.drawable.ic_action_bar_selected_all
        )
        else this.selectAllView.setImageResource(R.drawable.ic_action_bar_select_all)
        this.adapter!!.notifyDataSetChanged()
    }

    fun updateDeleteButton() {
        val isEnable = !this.adapter!!.selectedPositions.isEmpty()
        this.deleteButton!!.setEnabled(isEnable)
    }

    fun onEditModeChanged(editMode: Boolean) {}

    /**
     * Overscroll is disabled while editing. Leaving edit mode clears the selection before
     * `resetScroll`, so rows rebind unchecked starting from the top.
     */
    fun setEditMode(b: Boolean) {
        this.overScrollLayout.setCanOverScroll(!b)
        this.editBarLayout.visibility = if (b) View.VISIBLE else View.GONE
        this.adapter!!.isEditMode = b
        if (b) this.refreshDecorations()
        else {
            this.adapter!!.selectedPositions.clear()
            this.resetScroll()
        }
    }

    private val itemClickListener: EditModeListener?
        get() = null

    private fun clearSelection() {
        this.adapter!!.selectedPositions.clear()
    }

    /**
     * Goes on to `onSelectionEmpty` only when at least one row is selected, so a press with no
     * selection does nothing.
     */
    private fun cancelIfSelected() {
        if (!this.adapter!!.selectedPositions.isEmpty()) this.onSelectionEmpty()
    }

    private fun onSelectionEmpty() {
    }

    private val currentSelectedNum: Int
        get() = this.adapter!!.selectedPositions.size

    /**
     * Compares a count against `itemCount`, so it is only accurate while `selectedPositions` holds
     * valid, distinct positions.
     */
    private fun isAllSelected(i: Int): Boolean {
        return i == this.adapter!!.itemCount
    }

    /**
     * Clears the set first, then adds every index from 0 to `itemCount - 1`, so the set ends up
     * holding exactly the current positions.
     */
    private fun selectAll() {
        this.adapter!!.selectedPositions.clear()
        val itemCount = this.adapter!!.itemCount
        for (i in 0..<itemCount) this.adapter!!.selectedPositions.add(i)
    }

    companion object
}
