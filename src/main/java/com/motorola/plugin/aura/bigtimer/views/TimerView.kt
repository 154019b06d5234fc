/*
 * Wraps a timer picker wheel in a frame layout. At construction it reads the mode attribute,
 * inflates the big timer layout only in normal mode, and then looks up the picker by id. Callers
 * then drive the picker through this class, mostly by forwarding calls. updateTimerView switches
 * the picker's visibility from the timer state.
 */
package com.motorola.plugin.aura.bigtimer.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import com.motorola.cn.deskclock.R

/**
 * Container for the timer picker wheel.
 * - TimerPicker : in normal mode it is inflated from the big timer layout
 * - TimerPicker is shown while the timer is ready and hidden while it is running or stopped
 */
open class TimerView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Set from the XML attribute before initView runs, so it decides whether the layout is
     * inflated.
     */
    var mode = MODE_NORMAL
    var mTimerPicker: TimerPicker? = null

    init {
        if(null != attrs) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimerView)
            mode = typedArray.getInt(R.styleable.TimerView_mode, MODE_NORMAL)
            // Recycling returns the typed array to the framework pool, so it must not be read
            // after this.
            typedArray.recycle()
        }

        initView(context)
    }

    private fun initView(context: Context) {
        if (mode == MODE_NORMAL) {
            View.inflate(context, R.layout.layout_cli_big_timer_view, this)
        }

        // In modes other than normal, this finds a picker only if one is already a child;
        // otherwise the field stays null.
        mTimerPicker = findViewById(R.id.view_timer_picker)
    }

    @LayoutRes
    open fun getCustomLayout(): Int {
        return -1
    }

    /**
     * Reports false when no picker was found.
     */
    fun isTimerPicking() = mTimerPicker?.isTimerPicking() ?: false

    fun setOnTimeChangedListener(callback: TimerPicker.OnTimeChangedListener?) {
        // Requires a picker to have been found; otherwise the !! throws.
        mTimerPicker!!.setOnTimeChangedListener(callback)
    }

    fun setTimerPickerValue(hour: Int?, min: Int?, sec: Int?) {
        mTimerPicker?.setTime(hour, min, sec)
    }

    fun showBackground(isShowBack: Boolean) {
        mTimerPicker?.showBackground(isShowBack)
    }

    fun startAnim(isEnter: Boolean) {
        mTimerPicker!!.startAnim(isEnter)
    }

    /**
     * A null state, or any state not listed, leaves the visibility as it is.
     */
    fun updateTimerView(state: State?) {
        when (state) {
            State.RUNNING, State.STOPPED -> {
                // INVISIBLE keeps the picker's space in the layout, unlike GONE.
                mTimerPicker!!.visibility = View.INVISIBLE
            }
            State.READY -> {
                mTimerPicker!!.visibility = View.VISIBLE
            }
            else -> {
                // do nothing
            }
        }
    }

    companion object {
        const val MODE_NORMAL = 1
        const val MODE_SMALL  = 2
        const val MODE_CLI    = 3
    }
}
