/*
 * A FrameLayout that inflates one of four picker layouts and wires three BigTimerNumberPickerView
 * wheels for hours (0 to 99), minutes and seconds (0 to 59). Wheel values are mirrored into mHour,
 * mMinute and mSecond and passed to one OnTimeChangedListener. Settled values go through
 * onTimeChanged, and values from a wheel still in motion go through onTimerScroll, which also
 * calls TaskManager on each scroll step. Callers push a time in through the setTime variants,
 * setModeTime or setWidgetTime. They read it back as milliseconds, as a zero-padded string, or as
 * whether any wheel is still scrolling.
 */
package com.motorola.plugin.aura.bigtimer.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.motorola.cn.deskclock.R
import logging.Logger
import task.TaskManager

class TimerPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Taken from the use_area attribute. 1 selects the main or multi-window layout, 2 the
     * countdown dialog layout, and any other value the widget config layout. It stays 1 when the
     * view is built without attributes.
     */
    private var mode: Int = 1
    private var isInMultiWindow: Boolean = false

    /**
     * onTimeChanged receives the stored fields. onTimerScroll receives the moving wheel's new
     * value combined with the stored values of the other two wheels.
     */
    interface OnTimeChangedListener {
        fun onTimeChanged(view: TimerPicker?, hour: Int, minute: Int, second: Int)
        fun onTimerScroll(view: TimerPicker?, hour: Int, minute: Int, second: Int, isAutoScrolling: Boolean)
    }

    companion object {
        private const val TAG = "TimerPicker"
    }

    private var mHour = 0
    private var mMinute = 0
    private var mSecond = 0
    private var mHourPicker: BigTimerNumberPickerView? = null
    private var mMinutePicker: BigTimerNumberPickerView? = null
    private var mSecondPicker: BigTimerNumberPickerView? = null
    /**
     * Each flag is set true by its wheel's in-scrolling callback and cleared by its value-change
     * listener. isTimerPicking ORs the three flags.
     */
    private var mIsHourScrolling = false
    private var mIsMinuteScrolling = false
    private var mIsSecondScrolling = false
    private var mOnTimeChangedListener: TimerPicker.OnTimeChangedListener? = null
    /**
     * Clears the scrolling flag before storing the value and notifying, so a listener that queries
     * isTimerPicking during the callback sees this wheel as settled.
     */
    private val mOnHourChangedListener =
        BigTimerNumberPickerView.OnValueChangeListener { picker, oldVal, newVal ->
            Logger.log(TAG, "mOnHourChangedListener onValueChange: ")
            mIsHourScrolling = false
            mHour = newVal
            onTimeChanged()
        }
    private val mOnMinuteChangedListener =
        BigTimerNumberPickerView.OnValueChangeListener { picker, oldVal, newVal ->
            Logger.log(TAG, "mOnMinuteChangedListener onValueChange: ")
            mIsMinuteScrolling = false
            mMinute = newVal
            onTimeChanged()
        }
    private val mOnSecondChangedListener =
        BigTimerNumberPickerView.OnValueChangeListener { picker, oldVal, newVal ->
            Logger.log(TAG, "mOnSecondChangedListener onValueChange: ")
            mIsSecondScrolling = false
            mSecond = newVal
            onTimeChanged()
        }

    /**
     * Attributes must be read before initView, because mode and isInMultiWindow decide which
     * layout gets inflated.
     */
    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimerPicker)
            mode = typedArray.getInt(R.styleable.TimerPicker_use_area, 1)
            isInMultiWindow = typedArray.getBoolean(R.styleable.TimerPicker_is_in_multi_window, false)
            typedArray.recycle()
        }
        initView(context)
    }

    /**
     * The !! operators throw on a null argument. Fields are updated unconditionally, but
     * setGolValue runs only for wheels whose value differs. This method does not notify the
     * listener itself.
     */
    fun setTime(hour: Int?, min: Int?, sec: Int?) {
        mHour = hour!!
        mMinute = min!!
        mSecond = sec!!
        if (mHourPicker?.value != hour) {
            mHourPicker?.setGolValue(hour)
        }
        if (mMinutePicker?.value != min) {
            mMinutePicker?.setGolValue(min)
        }
        if (mSecondPicker?.value != sec) {
            mSecondPicker?.setGolValue(sec)
        }
    }

    /**
     * Sub-second milliseconds are truncated. For example, 3,725,000 ms gives sec 3725, hour 1,
     * minute 62 - 60 = 2, and second 3725 - 3720 = 5, so the wheels show 1:02:05.
     */
    fun setTime(time: Long) {
        val sec = (time / 1000).toInt()
        mHour = sec / 3600
        mMinute = sec / 60 - mHour * 60
        mSecond = sec - (mHour * 3600 + mMinute * 60)
        mHourPicker!!.setValue(mHour)
        mMinutePicker!!.setValue(mMinute)
        mSecondPicker!!.setValue(mSecond)
        // The listener fires when any of hour, minute or second is non-zero, so only
        // 0:00:00 updates the pickers without notifying.
        if (mHour != 0 || mMinute != 0 || mSecond != 0) {
            onTimeChanged()
        }
    }

    /**
     * Must run after a layout is inflated, because the wheels are found by id inside it. With
     * wrapSelectorWheel set to false, each wheel stops at its ends instead of cycling.
     */
    private fun initNumberPicker() {
        mHourPicker = findViewById(R.id.np_hour)
        mMinutePicker = findViewById(R.id.np_minute)
        mSecondPicker = findViewById(R.id.np_second)

        mHourPicker?.minValue = 0
        mHourPicker?.maxValue = 99
        mHourPicker?.value = mHour
        mHourPicker?.wrapSelectorWheel = false
        mHourPicker?.setOnValueChangedListener(mOnHourChangedListener)
        // The stored mHour is not updated while scrolling. onTimeChanged therefore reports the
        // last settled hour, and only onTimerScroll carries newVal.
        mHourPicker?.setOnValueChangeListenerInScrolling(object : BigTimerNumberPickerView.OnValueChangeListenerInScrolling {
            override fun onValueChangeInScrolling(picker: BigTimerNumberPickerView, oldVal: Int, newVal: Int, isAutoScrolling: Boolean) {
                mIsHourScrolling = true
                onTimeChanged()
                onTimerScroll(newVal, mMinute, mSecond, isAutoScrolling)
                TaskManager.getInstance().onPickerScrolled()
            }
        })

        mMinutePicker?.minValue = 0
        mMinutePicker?.maxValue = 59
        mMinutePicker?.value = mMinute
        mMinutePicker?.wrapSelectorWheel = false
        mMinutePicker?.setOnValueChangedListener(mOnMinuteChangedListener)
        mMinutePicker?.setOnValueChangeListenerInScrolling(object : BigTimerNumberPickerView.OnValueChangeListenerInScrolling {
            override fun onValueChangeInScrolling(picker: BigTimerNumberPickerView, oldVal: Int, newVal: Int, isAutoScrolling: Boolean) {
                mIsMinuteScrolling = true
                onTimeChanged()
                onTimerScroll(mHour, newVal, mSecond, isAutoScrolling)
                TaskManager.getInstance().onPickerScrolled()
            }
        })

        mSecondPicker?.minValue = 0
        mSecondPicker?.maxValue = 59
        mSecondPicker?.value = mSecond
        mSecondPicker?.wrapSelectorWheel = false
        mSecondPicker?.setOnValueChangedListener(mOnSecondChangedListener)
        mSecondPicker?.setOnValueChangeListenerInScrolling(object : BigTimerNumberPickerView.OnValueChangeListenerInScrolling {
            override fun onValueChangeInScrolling(picker: BigTimerNumberPickerView, oldVal: Int, newVal: Int, isAutoScrolling: Boolean) {
                mIsSecondScrolling = true
                onTimeChanged()
                onTimerScroll(mHour, mMinute, newVal, isAutoScrolling)
                TaskManager.getInstance().onPickerScrolled()
            }
        })
    }

    /**
     * The fields are zeroed before inflating, so initNumberPicker seeds every wheel at 0.
     */
    private fun initView(context: Context) {
        mHour = 0
        mMinute = 0
        mSecond = 0
        if (mode == 1) {
            if(isInMultiWindow) {
                inflate(context, R.layout.layout_timer_picker_in_multi_window, this)
            } else {
                inflate(context, R.layout.layout_cli_big_timer_picker, this)
            }
        } else if (mode == 2) {
            inflate(context, R.layout.layout_countdown_dialog_picker, this)
        } else {
            inflate(context, R.layout.layout_timer_picker_widget_config, this)
        }
        initNumberPicker()
    }

    private fun onTimeChanged() {
        if (mOnTimeChangedListener != null) {
            mOnTimeChangedListener!!.onTimeChanged(this, mHour, mMinute, mSecond)
        }
    }

    private fun onTimerScroll(hour: Int, minute: Int, second: Int, isAutoScrolling: Boolean) {
        if (mOnTimeChangedListener != null) {
            mOnTimeChangedListener!!.onTimerScroll(this, hour, minute, second, isAutoScrolling)
        }
    }

    /**
     * Reads the wheel rather than mHour, so mid-scroll it can differ from the stored hour. It
     * throws if the layout has no hour wheel.
     */
    fun getCurrentHour(): Int {
        return mHourPicker!!.value
    }

    /**
     * Each part is padded by trimTime. For example, 1, 2 and 5 give "01:02:05", and an hour of 100
     * or more gives three digits.
     */
    fun getStrTime(): String? {
        return (trimTime(mHour) + ':' + trimTime(mMinute) + ':'
                + trimTime(mSecond))
    }

    /**
     * Computed in Int before toLong. The largest wheel time, 99:59:59, gives 359,999,000, which is
     * within Int range. For example, 1:02:05 gives (62 * 60 + 5) * 1000 = 3,725,000.
     */
    val time: Long
        get() = (((mHour * 60 + mMinute) * 60 + mSecond) * 1000).toLong()

    fun isTimerPicking(): Boolean {
        return mIsHourScrolling || mIsMinuteScrolling || mIsSecondScrolling
    }

    /**
     * Unlike setTime(Int?), this calls setValue on every wheel even when the value is unchanged,
     * and it never notifies the listener.
     */
    fun setModeTime(hour: Int?, min: Int?, sec: Int?) {
        mHour = hour!!
        mMinute = min!!
        mSecond = sec!!
        mHourPicker?.setValue(hour)
        mMinutePicker?.setValue(min)
        mSecondPicker?.setValue(sec)
    }

    /**
     * Only one listener is held. A new call replaces the previous one, and null stops all
     * callbacks.
     */
    fun setOnTimeChangedListener(callback: TimerPicker.OnTimeChangedListener?) {
        mOnTimeChangedListener = callback
    }

    fun setSelectMargin(margin: Float) {
        mHourPicker?.setSelectMargin(margin)
        mMinutePicker?.setSelectMargin(margin)
        mSecondPicker?.setSelectMargin(margin)
    }

    /**
     * Switches the selected-item background, selected text color and hint text color of all three
     * wheels between the choose and unchoose resources. A missing drawable makes the !! throw.
     */
    fun setSelectedTextColor(isChoose: Boolean) {
        if(isChoose) {
            mHourPicker?.selectedItemBackground = getContext().getDrawable(R.drawable.choose_hour_bg)!!
            mMinutePicker?.selectedItemBackground = getContext().getDrawable(R.drawable.choose_min_bg)!!
            mSecondPicker?.selectedItemBackground = getContext().getDrawable(R.drawable.choose_sec_bg)!!

            mHourPicker?.selectedTextColor = getContext().getColor(R.color.widget_timer_timer_pick_choose_text_color)
            mMinutePicker?.selectedTextColor = getContext().getColor(R.color.widget_timer_timer_pick_choose_text_color)
            mSecondPicker?.selectedTextColor = getContext().getColor(R.color.widget_timer_timer_pick_choose_text_color)

            mHourPicker?.hintTextColor = getContext().getColor(R.color.widget_timer_timer_pick_choose_text_color)
            mMinutePicker?.hintTextColor = getContext().getColor(R.color.widget_timer_timer_pick_choose_text_color)
            mSecondPicker?.hintTextColor = getContext().getColor(R.color.widget_timer_timer_pick_choose_text_color)
        }  else {
            mHourPicker?.selectedItemBackground = getContext().getDrawable(R.drawable.unchoose_hour_bg)!!
            mMinutePicker?.selectedItemBackground = getContext().getDrawable(R.drawable.unchoose_min_bg)!!
            mSecondPicker?.selectedItemBackground = getContext().getDrawable(R.drawable.unchoose_sec_bg)!!

            mHourPicker?.selectedTextColor = getContext().getColor(R.color.widget_timer_timer_pick_unchoose_text_color)
            mMinutePicker?.selectedTextColor = getContext().getColor(R.color.widget_timer_timer_pick_unchoose_text_color)
            mSecondPicker?.selectedTextColor = getContext().getColor(R.color.widget_timer_timer_pick_unchoose_text_color)

            mHourPicker?.hintTextColor = getContext().getColor(R.color.widget_timer_timer_pick_unchoose_text_color)
            mMinutePicker?.hintTextColor = getContext().getColor(R.color.widget_timer_timer_pick_unchoose_text_color)
            mSecondPicker?.hintTextColor = getContext().getColor(R.color.widget_timer_timer_pick_unchoose_text_color)
        }
    }

    /**
     * Stores the fields and passes each value to the wheel's setWidgetGolValue without notifying
     * the listener.
     */
    fun setWidgetTime(hour: Int?, min: Int?, sec: Int?) {
        mHour = hour!!
        mMinute = min!!
        mSecond = sec!!
        mHourPicker?.setWidgetGolValue(hour)
        mMinutePicker?.setWidgetGolValue(min)
        mSecondPicker?.setWidgetGolValue(sec)
    }

    fun showBackground(isShowBack: Boolean) {
        mHourPicker?.isShowBack(isShowBack)
        mMinutePicker?.isShowBack(isShowBack)
        mSecondPicker?.isShowBack(isShowBack)
    }

    /**
     * Throws if any of the three wheels was not found in the inflated layout.
     */
    fun startAnim(isEnter: Boolean) {
        mHourPicker!!.startAnim(isEnter)
        mMinutePicker!!.startAnim(isEnter)
        mSecondPicker!!.startAnim(isEnter)
    }

    /**
     * Pads values below 10 with a leading zero, so 7 becomes "07" and 12 stays "12".
     */
    fun trimTime(value :Int): String {
        return if(value < 10) {
            "0" + value.toString()
        }   else {
            value.toString()
        }
    }

}
