/*
 * Shows the user's countdown modes in a reorderable list where they can be added, edited and
 * deleted, and keeps the home-screen timer widgets in step with those changes. The option list is
 * loaded on a worker thread into the shared `modes` list, which the adapter displays and the drag
 * callback reorders in place. New or edited values arrive from EditModeDialog or an activity
 * result, are written through TimerDefaultOptionManager to ModeRepository on a worker thread, and
 * the list is then reloaded from the store. Edits and deletions also rewrite each TimerProvider
 * widget's stored data and broadcast to the provider. onCreate must run setupRecyclerView before
 * registering listeners, because it creates the adapter and repository that later code
 * dereferences with `!!`.
 */
package com.motorola.cn.deskclock.mode

import android.app.ComponentCaller
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.motorola.cn.deskclock.BaseActivity
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.alarmclock.uitls.ActivityUtil2
import com.motorola.cn.deskclock.timer.TimerDefaultOption
import com.motorola.cn.deskclock.timer.TimerDefaultOptionManager
import com.motorola.cn.deskclock.utils.DensityUtils
import com.motorola.cn.deskclock.utils.DeviceUtils
import com.motorola.cn.deskclock.utils.EditModeDialog
import com.motorola.cn.deskclock.utils.SystemUiUtils
import com.motorola.cn.widget.timer.TimerChangeInfo
import com.motorola.cn.widget.timer.TimerManager
import com.motorola.cn.widget.timer.TimerModeInfo
import com.motorola.cn.widget.timer.TimerPrefs
import com.motorola.cn.widget.timer.TimerProvider
import com.motorola.cn.widget.timer.WidgetViewFactory
import app.alarm.db.Mode
import logging.Logger
import java.util.Collections
import repository.ModeRepository

class ModeEditActivity : BaseActivity() {

    private var recyclerView: RecyclerView? = null
    private var modeAdapter: ModeEditAdapter? = null
    private var addButton: FloatingActionButton? = null
    private var vtTip: TextView? = null
    private var nestedScrollView: NestedScrollView? = null
    private var appBarLayout: AppBarLayout? = null
    private var actionBarDivider: View? = null
    private var customActionRight: ImageView? = null
    private var emptyView: View? = null
    private var emptyLottieView: LottieAnimationView? = null
    /**
     * The adapter receives this same list through its constructor and updateList, so in-place
     * changes here, including the drag swaps, are what it displays.
     */
    private val modes = ArrayList<TimerDefaultOption>()

    /**
     * Stays null until setupRecyclerView runs; the `!!` uses in saveModeAsync depend on that
     * order.
     */
    private var modeStore: ModeRepository? = null

    private fun setupToolbar() {
        actionBarDivider = findViewById(R.id.action_bar_divider_view)

        // customActionRight is assigned only in this branch, so on the standard layout it stays
        // null and the `?.` calls in updateVisibility skip it.
        if (DeviceUtils.isCliDisplay(this)) {
            // 外屏布局：使用 custom_action_left / custom_action_right
            val customTitle = findViewById<TextView>(R.id.custom_title)?.apply {
                visibility = View.VISIBLE
                setText(R.string.timer_common_countdown)
            }

            val customLeft = findViewById<ImageView>(R.id.custom_action_left)?.apply {
                visibility = View.VISIBLE
                setOnClickListener { finish() }
                setImageResource(R.drawable.ic_back)
            }

            customActionRight = findViewById<ImageView>(R.id.custom_action_right)?.apply {
                setImageResource(R.drawable.ic_status_add)

                setOnClickListener {
                    // The empty title and time, position 0 and false match the arguments the add
                    // button passes to EditModeDialog for a new mode.
                    ExternalModeEditAcitivty.launch(this@ModeEditActivity, "", "", 0, false)
                }
            }

        } else {
            // 内屏布局：使用标准 CollapsingToolbar
            val toolbar = findViewById<Toolbar>(R.id.tool_bar)
            toolbar?.setNavigationOnClickListener { finish() }

            val collapsingLayout = findViewById<CollapsingToolbarLayout>(R.id.collapsing_layout)
            collapsingLayout?.setCollapsedTitleTextAppearance(R.style.CommonCountdownCollapseTitleStyle)
            collapsingLayout?.setExpandedTitleTextAppearance(R.style.CommonCountdownExpandTitleStyle)

            appBarLayout = findViewById(R.id.app_bar_layout)
            appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout: AppBarLayout, verticalOffset: Int ->
                val totalScrollRange = layout.height - DensityUtils.dpToPx(this@ModeEditActivity, 64f) - 1
                if (actionBarDivider == null) return@OnOffsetChangedListener
                val alpha = kotlin.math.abs(verticalOffset) / totalScrollRange.toFloat()
                actionBarDivider?.alpha = alpha
            })
        }
    }

    private fun setupRecyclerView() {
        modeStore = ModeRepository(this)
        // 初始化 LayoutManager 和 Adapter
        recyclerView?.layoutManager = LinearLayoutManager(this)
        // touchHelper is a property initialised with the activity, so it already exists here;
        // since long-press dragging is switched off in its callback, drags have to be started
        // through the helper handed to the adapter.
        modeAdapter = ModeEditAdapter(this, modes, touchHelper, this)
        recyclerView?.adapter = modeAdapter
        touchHelper.attachToRecyclerView(recyclerView)

        // 异步加载数据
        Thread {
            // Loading runs off the main thread; only the copy into modes, the adapter refresh and
            // the visibility update go back to the UI thread.
            val loadedModes = TimerDefaultOptionManager.getInstance().loadOptions(this, modeStore)
            runOnUiThread {
                modes.clear()
                modes.addAll(loadedModes)
                modeAdapter!!.updateList(modes)
                updateVisibility()
            }
        }.start()
    }

    private fun bindViews() {
        recyclerView = findViewById<View>(R.id.edit_recycleview) as RecyclerView
        recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val adapter = parent.adapter ?: return
                val layoutManager: RecyclerView.LayoutManager = parent.layoutManager ?: return

                val position = layoutManager.getPosition(view)
                var bottomSpace = resources.getDimensionPixelSize(R.dimen.alarm_clock_list_item_space)
                // The last item gets the larger bottom margin only while there are fewer than six
                // items, the same count at which updateVisibility hides the add button; with 3
                // items, position 2 gets it, but with 6 the last item keeps the normal spacing.
                if (position == adapter.itemCount - 1 && parent.adapter!!.itemCount < 6) {
                    bottomSpace =
                        resources.getDimensionPixelSize(R.dimen.alarm_clock_list_bottom_margin)
                }
                var topSpace = 0
                // Only the first item gets top space, so the gap above it matches the gaps between
                // items.
                if (position == 0) {
                    topSpace = resources.getDimensionPixelSize(R.dimen.alarm_clock_list_item_space)
                }
                outRect.set(0, topSpace, 0, bottomSpace)
            }
        })

        addButton = findViewById(R.id.clock_add_btn_container)
        vtTip = findViewById<View>(R.id.vt_tip) as TextView
        nestedScrollView = findViewById(R.id.nested_scroll_view)

        emptyLottieView = findViewById(R.id.empty_lottie_view)
        emptyView = findViewById(R.id.empty_view)
    }

    private fun updateVisibility() {
        // 达到 6 个模式后隐藏添加入口
        if (modes.size >= 6) {
            addButton?.visibility = View.GONE
            customActionRight?.visibility = View.GONE
        } else {
            addButton?.visibility = View.VISIBLE
            customActionRight?.visibility = View.VISIBLE
        }

        // In the empty state the scroll container and empty view are shown and the list hidden;
        // the Lottie animation is cancelled again once modes exist and on destroy.
        if (modes.isEmpty()) {
            nestedScrollView?.visibility = View.VISIBLE
            emptyLottieView?.playAnimation()
            AnimationUtils2.setupEmptyAnimation(this, emptyLottieView)
            emptyView?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
        } else {
            nestedScrollView?.visibility = View.GONE
            emptyLottieView?.cancelAnimation()
            emptyView?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
        }
    }

    /**
     * Runs entirely on a worker thread. When editing, option must be non-null, because it is put
     * back into modes with `!!`. When adding, a new Mode row is built and inserted. Either way the
     * options are reloaded from the store and replace the list afterwards.
     */
    private fun saveModeAsync(
        title: String,
        time: String,
        option: TimerDefaultOption?,
        isEditing: Boolean,
        position: Int
    ) {
        Thread {
            if (isEditing) {
                // The old values are captured before updateOptionLabels so the widget pass can
                // compare against what was stored before the edit.
                val oldTitle = option?.title
                val oldTime = option?.time
                val oldId = option?.id
                TimerDefaultOptionManager.getInstance().updateOptionLabels(
                    modeStore, option, title, time
                )

                runOnUiThread {
                    modes.removeAt(position)
                    modes.add(position, option!!)
                }

                // Widgets are touched only when the title or time actually changed; renaming "A"
                // to "B" with the same time still triggers the pass.
                if (!oldTime.equals(time) || !oldTitle.equals(title)) {
                    updateWidgetsWhileChanged(oldId, oldTitle, title, oldTime, time)
                }
            } else {
                // The new mode's unique value is one above what getFirstModeId returns, and its
                // order is the current count plus one: with 3 modes and a returned 7, the row gets
                // order 4 and value 8.
                val lastUnique = modeStore!!.getFirstModeId()
                Logger.log("ModeEditActivity", "lastUnique === $lastUnique")
                // Only title, time, order and unique value vary here; every other argument is the
                // same constant for each mode added from this screen.
                val mode = Mode(
                    0L,
                    title,
                    R.drawable.ic_self_timer,
                    time,
                    false,
                    "customize.json",
                    "ic_self_timer",
                    modes.size + 1,
                    lastUnique + 1,
                    "",
                    "",
                    "",
                    ""
                )
                val newOption = TimerDefaultOptionManager.getInstance().createOption(mode)
                modeStore!!.insertMode(mode)
                runOnUiThread {
                    modes.add(position, newOption)
                }
            }
            // Reloading from the store after the write makes the displayed list match the
            // persisted order and values rather than the provisional insert made above.
            val uiModes = TimerDefaultOptionManager.getInstance().loadOptions(this, modeStore)
            // updateVisibility runs before the reloaded list is copied in, so it counts the list
            // as modified above.
            runOnUiThread {
                updateVisibility()
                modes.clear()
                modes.addAll(uiModes)
                modeAdapter!!.updateList(modes)
            }
        }.start()
    }

    /**
     * Called from the saveModeAsync worker thread. For each TimerProvider widget with stored data
     * there are three cases: with no live timer info, stored data is rewritten only when its id
     * matches; with a running timer, a change is queued for later instead of altering the
     * countdown; with an idle timer, matching is by old title, not id, and the timer info is saved
     * and UPDATE_MODE broadcast even when nothing matched.
     */
    private fun updateWidgetsWhileChanged(
        oldId: Long?, oldTitle: String?, newTitle: String?,
        oldTime: String?, newTime: String
    ) {
        val appWidgetManager = AppWidgetManager.getInstance(this)
        val componentName = ComponentName(this, TimerProvider::class.java)
        val widgetIds = appWidgetManager.getAppWidgetIds(componentName)

        for (widgetId in widgetIds) {
            val timeInfo = TimerManager.getInstance().getTimerInfo(widgetId)
            val data: String? = TimerPrefs(this).getTimerData(widgetId)
            // Widgets with no saved mode data are left alone.
            if (data == null || data.isEmpty()) {
                continue
            }
            val modeInfo = Gson().fromJson(
                data,
                TimerModeInfo::class.java
            )
            // With no live timer info, the stored name and time are overwritten only when the
            // widget shows the edited mode.
            if (timeInfo == null) {
                if (oldId == null || modeInfo.getId() != oldId) {
                    continue
                }
                Logger.log(
                    "ModeEditActivity",
                    "updateAppWidgetWhileChanged: TimeInfo is null，widget id = $widgetId"
                )

                modeInfo.setName(newTitle)
                modeInfo.setTime(newTime)
                TimerPrefs(this).saveTimerData(
                    widgetId,
                    Gson().toJson(modeInfo)
                )
                val intent = Intent()
                intent.setClass(this, TimerProvider::class.java)
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                intent.setAction("com.motorola.cn.widget.timer.UPDATE_MODE")
                sendBroadcast(intent)
            } else if (timeInfo.isRunning()) {
                Logger.log(
                    "ModeEditActivity",
                    "updateAppWidgetWhileChanged: TimeInfo is isTicking，widget id = $widgetId"
                )
                // 计时进行中只记录变更，不直接改动当前计时
                val optionId = timeInfo.getId()
                // A running timer is matched by option id; the queued TimerChangeInfo carries the
                // new name and time while the current countdown continues unchanged.
                if (oldId != null && optionId == oldId) {
                    val changeInfo = TimerChangeInfo()
                    changeInfo.setName(newTitle)
                    changeInfo.setTime(newTime)
                    TimerManager.getInstance().putChangeInfo(this, widgetId, changeInfo)
                }
            } else {
                // Because the match is by name, two modes both titled "Tea" would both have their
                // idle widgets renamed when either one is edited.
                if (timeInfo.getName() == oldTitle) {
                    modeInfo.setName(newTitle)
                    modeInfo.setTime(newTime)
                    timeInfo.setName(newTitle)
                    timeInfo.setTime(newTime)
                }
                TimerManager.getInstance().putTimerInfo(this, widgetId, timeInfo)
                TimerPrefs(this).saveTimerData(
                    widgetId,
                    Gson().toJson(modeInfo)
                )
                val intent = Intent()
                intent.setClass(this, TimerProvider::class.java)
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                intent.setAction("com.motorola.cn.widget.timer.UPDATE_MODE")
                sendBroadcast(intent)
            }
        }
    }

    /**
     * Runs on a worker thread after the option is deleted. A widget showing the deleted mode gets
     * the placeholder name, "00:00:00" and the invalid flag. A running timer keeps its own name
     * and time, and only its mode data is reset. Negative ids are ignored.
     */
    private fun deleteWidgets(id: Long) {
        if (id < 0) {
            return
        }
        val appWidgetManager = AppWidgetManager.getInstance(this)
        val componentName = ComponentName(this, TimerProvider::class.java)
        val widgetIds = appWidgetManager.getAppWidgetIds(componentName)
        for (widgetId in widgetIds) {
            var needRemove = false
            var timeInfo = TimerManager.getInstance().getTimerInfo(widgetId)
            val modeInfo: TimerModeInfo? =
                TimerPrefs(this).getTimerModeInfo(this, widgetId)
            if (modeInfo == null) {
                continue
            }
            if (timeInfo == null) {
                if (modeInfo.getId() == id) {
                    needRemove = true
                    // With no live timer info, RemoteViews are built from the old name and time
                    // before the mode info is reset, and a fresh timer info is created from them
                    // so putTimerInfo below has something to store.
                    val remoteViews = WidgetViewFactory.create(
                        this, widgetId, modeInfo.getTime(), modeInfo.getName()
                    )
                    modeInfo.setName(
                        resources.getString(R.string.widget_timer_name_text)
                    )
                    modeInfo.setTime("00:00:00")
                    modeInfo.setInvalid(true)
                    timeInfo = TimerManager.getInstance().createTimerInfo(
                        this, widgetId, remoteViews,
                        AppWidgetManager.getInstance(this), modeInfo
                    )
                }
            } else if (timeInfo.getId() == id) {
                needRemove = true
                modeInfo.setName(
                    resources.getString(R.string.widget_timer_name_text)
                )
                modeInfo.setTime("00:00:00")
                modeInfo.setInvalid(true)
                if (!timeInfo.isRunning()) {
                    timeInfo.setName(
                        resources.getString(R.string.widget_timer_name_text)
                    )
                    timeInfo.setTime("00:00:00")
                    timeInfo.setInvalid(true)
                }
            }
            if (needRemove) {
                TimerManager.getInstance().putTimerInfo(this, widgetId, timeInfo)
                TimerPrefs(this).saveTimerData(
                    widgetId,
                    Gson().toJson(modeInfo)
                )
                // Discards any TimerChangeInfo queued for this widget by the running-timer branch
                // of updateWidgetsWhileChanged.
                TimerManager.getInstance().removeChangeInfo(this, widgetId)
                val intent = Intent()
                intent.setClass(this, TimerProvider::class.java)
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                intent.setAction("com.motorola.cn.widget.timer.DELETE_ACTION")
                sendBroadcast(intent)
            }
        }
    }

    private val touchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            val fromPos = viewHolder.adapterPosition
            val toPos = target.adapterPosition

            // Adjacent swaps move the dragged item and shift the ones between: moving from 1 to 3
            // swaps (1,2) then (2,3), so the old item 1 ends at 3 and old items 2 and 3 move up to
            // 1 and 2.
            if (fromPos < toPos) {
                for (i in fromPos until toPos) {
                    Collections.swap(modes, i, i + 1)
                }
            } else {
                for (i in fromPos downTo toPos + 1) {
                    Collections.swap(modes, i, i - 1)
                }
            }

            // 保存拖动两端位置的新排序
            val opted = modes[toPos]
            val option = modes[fromPos]
            // The dragged item, now at toPos, and the item now at fromPos are stored with their
            // zero-based list indexes as their order.
            TimerDefaultOptionManager.getInstance().updateOptionOrder(modeStore, opted, toPos)
            TimerDefaultOptionManager.getInstance().updateOptionOrder(modeStore, option, fromPos)
            modeAdapter?.notifyItemMoved(fromPos, toPos)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // The list uses a LinearLayoutManager, so only vertical dragging applies; swipe flags
            // are 0, which leaves onSwiped empty.
            val dragMode: Int = when (recyclerView.layoutManager) {
                is GridLayoutManager -> ItemTouchHelper.UP or ItemTouchHelper.DOWN or
                        ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT

                is LinearLayoutManager -> ItemTouchHelper.UP or ItemTouchHelper.DOWN
                else -> 0
            }
            return makeMovementFlags(dragMode, 0)
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            // Posting runs the full rebind on a later message-queue turn rather than inside the
            // drop callback, so position-dependent parts such as the first- and last-item spacing
            // are recomputed after the move.
            this@ModeEditActivity.recyclerView?.post(object : Runnable {
                override fun run() {
                    modeAdapter?.notifyDataSetChanged()
                }
            })
        }

        override fun isLongPressDragEnabled(): Boolean {
            return false
        }
    })

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        caller: ComponentCaller
    ) {
        // The time and title extras must be present, since `!!` throws otherwise. An out-of-range
        // position yields a null option: with 3 modes and key_pos 3, no existing option is passed.
        if (resultCode == RESULT_OK && data != null) {
            val time = data.getStringExtra("key_time")
            val title = data.getStringExtra("key_title")
            val position = data.getIntExtra("key_pos", 0)
            val isEditing = data.getBooleanExtra("key_is_update", false)
            val mode = if (modes.size > position) modes[position] else null
            saveModeAsync(title!!, time!!, mode, isEditing, position)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The status bar is styled before super.onCreate and setContentView.
        ActivityUtil2.makeStatusBarTransparent(this)
        SystemUiUtils.setStatusBarColor(this, R.color.bg)
        super.onCreate(savedInstanceState)
        // The same isCliDisplay check picks the toolbar branch in setupToolbar, so the ids looked
        // up there exist in the chosen layout.
        setContentView(if (DeviceUtils.isCliDisplay(this)) R.layout.activity_mode_edit_cli else R.layout.activity_mode_edit)
        val config = resources.configuration

        setupToolbar()
        bindViews()
        setupRecyclerView()

        // Position 0 is where saveModeAsync first inserts the new option in modes, before the
        // reload replaces the whole list.
        addButton?.setOnClickListener { 
            EditModeDialog.getInstance()?.show(this, "", "",null, 0, false)
        }

        // The item leaves the UI list at once, and the count and empty state are refreshed. The
        // option and its id are captured first because the store deletion and widget reset run
        // later on a worker thread, in that order.
        modeAdapter!!.registerListener { pos: Int ->
            val option = modes[pos]
            val optionId = option.id
            modes.removeAt(pos)
            updateVisibility()
            modeAdapter!!.notifyDataSetChanged()
            Thread {
                TimerDefaultOptionManager.getInstance().deleteOption(modeStore, option)

                deleteWidgets(optionId)
            }.start()
        }
        // The dialog is reached through getInstance rather than created here. A null time becomes
        // an empty string before saving.
        EditModeDialog.getInstance()?.bindListener { title: String, time: String?, option: TimerDefaultOption?, isEditing: Boolean, position: Int ->
            saveModeAsync(
                title, time ?: "", option, isEditing, position
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialog is not owned by this activity, so it is dismissed here explicitly.
        EditModeDialog.getInstance()?.dismiss()
        emptyLottieView?.cancelAnimation()
    }

    companion object
}
