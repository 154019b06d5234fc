/*
 * Draws a rounded vertical bar whose horizontal position stands for a time of day, and reports
 * each move to an onDashChangeListener. On a size change it computes midX, the centre of the
 * usable width, and places the bar at midX plus the current time's offset from noon, where one
 * screen_activity_line_width spans 1440 minutes. dispatchTouchEvent handles the whole gesture
 * itself: a press near the bar starts a drag, and moves shift currentX by the finger delta,
 * clamped between screen_margin_left and measuredWidth - screen_margin. While dragging it sets
 * ClockViewActivity.isScrollForLine so the scroll view ignores touches, and it refuses a press
 * while that view is scrolling.
 */
package com.motorola.plugin

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import com.motorola.cn.deskclock.R
import java.util.Calendar
import java.util.TimeZone

class DashLine @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var lastXIntercepted = 0
    private var lastYIntercepted = 0
    var initX: Int = 0
    private var path: Path = Path()
    companion object {
        // Shared by every DashLine instance; intercepted is true only from an accepted press until
        // up or cancel, and both of those reset intercept to true.
        var intercept: Boolean = true
        var intercepted: Boolean = false
    }
    /**
     * Screen position that stands for noon; the 400 default only holds until onSizeChanged
     * replaces it.
     */
    var midX = 400f
    private var currentX = 400f
    /**
     * line_gap is the drawn width of the bar and line_round its corner radius, both in pixels.
     */
    private var line_gap = 10f
    private var line_round = 20f
    private var screen_margin_left = 0f
    private var screen_margin = 0f
    private val moveWidth = 50f
    private var down_event_x = 0f
    private var downX = 0f
    private var downY = 0f
    private var isActive: Boolean = false // 是否点击在线上
    private val pressWidth: Float by lazy {
        TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                8f,
                resources.displayMetrics
        )
    }
    /**
     * Minutes in a day, the time span that one screen_activity_line_width represents.
     */
    private val oneday = 1440
    private var oneview : Int?= 0
    private val strokeLineWidth: Float by lazy {
        TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                3f,
                resources.displayMetrics
        )
    }
    private var pluginMargin = 0

    private val mPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = resources.getColor(R.color.world_clock_dash_color)
            isAntiAlias = true
            color = color
            strokeWidth = strokeLineWidth
            pathEffect = DashPathEffect(floatArrayOf(25f, 0f), 0f)
        }
    }

    private val mPaintActive: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = resources.getColor(R.color.world_clock_dash_color_press)
            strokeWidth = 1f
        }
    }

    init {
        pluginMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22f, context?.resources?.displayMetrics).toInt()
    }
    private var canScroll: Boolean? = false

    fun setCanScroll(canscroll: Boolean) {
        canScroll = canscroll
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // When scrolling is disabled, every event is refused, and a refused ACTION_DOWN keeps the
        // rest of that gesture from reaching this view.
        if (!canScroll!!)
        return false
        var x = ev.x.toInt()
        var y = ev.y.toInt()
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                Log.d("isMovexxx", "ACTION_DOWN: $isActive")
                downX = x.toFloat()
                downY = y.toFloat()
                Log.d("dashxxx", "currentX:$currentX" + "  moveWidth:" + moveWidth + " strokeLineWidth:" + strokeLineWidth)
                // A press is accepted only from moveWidth left of currentX to moveWidth right of
                // the stroke; e.g. currentX 500 with a 9 px stroke accepts x from 450 to 559. It
                // is also refused while the scroll view is mid-scroll.
                if (downX < currentX - moveWidth || downX > currentX + strokeLineWidth + moveWidth || ClockViewActivity.isScrollForScrollView) {
                    isActive = false
                    Log.d("dashxxx","true")
                    return false
                } else {
                    isActive = true
                    intercepted = true

                    down_event_x = downX
                    // This blocks CustomHorizonalScrollVIew from handling touches until up or
                    // cancel clears the flag.
                    ClockViewActivity.isScrollForLine = true
                    invalidate()
                    return true
                }
            }
            MotionEvent.ACTION_UP -> {
                isActive = false
                intercept = true
                intercepted = false
                // downX holds the last position already applied by ACTION_MOVE, so this offset is
                // only the movement since that move.
                val offset = x - downX
                if (x > screen_margin_left && x < measuredWidth - screen_margin) {
                    downX = x.toFloat()
                    currentX += offset
                    listener?.onDashChanged(offset.toInt(), currentX.toInt())
                } else if (x <= screen_margin_left) {
                    if (downX != screen_margin_left) {
                        val offset = screen_margin_left - downX
                        downX = screen_margin_left.toFloat()
                        currentX += offset
                        listener?.onDashChanged(offset.toInt(), currentX.toInt())
                    }
                } else {
                    if (downX != measuredWidth - screen_margin) {
                        val offset = measuredWidth - screen_margin - downX
                        downX = measuredWidth - screen_margin.toFloat()
                        currentX += offset
                        listener?.onDashChanged(offset.toInt(), currentX.toInt())
                    }
                }
                invalidate()

                ClockViewActivity.isScrollForLine = false
            }
            MotionEvent.ACTION_CANCEL -> {
                isActive = false
                intercept = true
                intercepted = false
                ClockViewActivity.isScrollForLine = false
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                Log.d("leftxxx","move left: " + x.toString()+ " margin " + screen_margin.toString() + "   end: "+ (measuredWidth.toFloat() - screen_margin))
                Log.d("leftxxx","one " + (x.toFloat() >= screen_margin).toString() +" two "+ (x.toFloat() <= measuredWidth.toFloat() - screen_margin))
                if (Math.abs(x.toFloat() - down_event_x) > 0)
                    isActive = false
                val offset = x.toFloat() - downX
                if (x.toFloat() > screen_margin_left && x.toFloat() < measuredWidth.toFloat() - screen_margin) {
                    // move_flag records where the last move left the bar: 0 in range, 1 clamped
                    // left, 2 clamped right. Each clamp is applied once until the finger comes
                    // back into range.
                    move_flag = 0
                    downX = x.toFloat()
                    downY = y.toFloat()
                    currentX += offset
                    listener?.onDashChanged(offset.toInt(), currentX.toInt())
                } else if (x.toFloat() <= screen_margin_left) {
                    if (move_flag != 1) {
                        move_flag = 1
                        // The bar moves only as far as the finger could travel before the left
                        // limit; e.g. a last x of 130 with a limit of 114 gives an offset of -16.
                        var offset = screen_margin_left - downX

                        downX = screen_margin_left.toFloat()
                        downY = y.toFloat()
                        currentX += offset
                        listener?.onDashChanged(offset.toInt(), currentX.toInt())
                    }
                } else {
                    if (move_flag != 2) {
                        move_flag = 2
                        var offset = measuredWidth.toFloat() - screen_margin - downX
                        downX = measuredWidth.toFloat() - screen_margin
                        downY = y.toFloat()
                        currentX += offset
                        listener?.onDashChanged(offset.toInt(),currentX.toInt())
                    }
                }
                invalidate()
            }
        }
        return true
    }

    private var move_flag = -1
    private var up_flag = -1

    /**
     * Returns the pixel offset of now from today's noon in the default time zone, negative before
     * noon. Minutes are truncated toward zero, then scaled by line width / 1440; e.g. 15:30 with a
     * 720 px line gives 210 * 0.5 = 105, and 9:00 gives -90.
     */
    fun getTimeOffSet(): Int {
        val calendar = Calendar.getInstance(TimeZone.getDefault())
        val currentMills = calendar.timeInMillis
        calendar.apply {
            set(Calendar.HOUR_OF_DAY, 12)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        oneview = resources?.getDimension(R.dimen.screen_activity_line_width)?.toInt()
        Log.d("minxxxyyyyyyyyy", "oneview: " + oneview)
        var min = (((currentMills - calendar.timeInMillis) / 1000).toInt()) / 60
        Log.d("minxxx","min: " + min)
        return (min * ((oneview!!.toFloat() / oneday))).toInt()
    }

    fun updateCurrentX() {
        // Meaningful only after onSizeChanged, because midX holds its 400 default before that.
        currentX = midX + getTimeOffSet()
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        Log.d("isMovexxx", "onDraw: " + isActive)
        path.reset()
        Log.d("testSize", "currentX: $currentX" + " hhhhhhhhhhhh " + measuredHeight.toFloat())
        Log.d("currentXaaa", "setPosition333: $currentX" + " aaax " + measuredHeight.toFloat())
        // The bar fills the full height from currentX to currentX + line_gap, with every corner
        // rounded by line_round.
        path.addRoundRect(currentX, 0f, currentX + line_gap, measuredHeight.toFloat(),
            floatArrayOf(line_round,line_round,line_round,line_round,line_round,line_round,line_round,line_round), Path.Direction.CW)
        canvas.drawPath(path, mPaint)

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        Log.d("testSize", "measuredWidth: " + measuredWidth + "  measuredHeight: " + measuredHeight)
        screen_margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f, context?.resources?.displayMetrics)
        val absLeft: Float = context.resources.getDimension(R.dimen.activity_left_margin)
        // This is the centre of the span from absLeft + pluginMargin to measuredWidth -
        // pluginMargin, moved left by half the stroke; e.g. width 1080, pluginMargin 66, absLeft
        // 48 and a 9 px stroke give 450 + 114 - 4.5 = 559.5.
        midX = (measuredWidth.toFloat() - pluginMargin * 2 - absLeft) / 2 + pluginMargin + absLeft - strokeLineWidth / 2
        screen_margin_left = absLeft + pluginMargin
        initX = getTimeOffSet()
        Log.d("minxxxyyyyyyyyy","midX: "+midX + "  getTimeOffSet  " + initX)
        // Because currentX is reset here, any resize discards a dragged position and puts the bar
        // back at the current time.
        currentX = midX + initX
        Log.d("minxxx","currentX " + currentX)
    }

    private var listener: onDashChangeListener? = null

    fun setDashChangerListener(listener: onDashChangeListener) {
        this.listener = listener
    }

    interface onDashChangeListener {
        /**
         * delta is the pixel shift of this step and current is the new bar position, both
         * truncated to Int.
         */
        fun onDashChanged(delta: Int, current: Int)
    }

}
