/*
 * Draws an analog clock card: a dial image, hour and minute pointer views and an optional title,
 * all inflated from one layout into this FrameLayout. Construction inflates the layout first, then
 * applies XML attributes for title, title size, dial size and dial drawable. updateData and
 * updateClockData read the current time in a chosen time zone, pick day or night drawables and
 * title color, and hand new angles to the pointer views. updateClockStyleByType resizes the square
 * dial for a numeric style type. Every setter relies on the lateinit views that initView assigns.
 */
package com.motorola.plugin.myscreen.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import com.motorola.cn.deskclock.R
import java.util.Calendar
import java.util.TimeZone

class CardClockView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) :
    FrameLayout(context, attrs, defStyle) {

    val TAG = "MyClockView"
    private var mContext: Context = context
    private lateinit var view: View
    /**
     * Container whose layout params set the dial size; updateClockPanelSize writes to it.
     */
    private lateinit var mFrClock: FrameLayout
    private lateinit var mHour: CardClockPointerView
    private lateinit var mMinute: CardClockPointerView
    private lateinit var mTitle: TextView
    private lateinit var mPanel: ImageView


    companion object {

        /**
         * 白天
         */
        const val DAYNIGHT_START = 6

        /**
         * 夜晚
         */
        const val DAYNIGHT_END = 18

        const val UPDATE_CLOCK_IMAGE_TIME = 20000


        /**
         * Delay in milliseconds handed to postDelayed on a pointer whose angle changed.
         */
        const val UPDATE_CLOCK_GAP = 30L

        const val CLOCK_TITLE_SIZE_ONE = 12F
        const val CLOCK_TITLE_SIZE_SECOND = 10F
        const val CLOCK_SIZE_ONE = 120F
        const val CLOCK_SIZE_SECOND = 82F
        const val CLOCK_SIZE_OTHER = 65F

    }

    /**
     * initView must run before the attribute block, because that block writes into mPanel,
     * mFrClock and mTitle; recycle releases the TypedArray once it has been read.
     */
    init {
        initView()
        mContext.obtainStyledAttributes(attrs, R.styleable.MyClockView).also {
            val title = it.getString(R.styleable.MyClockView_clock_title)
            val titleSize =
                it.getDimension(R.styleable.MyClockView_clock_title_size, 0F)
            // Width and height fall back to card_default_clock_size, in pixels, when the attribute
            // is absent.
            var width = it.getDimension(
                R.styleable.MyClockView_clock_width,
                mContext.resources.getDimensionPixelSize(R.dimen.card_default_clock_size).toFloat()
            )
            var height = it.getDimension(
                R.styleable.MyClockView_clock_height,
                mContext.resources.getDimensionPixelSize(R.dimen.card_default_clock_size).toFloat()
            )
            it.getDrawable(R.styleable.MyClockView_panel_background)?.let { background ->
                mPanel.setImageDrawable(background)
            }
            updateClockPanelSize(width.toInt(),height.toInt())
            // A size of 0 means the attribute was not set, so the text size from the layout is
            // kept.
            if (titleSize != 0f) {
                setTitleSize(titleSize)
            }
            if (!title.isNullOrEmpty()) {
                setTitle(title)
            }
        }.recycle()
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel, e.g. 120dp at density 2.75 gives
     * 330.5, which becomes 330.
     */
    private fun dp2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    private fun sp2px(context: Context, spValue: Float): Int {
        val fontScale = context.resources.displayMetrics.scaledDensity
        return (spValue * fontScale + 0.5f).toInt()
    }

    private fun initView() {
        view = LayoutInflater.from(mContext).inflate(R.layout.card_layout_clock_view, this)
        mFrClock = view.findViewById(R.id.fr_clock)
        mMinute = view.findViewById(R.id.minute)
        mHour = view.findViewById(R.id.hour)
        mTitle = view.findViewById(R.id.title)
        mPanel = view.findViewById(R.id.panel)
        mTitle.isSelected = true
    }


    private fun setHourBackground(bg: Drawable) {
        mHour.setImageDrawable(bg)
    }

    private fun setMinuteBackground(bg: Drawable) {
        mMinute.setImageDrawable(bg)
    }

    private fun setPanelBackground(bg: Drawable) {
        mPanel.setImageDrawable(bg)
    }


    private fun setTextColor(@ColorRes id: Int) {
        mTitle.setTextColor(mContext.resources.getColor(id))
    }

    /**
     * A null or empty title hides the TextView with GONE, so it takes no space in the layout.
     */
    private fun setTitle(text: String?) {
        if (!text.isNullOrEmpty()) {
            mTitle.visibility = View.VISIBLE
            mTitle.text = text
        } else {
            mTitle.visibility = View.GONE
        }
    }

    fun setTitleSize(size: Float) {
        // Size is in pixels; callers pass values from getDimension, which are already in pixels.
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    /**
     * Changes the container's existing layout params, so they must already exist, which holds once
     * the layout is inflated. Assigning them back makes the view lay out again.
     */
    private fun updateClockPanelSize(width: Int, height: Int) {
        var layoutParams = mFrClock.layoutParams
        layoutParams.width = width
        layoutParams.height = height
        mFrClock.layoutParams = layoutParams
    }

    fun updateClockData(timezone: String?) {
        val mContext = mContext ?: return
        // A null or empty id uses the device zone. TimeZone.getTimeZone returns GMT for an id it
        // does not recognize.
        val timeZone = if (timezone == null || timezone == "") {
            TimeZone.getDefault()
        } else {
            TimeZone.getTimeZone(timezone)
        }
        val mCalendar: Calendar = Calendar.getInstance(timeZone)

        var hour = mCalendar[Calendar.HOUR_OF_DAY]
        var minutes = mCalendar[Calendar.MINUTE]

        // Day covers hours 6 through 17. From 18:00 until 5:59 the night drawables and dark text
        // color are used.
        if (hour in DAYNIGHT_START..DAYNIGHT_END - 1) {
            //show day panel;
            mContext.getDrawable(R.drawable.ic_myscreen_time_indicator_day)
                ?.let { setPanelBackground(it) }
            mContext.getDrawable(R.drawable.ic_myscreen_hour_indicator_day)
                ?.let { setHourBackground(it) }
            mContext.getDrawable(R.drawable.ic_myscreen_minute_indicator_day)
                ?.let { setMinuteBackground(it) }
            setTextColor(R.color.world_clock_city_text_daynight_color)
        } else {
            //show night
            mContext.getDrawable(R.drawable.ic_myscreen_time_indicator_night)
                ?.let { setPanelBackground(it) }
            mContext.getDrawable(R.drawable.ic_myscreen_hour_indicator_night)
                ?.let { setHourBackground(it) }
            mContext.getDrawable(R.drawable.ic_myscreen_minute_indicator_night)
                ?.let { setMinuteBackground(it) }
            setTextColor(R.color.world_clock_city_text_dark_color)

        }

        // Worked example at 14:40: hour becomes 2 and hDegree = 2*30 + 40/2 = 80; mDegree = 40*6 =
        // 240. Integer division means the hour hand moves one degree every two minutes.
        hour %= 12
        var hDegree = (hour * 30 + minutes / 2).toFloat()
        var mDegree = (minutes * 6).toFloat()

        val curTime = System.currentTimeMillis()
        // A pointer changes only when its angle differs, and the change is stamped with the
        // current time in milliseconds.
        if (hDegree != mHour.degress) {
            mHour.degress = hDegree
            mHour.updateTime = curTime
            mHour.postDelayed({
            }, UPDATE_CLOCK_GAP)
        }

        if (mDegree != mMinute.degress) {
            mMinute.degress = mDegree
            mMinute.updateTime = curTime
            mMinute.postDelayed({
            }, UPDATE_CLOCK_GAP)
        }
    }

    /**
     * Type 1 uses dp_154, type 2 uses dp_84 and any other value uses dp_72, each as a square dial.
     * The title size is dp_10 in every case.
     */
    fun updateClockStyleByType(type: Int) {
        var size: Int
        when (type) {
            1 -> {
                size = dp2px(mContext, CLOCK_SIZE_ONE)
                mContext.resources?.let {
                    size = it.getDimensionPixelSize(R.dimen.dp_154)
                }
                val titleSize = mContext.resources.getDimension(R.dimen.dp_10)
                setTitleSize(titleSize)
            }
            2 -> {
                size = dp2px(mContext, CLOCK_SIZE_SECOND)
                mContext.resources?.let {
                    size = it.getDimensionPixelSize(R.dimen.dp_84)
                }
                val titleSize = mContext.resources.getDimension(R.dimen.dp_10)
                setTitleSize(titleSize)
            }
            else -> {
                size = dp2px(mContext, CLOCK_SIZE_OTHER)
                mContext.resources?.let {
                    size = it.getDimensionPixelSize(R.dimen.dp_72)
                }
                val titleSize = mContext.resources.getDimension(R.dimen.dp_10)
                setTitleSize(titleSize)
            }
        }
        updateClockPanelSize(size, size)
    }

    /**
     * Sets or hides the title first, then refreshes the dial colors and hands for the given time
     * zone.
     */
    fun updateData(title: String?, timezone: String?) {
        setTitle(title)
        updateClockData(timezone)
    }
}
