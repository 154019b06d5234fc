/*
 * Hosts a timer picker inside a FrameLayout, inflating one of two layouts according to the mode
 * attribute and forwarding time, back-button, enter-style and listener calls to the TimerPicker
 * found in that layout.
 */
package com.motorola.cn.deskclock.timer.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.LayoutRes

import com.motorola.cn.deskclock.R

open class TimerView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(
        context, attrs, defStyleAttr
) {
    companion object {
        const val TYPE_FULL_SCREEN_MODE = 1
        const val TYPE_MULTI_WINDOW_MODE = 2
    }

    var mTimerPicker: TimerPicker? = null

    /**
     * Declared before the init block so its default is set before attributes are read; placed
     * after init, its initializer would overwrite the parsed mode.
     */
    var mode: Int = TYPE_FULL_SCREEN_MODE


    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.TimerView)
            mode = typedArray.getInt(R.styleable.TimerView_mode, TYPE_FULL_SCREEN_MODE)
            typedArray.recycle()
        }
        // Must follow reading mode, since inflateLayout picks the layout from it; any other mode
        // value inflates nothing and leaves mTimerPicker null.
        inflateLayout(context)
    }

    private fun inflateLayout(context: Context) {
        when (mode) {
            TYPE_FULL_SCREEN_MODE -> {
                View.inflate(context, R.layout.layout_timer_view, this)
            }
            TYPE_MULTI_WINDOW_MODE -> {
                View.inflate(context, R.layout.layout_timer_view_in_multi_window, this)
            }
        }
        mTimerPicker = findViewById(R.id.view_timer_picker)
    }


    @LayoutRes
    open fun getCustomLayout(): Int {
        return -1
    }

    fun setTime(hour: Int?, min: Int?, sec: Int?) {
        mTimerPicker?.syncTimeValues(hour, min, sec)
    }

    fun setShowBack(isShowBack: Boolean) {
        mTimerPicker?.setShowBack(isShowBack)
    }

    /**
     * Unlike setTime and setShowBack, this and setOnTimeChangedListener require the picker to
     * exist and throw if it is null.
     */
    fun setEnter(isEnter: Boolean) {
        mTimerPicker!!.setEnterStyle(isEnter)
    }

    fun setOnTimeChangedListener(listener: TimerPicker.OnTimeChangedListener) {
        mTimerPicker!!.setOnTimeChangedListener(listener)
    }
}
