/*
 * Presents the world-clock city list as a multi-select edit screen and deletes the chosen cities
 * after a confirmation dialog. onCreate closes the screen at once unless DeviceUtils.isCliDisplay
 * passes. Otherwise it builds the views, then the SelectionAdapter, then the LiveData observer.
 * That order matters because the title update in initData dereferences the adapter that
 * initRecyclerView creates. The adapter's selectedPositions set is the shared selection state that
 * item clicks, select-all and deletion all read or rewrite. Each change goes through
 * updateEditModeTitle to refresh the title, delete icon and select-all icon. Confirming deletion
 * hands the selected city ids to the view model and closes the activity.
 */
package com.motorola.cn.deskclock.worldclock

import android.app.Dialog
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ThemedDialog
import com.motorola.cn.deskclock.BaseActivity
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.data.CityObj
import com.motorola.cn.deskclock.utils.DeviceUtils
import com.motorola.cn.lib.widget.listview.SwipeRecyclerView
import com.motorola.myui.R as MyUiR
import java.util.ArrayList
import java.util.HashMap

class ExternalCitiesEditActivity : BaseActivity() {
    private var recyclerView: SwipeRecyclerView? = null
    private var actionBarDivider: View? = null
    private var adapter: SelectionAdapter? = null

    private var titleView: TextView? = null
    private var deleteIcon: ImageView? = null
    private var selectAllIcon: ImageView? = null
    private var selectAllButton: ImageView? = null
    /**
     * This same list instance is handed to the adapter constructor, and initData refills it in
     * place instead of replacing it.
     */
    private var cities = ArrayList<CityObj>()
    /**
     * City lookup map keyed by string, replaced from the view model on every list emission.
     */
    private var citiesDb: Map<String, CityObj> = HashMap()
    private val activityViewModel by viewModels<WorldClockViewModel>()
    /**
     * Only empties the set; callers must refresh the title and rows themselves, as the select-all
     * handler does.
     */
    private fun clearSelection() {
        adapter!!.selectedPositions.clear()
    }

    private val viewModel get() = activityViewModel

    private fun bindViews() {
        findViewById<ImageView>(R.id.title_tv_cancel).setOnClickListener { v ->
            finish()
        }

        titleView = findViewById(R.id.title_edit_mode_title)
        titleView?.setText(R.string.edit_list_alarm_select)

        deleteIcon = findViewById(R.id.iv_delete)
        deleteIcon?.setOnClickListener { v: View? ->
            if (adapter!!.selectedPositions.size > 0) {
                showDeleteConfirm(adapter?.selectedCityIds)
            }
        }

        selectAllButton = findViewById(R.id.iv_select_all)
        // The same view is both the click target and the icon whose drawable updateEditModeTitle
        // swaps.
        selectAllIcon = selectAllButton
        selectAllButton?.setOnClickListener { v: View? ->
            adapter?.apply {
                // Acts as a toggle: with every row selected (e.g. 4 of 4) it clears, otherwise it
                // selects all. The whole list is then rebound so every check state redraws.
                if (selectedPositions.size == itemCount) {
                    this@ExternalCitiesEditActivity.clearSelection()
                } else {
                    this@ExternalCitiesEditActivity.selectAll()
                }
                updateEditModeTitle(selectedPositions.size)
                notifyDataSetChanged()
            }
        }

    }

    private fun initData() {
        updateEditModeTitle(0)
        // If cityList is null, no observer is registered and the list stays empty. Each emission
        // replaces the contents of cities, and a null list is treated like an empty one.
        viewModel.cityList?.observe(this) { list ->
            cities.clear()
            if (!list.isNullOrEmpty()) {
                cities.addAll(list)
            }
            citiesDb = viewModel.citiesDb
            adapter?.setCities(cities, citiesDb)
        }
    }

    private fun initRecyclerView() {
        actionBarDivider = findViewById(R.id.action_bar_divider_view)
        recyclerView = findViewById(R.id.world_clock_edit_rv)
        recyclerView?.apply {
            layoutManager = LinearLayoutManager(this@ExternalCitiesEditActivity)
            adapter = this@ExternalCitiesEditActivity.adapter
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State,
                ) {
                    // Before a layout manager and adapter are attached there is nothing to
                    // position, so no offset is added.
                    if (parent.adapter == null || parent.layoutManager == null) {
                        return
                    }
                    val childAdapterPosition = parent.layoutManager!!.getPosition(view)
                    // Header rows get no spacing.
                    if (this@ExternalCitiesEditActivity.adapter!!.isHeaderPosition(
                            childAdapterPosition
                        )
                    ) {
                        return
                    }
                    // The indexed assignment calls Rect.set as [left, top, right] = bottom. The
                    // first row gets a dp_20 top margin plus the item gap below it; later rows get
                    // only the gap below.
                    if (parent.layoutManager!!.getPosition(view) == 0) {
                        outRect[0, this@ExternalCitiesEditActivity.getResources().getDimensionPixelSize(R.dimen.dp_20), 0] =
                            this@ExternalCitiesEditActivity.getResources().getDimensionPixelSize(R.dimen.alarm_clock_list_item_space)
                    } else {
                        outRect[0, 0, 0] =
                            this@ExternalCitiesEditActivity.getResources().getDimensionPixelSize(R.dimen.alarm_clock_list_item_space)
                    }
                }
            })
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    if (actionBarDivider != null) {
                        // The divider shows once the first fully visible row is past index 0,
                        // meaning the list has scrolled off its top.
                        if (layoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
                            actionBarDivider?.setVisibility(View.VISIBLE)
                        } else {
                            actionBarDivider?.setVisibility(View.GONE)
                        }
                    }
                }
            })
        }

        // The adapter starts with the cities list and map as they stand now, still empty, and is
        // put in edit mode so rows show selection.
        adapter = SelectionAdapter(this, cities, citiesDb, false)
        adapter!!.setEditMode(true)
        adapter!!.setOnItemClickListener(object : SelectionAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Toggles membership of the clicked position, then rebinds only that row, passing
                // a payload.
                if (adapter!!.selectedPositions.contains(Integer.valueOf(position))) {
                    adapter!!.selectedPositions.remove(Integer.valueOf(position))
                } else {
                    adapter!!.selectedPositions.add(Integer.valueOf(position))
                }
                updateEditModeTitle(adapter!!.selectedPositions.size)
                adapter?.notifyItemChanged(position, "")
            }
        })
        // Attaches the adapter built just above; the apply block earlier ran before this adapter
        // object existed.
        recyclerView?.adapter = adapter
    }

    private fun updateEditModeTitle(selectedCount: Int) {
        // Runs on every selection change, so the delete icon's enabled state follows the count.
        updateDeleteEnabled()
        val title: String
        if (selectedCount > 0) {
            val tmplString = getString(R.string.edit_list_alarm_selected_number)
            // The count is inserted into the localized template, e.g. 2 selected rows format the
            // selected-number string with 2.
            title = String.format(tmplString, selectedCount)
        } else {
            title = getString(R.string.edit_list_alarm_select)
        }
        titleView?.text = title
        adapter!!.apply {
            // Example: with 5 of 5 selected the selected-all drawable shows. With an empty list, 0
            // equals 0, so it shows as well.
            if (selectedCount == itemCount) {
                selectAllIcon?.setImageResource(R.drawable.ic_action_bar_selected_all)
            } else {
                selectAllIcon?.setImageResource(R.drawable.ic_action_bar_select_all)
            }
        }
    }

    private fun selectAll() {
        adapter!!.apply {
            selectedPositions.clear()
            // Adds every position from 0 to itemCount - 1, so an itemCount of 3 yields {0, 1, 2}.
            for (i in 0 until itemCount) {
                selectedPositions.add(Integer.valueOf(i))
            }
        }
    }

    private fun updateDeleteEnabled() {
        val selectedCount = adapter!!.selectedPositions.size
        deleteIcon?.isEnabled = (selectedCount > 0)
    }

    private fun showDeleteConfirm(cites: List<String?>?) {
        val title: String
        val select = adapter?.selectedPositions?.size
        // Exactly one id picks the singular message. Any other count, including a null list,
        // formats the plural template with the number of selected positions.
        if (cites != null && cites.size == 1) {
            title = getString(R.string.delete_world_clock_confirm_tips_one)
        } else {
            val tmplString = getString(R.string.delete_world_clock_confirm_tips)
            title = String.format(tmplString, select)
        }
        // The dialog is not cancelable, so it closes only through one of its two buttons.
        val deleteDialog: Dialog = ThemedDialog.Builder(
            this, MyUiR.style.Theme_Motorola_DynamicColors_DayNight_Dialog_Alert
        )
            .setTitle(title)
            .setCancelable(false)
            .setPositiveButton(
                R.string.edit_alarm_delete_ok
            ) { dialog, which ->
                run {
                    // Deletes through the activity-scoped view model, then dismisses the dialog
                    // and closes the screen.
                    this@ExternalCitiesEditActivity.viewModel.deleteCities(cites)
                    dialog?.dismiss()
                    finish()
                }
            }
            .setNegativeButton(
                R.string.edit_alarm_delete_cancel
            ) { dialog12, which -> dialog12.dismiss() }
            .create()
        deleteDialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen only runs on the display that DeviceUtils.isCliDisplay accepts; otherwise the
        // activity finishes before any layout is set.
        if (!DeviceUtils.isCliDisplay(this)) {
            finish()
            return
        }
        setContentView(R.layout.activity_external_cities_edit)
        bindViews()
        initRecyclerView()
        initData()
    }
}
