/*
 * Hosts the countdown display: at construction it picks one of two layouts from the mode
 * attribute, then caches references to the time text, progress panel, circle, container, title and
 * icon found in it. Callers then push the remaining time through updateTime, set the header with
 * setTitleAndIcon, start the enter animation and show or hide the progress container. Every method
 * after init relies on the views cached by initViews.
 */
package com.motorola.cn.deskclock.timer.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.anim.animlogic.TimerAnimLogic
import com.motorola.cn.deskclock.stopwatch.widget.StopWatchPanel
import com.motorola.cn.deskclock.timer.TimeSpanView
import com.motorola.cn.deskclock.timer.Timer

open class TimerPanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        const val MODE_SINGLE_WINDOW = 1
        const val MODE_MULTI_WINDOW = 2
    }

    private var timeSpanView: TimeSpanView? = null
    private var stopWatchPanel: StopWatchPanel? = null
    private var circlePanel: RelativeLayout? = null

    @LayoutRes
    open fun getCustomLayout(): Int {
        return -1
    }

    private var stopWatchContainer: FrameLayout? = null

    private var titleView: TextView? = null
    private var iconView: ImageView? = null

    /**
     * Read only during init, so assigning it later does not re-inflate; the layout choice is made
     * once in initViews.
     */
    var mode: Int = MODE_SINGLE_WINDOW  // 默认为单窗口模式

    /**
     * The styled attribute must be read before initViews, because the layout picked there depends
     * on mode.
     */
    init {
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.TimerPanelView).apply {
                mode = getInt(R.styleable.TimerPanelView_mode, MODE_SINGLE_WINDOW)
                recycle()
            }
        }
        initViews(context)
    }

    private fun initViews(context: Context) {
        // Any mode other than the two constants inflates nothing, so every findViewById below
        // returns null.
        when (mode) {
            MODE_SINGLE_WINDOW -> {
                inflate(context, R.layout.layout_timer_panel_view, this)
            }
            MODE_MULTI_WINDOW -> {
                inflate(context, R.layout.layout_timer_panel_view_in_multi_window, this)
            }
            else -> {}  // 如有其他模式可按需处理
        }
        timeSpanView = findViewById(R.id.view_timer_time)
        stopWatchPanel = findViewById(R.id.stopwatch_panel)
        circlePanel = findViewById(R.id.rl_circle)
        stopWatchContainer = findViewById(R.id.stopwatch_panel_container)
        titleView = findViewById(R.id.timer_title_tv)
        iconView = findViewById(R.id.timer_icon)
    }

    /**
     * The time is drawn first; when showTime returns false the shared Timer is set back to READY
     * and progress is left untouched. Progress only updates when totalTime is nonzero, so it never
     * receives a zero total.
     */
    fun updateTime(time: Long, totalTime: Long, showHundredths: Boolean) {
        if (!timeSpanView!!.showTime(time, showHundredths)) {
            Timer.getTimer().setState(Timer.State.READY)
        } else if (totalTime != 0L) {
            stopWatchPanel!!.updateProgress(time, totalTime, false)
        }
    }

    fun setTitleAndIcon(icon: Int, title: String) {
        if (TextUtils.isEmpty(title)) {
            iconView?.setImageResource(R.drawable.ic_self_timer)
            titleView?.text = resources.getString(R.string.menu_timer)
        } else {
            iconView?.setImageResource(icon)
            titleView?.text = title
        }
        // Runs after both branches, so the icon is always left unselected and disabled after a
        // call.
        iconView?.isSelected = false
        iconView?.isEnabled = false
    }

    fun playAnimation(context: Context, selectTab: Int, headerBg: View?, recycleMode: View?) {
        TimerAnimLogic.startTimerEnterAnimation(context, selectTab, headerBg, timeSpanView!!, recycleMode)
    }

    fun getPanel(): RelativeLayout? {
        return circlePanel
    }

    /**
     * GONE rather than INVISIBLE, so the container gives up its layout space when hidden.
     */
    fun setPanelVisible(isVisible: Boolean) {
        stopWatchContainer?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
