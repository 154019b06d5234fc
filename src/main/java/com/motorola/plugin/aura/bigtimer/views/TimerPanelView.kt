/*
 * Shows a big countdown timer panel. The constructor reads a mode attribute, inflates the layout
 * for that mode, and finds the time text, stopwatch dial, progress line and end marker inside it.
 * The dial reports its angle through a move listener, which rotates the progress line and switches
 * the end marker between yellow and white. Callers then drive the panel through setTime,
 * setTimesUpDuring and updateTimerView, which use !! on the found views, so they expect the
 * inflated layout to contain them.
 */
package com.motorola.plugin.aura.bigtimer.views

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.LayoutRes
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.timer.TimeSpanView
import com.motorola.plugin.aura.stopwatch.views.StopWatchPanel
import kotlin.jvm.JvmOverloads

open class TimerPanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    companion object{
        const val MODE_NORMAL = 1
        const val MODE_SMALL = 2
        const val MODE_CLI = 3
    }

    @LayoutRes
    open fun getCustomLayout(): Int = -1

    var mode:Int = MODE_NORMAL

    private var mTimeSpanView: TimeSpanView? = null
    private var mStopWatchPanel: StopWatchPanel? = null
    private var stopwatchPanelContainer: FrameLayout? = null
    private var mRlCircle: RelativeLayout? = null
    private var endLineView: ImageView? = null
    private var lineView: ImageView? = null
    /**
     * Mode is read before initView runs because the layout choice depends on it; setting mode
     * after construction does not inflate again.
     */
    init {
        var typedArray: TypedArray? = null
        if (attrs != null) {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimerPanelView)
            mode =  typedArray.getInt(R.styleable.TimerPanelView_mode, MODE_NORMAL)
            typedArray.recycle()
        }

        initView(context)
    }

    private fun initView(context: Context) {

        when(mode) {
            MODE_NORMAL ->
            {
                inflate(context, R.layout.layout_cli_big_timer_panel_view, this)
            }
            MODE_SMALL -> {
                inflate(context,
                    R.layout.layout_timer_panel_view_in_multi_window,
                    this)
            }
        }
        lineView = findViewById(R.id.big_timer_progress_line)
        endLineView = findViewById(R.id.big_timer_end_line_iv)
        mTimeSpanView = findViewById(R.id.view_timer_time)
        mStopWatchPanel = findViewById<StopWatchPanel?>(R.id.stopwatch_panel)?.apply {
            setOnItemMoveListener(object : StopWatchPanel.OnItemMoveListener {
                override fun updateOval(degree: Float) {
                    // At or below -190 degrees the progress line is hidden and the end marker
                    // turns white; above that the line shows with a yellow marker.
                    if(degree <= -190.0f){
                        lineView?.visibility = GONE
                        endLineView?.setImageResource(R.drawable.ic_big_timer_end_line_white)
                    }else{
                        lineView?.visibility = VISIBLE
                        endLineView?.setImageResource(R.drawable.ic_big_timer_end_line_yellow)
                    }
                    // The line turns 90 degrees past the dial angle, so a degree of -100 gives a
                    // rotation of -10.
                    lineView?.rotation = degree + 90.0f
                }
            })
        }
        mRlCircle = findViewById(R.id.rl_circle)
        stopwatchPanelContainer = findViewById(R.id.stopwatch_panel_container)
    }

    fun getPanel(): RelativeLayout? {
        return mRlCircle
    }

    fun setPanelVisible(isVisible: Boolean) {
        stopwatchPanelContainer?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * The dial changes only when showTime returns true and totalTime is non-zero; a zero total
     * leaves the dial as it was.
     */
    fun setTime(time: Long, totalTime: Long, showHundredth:Boolean) {
        if(mTimeSpanView!!.showTime(time, showHundredth)){
            if(totalTime != 0L){
                mStopWatchPanel!!.setTime(time, totalTime, false)
            }
        }
    }
    /**
     * Changes only the time text, without hundredths, and leaves the dial as it is.
     */
    fun setTimesUpDuring(time: Long){
        mTimeSpanView!!.showTime(time, false)
    }
    fun startTimeSpanViewAnim(context: Context, selectTab: Int, headerBg: View?) {
        TimerAnimLogic.onEnterAnimation(context,selectTab,headerBg,mTimeSpanView!!)
    }


    /**
     * READY hides the circle and RUNNING or STOPPED show it. TIMESUP shows zero time and leaves
     * visibility unchanged, and null does nothing.
     */
    fun updateTimerView(state: State?) {
        when(state){
            State.READY ->{
                mRlCircle!!.visibility = GONE
            }
            State.RUNNING,State.STOPPED ->{
                mRlCircle!!.visibility = VISIBLE

            }
            State.TIMESUP ->{
                mTimeSpanView!!.showTime(0L,false)
            }

            else -> {

            }
        }
    }
}
