/*
 * Three wheel pickers for hours, minutes and seconds that together set a countdown duration. The
 * constructor reads the usage area and multi-window flag, inflates the matching layout and wires
 * each wheel to two callbacks: one while it scrolls and one when it settles. Settled values are
 * kept in the hour, minute and second fields, which getStrTime, time and the listener read. Scroll
 * callbacks raise per-wheel flags that isScrolling reports until that wheel settles. Callers can
 * also push values in with setTime, setTimeValues or syncTimeValues, and can restyle all three
 * wheels together.
 */
package com.motorola.cn.deskclock.timer.widget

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
     * Usage areas select the inflated layout in initView; any other value read from the attributes
     * falls through to the widget configuration layout.
     */
    companion object {
        const val USE_AREA_TIMER: Int = 1
        const val USE_AREA_CUSTOM: Int = 2
        const val USE_AREA_EXTERNAL_PAGE: Int = 4
    }

    private var hourPicker: NumberPickerView? = null
    private var minutePicker: NumberPickerView? = null
    private var secondPicker: NumberPickerView? = null

    private var hour = 0
    private var minute = 0
    private var second = 0
    private var listener: OnTimeChangedListener? = null

    /**
     * Each flag is raised by its wheel's scroll callback and cleared when the same wheel reports a
     * settled value, so isScrolling stays true while any wheel is in motion.
     */
    private var hourScrolling = false
    private var minuteScrolling = false
    private var secondScrolling = false

    /**
     * Settle callback for the hour wheel: it clears its scrolling flag, stores the value and
     * reports the full time. The minute and second listeners below do the same for their own
     * field.
     */
    private val onHourChangedListener: NumberPickerView.OnValueChangedListener = object : NumberPickerView.OnValueChangedListener {
        override fun onValueChange(v: NumberPickerView?, oldValue: Int, newValue: Int) {
            Logger.log("TimerPicker", "mOnHourChangedListener onValueChange: ")
            hourScrolling = false
            hour = newValue
            notifyTimeChanged()
        }
    }

    private val onMinuteChangedListener: NumberPickerView.OnValueChangedListener = object : NumberPickerView.OnValueChangedListener {
        override fun onValueChange(v: NumberPickerView?, oldValue: Int, newValue: Int) {
            Logger.log("TimerPicker", "mOnMinuteChangedListener onValueChange: ")
            minuteScrolling = false
            minute = newValue
            notifyTimeChanged()
        }
    }

    private val onSecondChangedListener: NumberPickerView.OnValueChangedListener = object : NumberPickerView.OnValueChangedListener {
        override fun onValueChange(v: NumberPickerView?, oldValue: Int, newValue: Int) {
            Logger.log("TimerPicker", "mOnSecondChangedListener onValueChange: ")
            secondScrolling = false
            second = newValue
            notifyTimeChanged()
        }
    }

    private var useArea = USE_AREA_TIMER
    private var inMultiWindow = false

    init {
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.TimerPicker).apply {
                useArea = getInt(R.styleable.TimerPicker_use_area, USE_AREA_TIMER)
                inMultiWindow = getBoolean(R.styleable.TimerPicker_is_in_multi_window, false)
                recycle()
            }
        }
        initView(context)
    }

    /**
     * Must run after a layout is inflated, since the wheels are looked up by id; if a layout lacks
     * one, that wheel stays null and the safe calls below skip it.
     */
    private fun initPickers() {
        hourPicker = findViewById(R.id.np_hour)
        minutePicker = findViewById(R.id.np_minute)
        secondPicker = findViewById(R.id.np_second)

        // Hours run 0..23, and minutes and seconds 0..59, so a settled time is at most 23:59:59.
        // Initial values come from the fields, which initView has just reset to zero.
        hourPicker?.apply {
            minValue = 0
            maxValue = 23
            value = hour
            setOnValueChangedListener(onHourChangedListener)
            setOnValueChangeListenerInScrolling(object : NumberPickerView.OnValueChangeListenerInScrolling {
                override fun onValueChangeInScrolling(
                    picker: NumberPickerView?, oldVal: Int, newVal: Int, isAutoScrolling: Boolean
                ) {
                    // While scrolling, notifyTimeChanged still sends the stored fields, so its
                    // hour is the last settled one; only dispatchScrolling carries newVal. For
                    // example, scrolling hours from 1 to 2 with minute 5 and second 0 stored sends
                    // onTimeChanged(1, 5, 0), then onTimeChangedScrolling(2, 5, 0).
                    hourScrolling = true
                    notifyTimeChanged()
                    dispatchScrolling(newVal, minute, second, isAutoScrolling)
                    TaskManager.getInstance().onPickerScrolled()
                }
            })
        }

        minutePicker?.apply {
            minValue = 0
            maxValue = 59
            value = minute
            setOnValueChangedListener(onMinuteChangedListener)
            setOnValueChangeListenerInScrolling(object : NumberPickerView.OnValueChangeListenerInScrolling {
                override fun onValueChangeInScrolling(
                    picker: NumberPickerView?, oldVal: Int, newVal: Int, isAutoScrolling: Boolean
                ) {
                    minuteScrolling = true
                    notifyTimeChanged()
                    dispatchScrolling(hour, newVal, second, isAutoScrolling)
                    TaskManager.getInstance().onPickerScrolled()
                }
            })
        }

        secondPicker?.apply {
            minValue = 0
            maxValue = 59
            value = second
            setOnValueChangedListener(onSecondChangedListener)
            setOnValueChangeListenerInScrolling(object : NumberPickerView.OnValueChangeListenerInScrolling {
                override fun onValueChangeInScrolling(
                    picker: NumberPickerView?, oldVal: Int, newVal: Int, isAutoScrolling: Boolean
                ) {
                    secondScrolling = true
                    notifyTimeChanged()
                    dispatchScrolling(hour, minute, newVal, isAutoScrolling)
                    TaskManager.getInstance().onPickerScrolled()
                }
            })
        }
    }

    /**
     * The fields are reset before inflating so that initPickers seeds every wheel at zero.
     */
    private fun initView(context: Context) {
        hour = 0
        minute = 0
        second = 0

        // Only the timer area has a separate multi-window layout; the other areas ignore
        // inMultiWindow.
        if (useArea == USE_AREA_TIMER) {
            if (inMultiWindow) {
                inflate(context, R.layout.layout_timer_picker_in_multi_window, this)
            } else {
                inflate(context, R.layout.layout_timer_picker, this)
            }
        } else if (useArea == USE_AREA_CUSTOM) { // 自定义界面
            inflate(context, R.layout.layout_countdown_dialog_picker, this)
        } else if (useArea == USE_AREA_EXTERNAL_PAGE) { // 外部界面
            inflate(context, R.layout.layout_external_page_picker, this)
        } else { // widget配置界面
            inflate(context, R.layout.layout_timer_picker_widget_config, this)
        }
        initPickers()
    }

    /**
     * Both notify helpers do nothing until setOnTimeChangedListener has been given a non-null
     * callback.
     */
    private fun notifyTimeChanged() {
        listener?.onTimeChanged(this, hour, minute, second)
    }

    private fun dispatchScrolling(hour: Int, minute: Int, second: Int, isAutoScrolling: Boolean) {
        listener?.onTimeChangedScrolling(this, hour, minute, second, isAutoScrolling)
    }

    /**
     * Reads the hour wheel directly instead of the hour field, so it can differ from getStrTime
     * and time while that wheel is mid-scroll. It throws if the layout had no hour wheel.
     */
    val currentHour: Int
        get() = hourPicker!!.value

    /**
     * Builds HH:MM:SS from the stored fields; for example, 1, 2 and 3 give 01:02:03.
     */
    fun getStrTime(): String {
        val formatStr = formatTwoDigits(hour) + ":" + formatTwoDigits(
            minute
        ) + ":" + formatTwoDigits(second)
        return formatStr
    }

    /**
     * Total in milliseconds: 1:02:03 gives (62 * 60 + 3) * 1000 = 3,723,000. The product is
     * computed as an Int before widening, and within the wheel ranges it peaks at 86,399,000.
     */
    val time: Long
        get() = (((hour * 60 + minute) * 60 + second) * 1000).toLong()

    fun isScrolling(): Boolean {
        return hourScrolling || minuteScrolling || secondScrolling
    }

    /**
     * Every argument must be non-null, since !! throws otherwise. The fields and wheels are set
     * together, and this method never calls the listener.
     */
    fun setTimeValues(hour: Int?, min: Int?, sec: Int?) {
        this.hour = hour!!
        this.minute = min!!
        this.second = sec!!
        hourPicker?.value = hour
        minutePicker?.value = min
        secondPicker?.value = sec
    }

    /**
     * Unlike setTimeValues, only wheels whose value differs are touched, and they are updated
     * through setGolValue instead of the value setter. This method itself does not call the
     * listener.
     */
    fun syncTimeValues(hour: Int?, min: Int?, sec: Int?) {
        this.hour = hour!!
        this.minute = min!!
        this.second = sec!!
        if (hourPicker?.value != hour) {
            hourPicker?.setGolValue(hour)
        }
        if (minutePicker?.value != min) {
            minutePicker?.setGolValue(min)
        }
        if (secondPicker?.value != sec) {
            secondPicker?.setGolValue(sec)
        }
    }

    fun setShowBack(isShowBack: Boolean) {
        hourPicker?.setShowBack(isShowBack)
        minutePicker?.setShowBack(isShowBack)
        secondPicker?.setShowBack(isShowBack)
    }

    fun setOnTimeChangedListener(callback: OnTimeChangedListener?) {
        listener = callback
    }

    fun setSelectMargin(margin: Float) {
        hourPicker?.setSelectMargin(margin)
        minutePicker?.setSelectMargin(margin)
        secondPicker?.setSelectMargin(margin)
    }

    /**
     * Applies the choose or unchoose background to each wheel, with one shared color for both the
     * selected and the hint text.
     */
    fun setSelectedTextColor(isChoose: Boolean) {
        if (isChoose) {
            hourPicker?.setSelectedItemBackground(context.getDrawable(R.drawable.choose_hour_bg)!!)
            minutePicker?.setSelectedItemBackground(context.getDrawable(R.drawable.choose_min_bg)!!)
            secondPicker?.setSelectedItemBackground(context.getDrawable(R.drawable.choose_sec_bg)!!)
            hourPicker?.setSelectedTextColor(
                context.getColor(R.color.widget_timer_timer_pick_choose_text_color)
            )
            minutePicker?.setSelectedTextColor(
                context.getColor(R.color.widget_timer_timer_pick_choose_text_color)
            )
            secondPicker?.setSelectedTextColor(
                context.getColor(R.color.widget_timer_timer_pick_choose_text_color)
            )
            hourPicker?.setHintTextColor(
                context.getColor(R.color.widget_timer_timer_pick_choose_text_color)
            )
            minutePicker?.setHintTextColor(
                context.getColor(R.color.widget_timer_timer_pick_choose_text_color)
            )
            secondPicker?.setHintTextColor(
                context.getColor(R.color.widget_timer_timer_pick_choose_text_color)
            )
        } else {
            hourPicker?.setSelectedItemBackground(context.getDrawable(R.drawable.unchoose_hour_bg)!!)
            minutePicker?.setSelectedItemBackground(context.getDrawable(R.drawable.unchoose_min_bg)!!)
            secondPicker?.setSelectedItemBackground(context.getDrawable(R.drawable.unchoose_sec_bg)!!)
            hourPicker?.setSelectedTextColor(
                context.getColor(R.color.widget_timer_timer_pick_unchoose_text_color)
            )
            minutePicker?.setSelectedTextColor(
                context.getColor(R.color.widget_timer_timer_pick_unchoose_text_color)
            )
            secondPicker?.setSelectedTextColor(
                context.getColor(R.color.widget_timer_timer_pick_unchoose_text_color)
            )
            hourPicker?.setHintTextColor(
                context.getColor(R.color.widget_timer_timer_pick_unchoose_text_color)
            )
            minutePicker?.setHintTextColor(
                context.getColor(R.color.widget_timer_timer_pick_unchoose_text_color)
            )
            secondPicker?.setHintTextColor(
                context.getColor(R.color.widget_timer_timer_pick_unchoose_text_color)
            )
        }
    }

    fun setTime(time: Long) {
        // Sub-second milliseconds are dropped. For example, 3,723,500 ms gives totalSeconds = 3723 and
        // totalMinutes = 62, so hour = 1, minute = 2, second = 3.
        val totalSeconds: Int = (time / 1000).toInt()
        val totalMinutes: Int = totalSeconds / 60
        hour = totalMinutes / 60
        minute = totalMinutes - (hour * 60)
        second = totalSeconds - (hour * 3600 + minute * 60)
        // Unlike setTimeValues, this needs all three wheels, because !! throws on a null one.
        hourPicker!!.setValue(hour)
        minutePicker!!.setValue(minute)
        secondPicker!!.setValue(second)
        // The listener hears about the new time only when at least one field is nonzero; a zero
        // duration is applied without notifying it.
        if (0 == hour && 0 == minute && 0 == second){

        }else{
            notifyTimeChanged()
        }
    }


    fun setEnterStyle(isEnter: Boolean) {
        hourPicker!!.setEnterStyle(isEnter)
        minutePicker!!.setEnterStyle(isEnter)
        secondPicker!!.setEnterStyle(isEnter)
    }

    /**
     * Pads single digits: 7 gives 07, while 12 stays 12.
     */
    fun formatTwoDigits(value: Int): String {
        return if (value < 10) "0$value" else value.toString()
    }

    /**
     * The callback interface used to indicate the time has been adjusted.
     */
    interface OnTimeChangedListener {
        /**
         * onTimeChanged carries the stored fields. onTimeChangedScrolling carries the moving
         * wheel's in-flight value with the other two stored values, plus the picker's auto-scroll
         * flag.
         */
        fun onTimeChanged(view: TimerPicker?, hour: Int, minute: Int, second: Int)
        fun onTimeChangedScrolling(
            view: TimerPicker?, newHour: Int, newMinute: Int, newSecond: Int, isAutoScrolling: Boolean
        )
    }
}
