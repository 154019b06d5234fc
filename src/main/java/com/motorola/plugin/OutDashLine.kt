/*
 * Draws a small dot whose horizontal position follows the clock until the user drags it. On a size
 * change, midX becomes the view's centre and currentX becomes midX plus a pixel offset derived
 * from the minutes since noon. dispatchTouchEvent handles the drag itself: a press near currentX
 * activates it, and each move shifts currentX by the finger's step, clamped at the side margins.
 * Every shift is reported to the listener as a (delta, new position) pair. Touch handling also
 * sets static flags on ClockViewActivity and in this class's companion, so other code can see when
 * a line drag is under way.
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

import kotlin.math.abs

class OutDashLine @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Half-width in px of the grab zone beyond the line: a press is accepted from currentX - 50 to
     * currentX + strokeLineWidth + 50.
     */
    private val moveWidth = 50.0f
    private var up_flag = -1
    /**
     * Horizontal centre of the view, set in onSizeChanged; the clock-based position is measured
     * from here.
     */
    var midX = 400.0f
    private var currentX = 400.0f
    private var path: Path? = Path()
    /**
     * -1 until the first move event, and while it stays -1 onDraw re-derives currentX from the
     * clock. 1 means pinned at the left margin, 2 pinned at the right margin and 0 moving freely;
     * ACTION_UP and ACTION_CANCEL never reset it.
     */
    private var move_flag = -1
    /**
     * Left and right drag limit in px, set to 25dp in onSizeChanged and 0 before the first layout.
     */
    private var screen_margin: Float? = 0f
    /**
     * All touches are rejected until setCanScroll(true) is called.
     */
    private var canScroll: Boolean? = false
    /**
     * Minutes per day; dividing the line width by it gives pixels per minute.
     */
    private val oneday = 1440;
    /**
     * Cached pixel size of screen_line_width; 0 means it has not been loaded yet.
     */
    private var oneview: Int? = 0;
    /**
     * Press position; any horizontal move away from it clears the press highlight.
     */
    private var down_event_x = 0f;
    /**
     * Clock offset computed at the last size change.
     */
    var initX = 0;

    private var lastXIntercepted = 0
    private var lastYIntercepted = 0
    private var listener: onDashChangeListener? = null

    /**
     * Reference point for the next move, moved forward on every event so that each offsetX is the
     * step since the previous event rather than since the press.
     */
    private var downX: Float = 0f
    private var downY: Float = 0f
    /**
     * When true, onDraw paints the press highlight behind the dot.
     */
    private var isActive: Boolean = false
    private var pluginMargin: Int? = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        22.0f,
        context?.resources?.displayMetrics
    ).toInt()

    private val strokeLineWidth: Float by lazy {
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            2.0f,
            resources.displayMetrics
        )
    }

    /**
     * Half-width of the press highlight rectangle.
     */
    private val pressWidth: Float by lazy {
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            8.0f,
            resources.displayMetrics
        )
    }

    private val mPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).also {
            it.color = resources.getColor(R.color.world_clock_point_color)
            it.isAntiAlias = true
            it.style = Paint.Style.FILL
            it.color = it.color
            it.strokeWidth = strokeLineWidth
            // An on-interval of 25 with an off-interval of 0 leaves no gaps, so strokes draw
            // solid.
            it.pathEffect = DashPathEffect(floatArrayOf(25f, 0f), 0f)
        }
    }

    private val mPaintActive: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).also {
            it.color = resources.getColor(R.color.world_clock_dash_color_press)
            it.strokeWidth = 1.0f
        }
    }

    /**
     * Returning true keeps this view receiving the rest of the gesture; returning false hands the
     * gesture on.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

        if (!canScroll!!) {
            return false;
        }

        val x = ev.x.toInt()
        val y = ev.y.toInt()
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                Log.d("isMovexxx", "ACTION_DOWN: $isActive")
                downX = x.toFloat()
                downY = y.toFloat()
                Log.d(
                    "dashxxx",
                    "currentX:" + currentX + "  moveWidth:" + moveWidth + " strokeLineWidth:" + strokeLineWidth
                )
                // Example: with currentX 400 and a 6 px stroke, presses from 350 to 456 start a
                // drag. Any press is refused while ClockViewActivity.isScrollForScrollView is set.
                if (downX < currentX - moveWidth ||
                    downX > currentX + strokeLineWidth + moveWidth || ClockViewActivity.isScrollForScrollView
                ) {
                    Log.d("dashxxx", "true")
                    isActive = false
                    return false
                }

                // Accepting the press raises the shared line-scroll flags so other code can tell a
                // line drag is in progress.
                isActive = true
                intercepted = true
                down_event_x = downX
                ClockViewActivity.isScrollForLine = true
                invalidate()
                return true
            }
            MotionEvent.ACTION_MOVE -> {

                val left = screen_margin?: 0f
                val end = measuredWidth.toFloat() - screen_margin!!
                Log.d("leftxxx", "move left: " + x + " margin " + left + "   end: " + end)
                val moveX: Float = x.toFloat()
                val moveY: Float = y.toFloat()
                Log.d("leftxxx", "one " + (moveX >= (screen_margin?: 0f)) + " two " + (moveX <= measuredWidth.toFloat() - screen_margin!!))
                // Only horizontal movement clears the highlight; a purely vertical move keeps it.
                if (abs(moveX - down_event_x) > 0f) {
                    isActive = false
                }

                val offsetX = moveX - downX
                // The first time the finger passes the left margin, the dot moves by exactly the
                // distance to the margin. move_flag 1 then suppresses further reports until the
                // finger comes back inside. Example: margin 75 and downX 90 give delta -15, so
                // currentX drops by 15 and downX becomes 75.
                if (moveX <= (screen_margin?: 0f)) {
                    if (move_flag != 1) {
                        move_flag = 1
                        val delta = screen_margin!! - downX
                        downX = screen_margin!!
                        downY = moveY
                        currentX += delta
                        val dash = currentX
                        if(listener!=null) {
                            listener!!.onDashChanged(delta.toInt(), dash.toInt())
                        }
                    }
                } else if (moveX >= measuredWidth.toFloat() - screen_margin!!) {
                    if (move_flag != 2) {
                        move_flag = 2
                        val delta = measuredWidth.toFloat() - screen_margin!! - downX
                        downX = measuredWidth.toFloat() - screen_margin!!
                        downY = moveY
                        currentX += delta
                        val dash = currentX
                        if(listener!=null) {
                            listener!!.onDashChanged(delta.toInt(), dash.toInt())
                        }
                    }
                } else {
                    // Returning to the free zone re-arms both margin clamps.
                    move_flag = 0
                    downX = moveX
                    downY = moveY
                    currentX += offsetX
                    val dash = currentX
                    if(listener!=null) {
                        listener!!.onDashChanged(offsetX.toInt(), dash.toInt())
                    }
                }
                invalidate()
                return true
            }
            // Applies the same three-way clamp as the move case before clearing isScrollForLine,
            // so the final position is reported first.
            MotionEvent.ACTION_UP -> {
                isActive = false
                intercept = true
                intercepted = false
                val moveX = x.toFloat()
                val offsetX = moveX - downX
                if (moveX <= screen_margin!!) {

                    // If a move already pinned downX at the margin, the delta would be zero, so
                    // the report is skipped.
                    if (downX != screen_margin) {
                        val delta = screen_margin!! - downX
                        downX = screen_margin!!
                        currentX += delta
                        val dash = currentX
                        if(listener!=null) {
                            listener!!.onDashChanged(delta.toInt(), dash.toInt())
                        }
                    }
                } else if (moveX >= measuredWidth.toFloat() - screen_margin!!) {

                    if (downX != measuredWidth.toFloat() - screen_margin!!) {

                        // The right edge is measuredWidth minus the margin; e.g. width 1080 and
                        // margin 75 pin downX at 1005.
                        val delta = measuredWidth.toFloat() - screen_margin!! - downX
                        downX = measuredWidth.toFloat() - screen_margin!!
                        currentX += delta
                        val dash = currentX
                        if(listener!=null) {
                            listener!!.onDashChanged(delta.toInt(), dash.toInt())
                        }
                    }
                } else {
                    downX = moveX
                    currentX += offsetX
                    val dash = currentX
                    if(listener!=null) {
                        listener!!.onDashChanged(offsetX.toInt(), dash.toInt())
                    }
                }
                invalidate()

                ClockViewActivity.isScrollForLine = false
                return true
            }
            // Cancel clears the flags and highlight without moving currentX or notifying the
            // listener, then falls through to return true.
            MotionEvent.ACTION_CANCEL -> {

                isActive = false
                intercept = true
                intercepted = false
                ClockViewActivity.isScrollForLine = false

                invalidate()
            }
        }
        return true
    }

    /**
     * 当前时间相对当天12:00的分钟数，按一天1440分钟对应 screen_line_width 换算成的像素偏移
     */
    fun getTimeOffSet(): Int {
        // Times before noon give a negative offset, so the dot sits left of midX. Example: with
        // screen_line_width at 720 px, 06:00 gives -360 min and -180 px.
        val c = Calendar.getInstance(TimeZone.getDefault())
        val now = c.timeInMillis
        c[Calendar.HOUR_OF_DAY] = 12
        c[Calendar.MINUTE] = 0
        c[Calendar.SECOND] = 0
        c[Calendar.MILLISECOND] = 0
        // The dimension is read on the first call only and reused afterwards.
        if(oneview==0) {
            oneview = resources?.getDimension(R.dimen.screen_line_width)?.toInt()
        }
        // Integer division truncates toward zero, so seconds are dropped; 59 s before noon counts
        // as 0 min.
        val min = ((now - c.timeInMillis) / 1000).toInt() / 60
        Log.d("minxxx", "min: $min")
        return (min * (oneview!!.toFloat() / oneday)).toInt()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        Log.d("isMovexxx", "onDraw: ${isActive}")

        // Until the dash is first dragged, the drawn position comes from the clock: midX plus the time offset.
        if (move_flag == -1) {
            updateCurrentX()
        }
        // The highlight spans the full height and is 2 × pressWidth wide, centred on currentX.
        if (isActive) {
            //绘制按下时的区域
            canvas.drawRect(currentX - pressWidth, 0f, currentX + pressWidth, measuredHeight.toFloat(), mPaintActive)

        }
        // Resetting the path keeps it to a single circle instead of accumulating one per frame.
        path?.reset()

        Log.d("testSize","currentX: "+currentX+" hhhhhhhhhhhh "+ measuredHeight.toFloat())
        Log.d("currentXaaa","setPosition333: $currentX"+" aaax "+measuredHeight.toFloat())
        val centerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, context.resources.displayMetrics).toInt()
        val centerY = context.resources.getDimension(R.dimen.activity_screen_round_view_size);
        val centerLineHeight = context.resources.getDimension(R.dimen.screen_item_height);

        // The dot has a 4dp radius and sits at a fixed y taken from
        // activity_screen_round_view_size.
        path?.addCircle(currentX.toFloat(), centerY ,centerRadius.toFloat(), Path.Direction.CW)
        canvas.drawPath(path!!, mPaint)
    }
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Height is fixed to screen_line_height whatever the parent's height spec asks for.
        var heightMeasure = context.resources.getDimension(R.dimen.screen_line_height).toInt()
        setMeasuredDimension(widthMeasureSpec,heightMeasure)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        Log.d("testSize", "measuredWidth: $measuredWidth  measuredHeight: $measuredHeight"+" height "+height)
        // The margin is only known from here on, so drags before the first layout clamp at 0.
        screen_margin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            25.0f,
            context?.resources?.displayMetrics
        )

        midX = (width/2).toFloat()
        initX = getTimeOffSet()
        Log.d("minxxx","midX: "+midX+"  getTimeOffSet  "+getTimeOffSet())
        // Each size change puts the dot back at the clock position and discards any dragged
        // position.
        currentX = midX+initX
        Log.d("minxxx","currentX "+currentX)
    }

    /**
     * Shared by every instance. intercepted is true from an accepted press until up or cancel;
     * intercept is set true on up and on cancel.
     */
    companion object {
        var intercepted: Boolean = false
        var intercept: Boolean = true
    }

    /**
     * Must be called with true before any drag is accepted.
     */
    fun setCanScroll(canscroll: Boolean) {
        canScroll = canscroll
    }

    fun setDashChangerListener(listener: onDashChangeListener) {
        this.listener = listener
    }

    /**
     * delta is the pixel shift and current is the new currentX, both truncated to Int.
     */
    interface onDashChangeListener {
        fun onDashChanged(delta: Int, current: Int)
    }

    /**
     * Snaps the dot to the clock position. move_flag is left unchanged, so after a drag this value
     * stays until the next touch moves it.
     */
    fun updateCurrentX() {
        currentX = midX+getTimeOffSet()
    }


}
