/*
 * A circular dial view for stopwatch and timer screens that draws a background ring or a progress
 * arc, with the angle driven by setTime. The constructor reads styled attributes and then calls
 * init, which builds the paints and the lap and hand helper objects. onMeasure recenters the dial
 * and passes the new center and radius to both helpers. onDraw picks what to draw from mIsPanelBg,
 * mIsStopwatch and isCliPanel. In stopwatch mode it draws nothing itself and only reports the hand
 * angle through OnItemMoveListener.
 */
package com.motorola.plugin.aura.stopwatch.views

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import app.clock.view.BigHandLineLogic
import app.clock.view.ClockHandLogic
import app.clock.view.LapLogic
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.utils.DensityUtils
import logging.Logger
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * Implements ClockHandLogic.InvalidateListener so the helper objects can ask for a redraw through
 * onPostInvalidate.
 */
class StopWatchPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ClockHandLogic.InvalidateListener {

    companion object {
        private const val TAG = "StopWatchPanel"

        /** 大圈上圆点数目 */
        private val BIG_PANEL_DOT_NUMS = 60

    }

    /** 整个表盘的宽高 */
    private var mWidth = 0
    private var mHeight = 0

    /** 整个表盘的圆心坐标 */
    private var mCenterX = 0
    private var mCenterY = 0

    /**
     * These defaults are raw pixels and apply only when the attribute is missing, because
     * getDimensionPixelSize returns pixels.
     */
    private var mBigCircleRadius = 140
    private var mBigHandleLinePadding = 20

    /** 整点秒针的宽度 */
    private var mHandleLineWidth = 3

    /** 大圈圆点颜色 */
    private var mPanelPointColor = Color.WHITE

    /** 整点秒针的色值 */
    private var mHandleLineColor = Color.WHITE

    /** laps 圆点的色值 */
    private var mLapCircleColor = Color.WHITE

    /** laps 圆半径 */
    private var mLapCircleRadius = 3

    /** laps 圆圆心距时钟表盘中心点距离 */
    private var mLapCirclePadding = 20

    /** 表盘上数字的字体大小 */
    private var mTextSize = 18f

    /** 大圆上点的半径 */
    private var mBigPanelPointRadius = 3

    /** 大表盘数字的颜色 */
    private var mTextColor = Color.WHITE

    /** 大表盘每一格所占的角度 */
    private val mBigPanelUnitDegree = 360 / BIG_PANEL_DOT_NUMS.toFloat()

    /** 秒表画笔 */
    private lateinit var mPaint: Paint

    /**
     * This one Paint object is handed to BigHandLineLogic in init, and drawRunLine and
     * drawTimerStartLine change its shader, width and color. The helper sees those changes because
     * it holds the same object.
     */
    private lateinit var mLinePaint: Paint

    /** 小秒针所对应的旋转角度 */
    private var mSmallHandLineDegree = 0f

    /** 小分针坐标 */
    private var smallX = 0.0

    /**
     * Set in setTime to the point on the big circle at the hand angle, measured clockwise from 12
     * o'clock.
     */
    private var smallY = 0.0
    private var mIsStopwatch = true
    /**
     * Starts true, is set true again in init, and nothing in this class clears it, so the timer
     * branches always take the clipped 200-degree layout.
     */
    private var isCliPanel = true
    private var mIsPanelBg: Boolean = false

    private lateinit var mTextPaint: Paint


    /** laps 处理类 */
    private var mLapLogic: LapLogic? = null

    /** 整点秒处理类 */
    private var mBigHandLineLogic: BigHandLineLogic? = null

    /** 大指针所对应的旋转角度 */
    private var mBigHandLineDegree = 0f

    /** 监听器 */
    private var itemMoveListener: OnItemMoveListener? = null

    /**
     * Both default to 0 when the attribute is absent, and a stroke width of 0 makes Android draw a
     * one-pixel hairline.
     */
    private var circleStrokeWidth: Float = 0f
    private var pointerCircleSize: Float = 0f


    private lateinit var mRunLinePaint: Paint

    /**
     * Attributes must be read before init() runs, because init copies these colors and sizes into
     * the paints.
     */
    init {
        mIsStopwatch = true
        isCliPanel = true
        context.theme
            .obtainStyledAttributes(attrs, R.styleable.StopWatchPanel, 0, 0).apply {
                try {
                    mBigCircleRadius = getDimensionPixelSize(
                        R.styleable.StopWatchPanel_big_circle_radius,
                        mBigCircleRadius
                    )
                    mBigHandleLinePadding = getDimensionPixelSize(
                        R.styleable.StopWatchPanel_big_handle_line_padding,
                        mBigHandleLinePadding
                    )
                    mHandleLineWidth = getDimensionPixelSize(
                        R.styleable.StopWatchPanel_handle_line_width,
                        mHandleLineWidth
                    )
                    mPanelPointColor = getColor(
                        R.styleable.StopWatchPanel_panel_point_color,
                        mPanelPointColor
                    )
                    mHandleLineColor = getColor(
                        R.styleable.StopWatchPanel_handle_line_color,
                        mHandleLineColor
                    )

                    // Unlike the other fields, this one falls back to a literal white and not to
                    // the field's current value.
                    mLapCircleColor = getColor(R.styleable.StopWatchPanel_lap_circle_color, Color.WHITE)
                    mLapCircleRadius = getDimensionPixelSize(
                        R.styleable.StopWatchPanel_lap_circle_radius,
                        mLapCircleRadius
                    )
                    mLapCirclePadding = getDimensionPixelSize(
                        R.styleable.StopWatchPanel_lap_circle_padding,
                        mLapCirclePadding
                    )
                    mTextSize = getDimension(R.styleable.StopWatchPanel_small_panel_text_size, mTextSize)
                    mBigPanelPointRadius = getDimensionPixelSize(
                        R.styleable.StopWatchPanel_big_panel_point_radius,
                        mBigPanelPointRadius
                    )
                    mIsPanelBg = getBoolean(R.styleable.StopWatchPanel_is_panel_bg, mIsPanelBg)
                    mIsStopwatch = getBoolean(R.styleable.StopWatchPanel_is_stop_watch, mIsStopwatch)
                    mTextColor = getColor(R.styleable.StopWatchPanel_small_panel_text_color, mTextColor)
                    circleStrokeWidth = getDimensionPixelSize(
                        R.styleable.StopWatchPanel_circle_line_stroke_width,
                        0
                    ).toFloat()
                    pointerCircleSize = getDimensionPixelSize(
                        R.styleable.StopWatchPanel_pointer_circle_size,
                        0
                    ).toFloat()
                } finally {
                    // The TypedArray is recycled in finally so it is released even if a lookup
                    // throws.
                    recycle()
                }
            }


        init()
    }

    private lateinit var mStartLinePaint: Paint

    /**
     * Draws the elapsed part of a full ring. It starts at -90 degrees, which is 12 o'clock in
     * Canvas angles, and sweeps clockwise by mBigHandLineDegree. For example, 90 degrees ends at 3
     * o'clock. A new Paint is built on every call.
     */
    private fun drawBigCircle(canvas: Canvas) {

        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = mHandleLineColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = circleStrokeWidth
        paint.strokeCap = Paint.Cap.ROUND
        canvas.save()
        canvas.drawArc(
            RectF(
                (mCenterX - mBigCircleRadius).toFloat(),
                (mCenterY - mBigCircleRadius).toFloat(),
                (mCenterX + mBigCircleRadius).toFloat(),
                (mCenterY + mBigCircleRadius).toFloat()
            ),
            -90f,
            mBigHandLineDegree,
            false,
            paint
        ) //画空心圆
        canvas.restore()
    }

    /**
     * 画一个大圆
     */
    private fun drawBigPanel(canvas: Canvas) {
        canvas.save()
        canvas.drawCircle(mCenterX.toFloat(), mCenterY.toFloat(), mBigCircleRadius.toFloat(), mPaint)
        canvas.restore()
    }

    /**
     * Draws a 90-degree glowing arc that starts at mBigHandLineDegree - 180 in Canvas angles. It
     * then draws a gradient line along the hand direction, from 12dp outside the circle inward to
     * 30dp from the center.
     */
    private fun drawRunLine(canvas: Canvas) {
        canvas.save()

        val blur = BlurMaskFilter(5f, BlurMaskFilter.Blur.SOLID)
        mRunLinePaint.maskFilter = blur

        canvas.drawArc(
            RectF(
                (mCenterX - mBigCircleRadius).toFloat(),
                (mCenterY - mBigCircleRadius).toFloat(),
                (mCenterX + mBigCircleRadius).toFloat(),
                (mCenterY + mBigCircleRadius).toFloat()
            ),
            mBigHandLineDegree - 180,
            90f,
            false,
            mRunLinePaint
        )
        //旋转进度条

        val startX =
            mCenterX + (mBigCircleRadius + DensityUtils.dpToPx(context, 12f)) * sin(mBigHandLineDegree * PI / 180)
        val startY =
            mCenterY - (mBigCircleRadius + DensityUtils.dpToPx(context, 12f)) * cos(mBigHandLineDegree * PI / 180)
        val endX = mCenterX + (DensityUtils.dpToPx(context, 30f)) * sin(mBigHandLineDegree * PI / 180)
        val endY = mCenterY - (DensityUtils.dpToPx(context, 30f)) * cos(mBigHandLineDegree * PI / 180)

        val shader = LinearGradient(
            startX.toFloat(),
            startY.toFloat(),
            endX.toFloat(),
            endY.toFloat(),
            context.getColor(R.color.big_timer_progress_start_color),
            context.getColor(R.color.big_timer_progress_end_color),
            Shader.TileMode.CLAMP
        );
        mLinePaint.strokeWidth = 10f
        mLinePaint.shader = shader
        canvas.drawLine(
            startX.toFloat(),
            startY.toFloat(),
            endX.toFloat(),
            endY.toFloat(),
            mLinePaint
        )
        canvas.restore()
    }

    /**
     * Draws a short vertical tick at 12 o'clock, centered on the circle's edge and
     * pointerCircleSize long.
     */
    private fun drawStartLine(canvas: Canvas) {
        canvas.save()
        canvas.drawLine(
            mCenterX.toFloat(),
            mCenterY.toFloat() - mBigCircleRadius - pointerCircleSize / 2,
            mCenterX.toFloat(),
            mCenterY.toFloat() - mBigCircleRadius + pointerCircleSize / 2,
            mStartLinePaint
        )
        canvas.restore()
    }

    /**
     * Draws the static timer track. Canvas angles start at 3 o'clock and increase clockwise, so
     * starting at 170 and sweeping 200 runs from just below 9 o'clock over the top to 10 degrees,
     * just below 3 o'clock.
     */
    private fun drawTimerPanel(canvas: Canvas) {
        canvas.save()

        val shader = LinearGradient(
            mCenterX.toFloat(),
            mCenterY.toFloat() - mBigCircleRadius,
            mCenterX.toFloat(),
            mCenterY.toFloat() + mBigCircleRadius / 3,
            context.getColor(R.color.stopwatch_panel_progress_bg_start_color),
            context.getColor(R.color.stopwatch_panel_progress_bg_end_color),
            Shader.TileMode.CLAMP
        )
        // Assigning this shader to mPaint also affects drawBigPanel and drawTimerRunLine, which
        // use the same paint object.
        mPaint.shader = shader
        canvas.drawArc(
            RectF(
                (mCenterX - mBigCircleRadius).toFloat(),
                (mCenterY - mBigCircleRadius).toFloat(),
                (mCenterX + mBigCircleRadius).toFloat(),
                (mCenterY + mBigCircleRadius).toFloat()
            ),
            170f,
            200f,
            false,
            mPaint
        )
        canvas.restore()
    }

    /**
     * Draws the timer progress arc from 170 degrees with sweep mBigHandLineDegree. setTime scales
     * that sweep into 0..200 so it fits the track drawn by drawTimerPanel.
     */
    private fun drawTimerRunLine(canvas: Canvas) {
        canvas.save()

        // The cos/sin form here uses Canvas angles directly. mBigHandLineDegree - 190 equals 170 +
        // degree minus 360, which is the arc's leading end. For example, degree 100 gives -90, the
        // 12 o'clock point.
        val startX =
            mCenterX + (mBigCircleRadius + resources.getDimension(R.dimen.dp_12)) * cos((mBigHandLineDegree - 190) * PI / 180)
        val startY =
            mCenterY + (mBigCircleRadius + resources.getDimension(R.dimen.dp_12)) * sin((mBigHandLineDegree - 190) * PI / 180)
        // -360 + 170 degrees is the same direction as 170, the arc's fixed start, so the gradient
        // runs from the moving end back to the start.
        val endX =
            mCenterX + (mBigCircleRadius + resources.getDimension(R.dimen.dp_12)) * cos(-360 * PI / 180 + 170 * PI / 180)
        val endY =
            mCenterY + (mBigCircleRadius + resources.getDimension(R.dimen.dp_12)) * sin(-360 * PI / 180 + 170 * PI / 180)

        val shader = LinearGradient(
            startX.toFloat(),
            startY.toFloat(),
            endX.toFloat(),
            endY.toFloat(),
            context.getColor(R.color.big_timer_progress_start_color),
            context.getColor(R.color.big_timer_progress_end_color),
            Shader.TileMode.CLAMP
        );

        // The stroke width is set again here because drawTimerPanel and drawBigPanel use the same
        // paint.
        mPaint.shader = shader
        mPaint.strokeWidth = circleStrokeWidth
        canvas.drawArc(
            RectF(
                (mCenterX - mBigCircleRadius).toFloat(),
                (mCenterY - mBigCircleRadius).toFloat(),
                (mCenterX + mBigCircleRadius).toFloat(),
                (mCenterY + mBigCircleRadius).toFloat()
            ),
            170f,
            mBigHandLineDegree,
            false,
            mPaint
        )
        canvas.restore()
    }

    /**
     * 底层 展示逆时针的开始线段
     */
    private fun drawTimerStartLine(canvas: Canvas) {
        canvas.save()
        mLinePaint.style = Paint.Style.STROKE
        mLinePaint.strokeWidth = 10f
        mLinePaint.strokeCap = Paint.Cap.ROUND
        // The tick turns white once setTime has recorded a time of 0.
        mLinePaint.color =
            if (isFinish) context.getColor(R.color.white) else context.getColor(R.color.stopwatch_panel_circle_start_line_color)
        val borderHeight =
            resources.getDimension(R.dimen.dp_12)
        // 260 degrees clockwise from 12 o'clock equals Canvas angle 170, so the tick marks the
        // start of the timer track. It spans 12dp on each side of the circle's edge.
        val startX = mCenterX + (mBigCircleRadius + borderHeight) * sin(260 * PI / 180)
        val startY = mCenterY - (mBigCircleRadius + borderHeight) * cos(260 * PI / 180)
        val endX = mCenterX + (mBigCircleRadius - borderHeight) * sin(260 * PI / 180)
        val endY = mCenterY - (mBigCircleRadius - borderHeight) * cos(260 * PI / 180)
        canvas.drawLine(
            startX.toFloat(),
            startY.toFloat(),
            endX.toFloat(),
            endY.toFloat(),
            mLinePaint
        )
        canvas.restore()
    }

    /**
     * 初始化画笔
     */
    private fun init() {
        // mPaint draws the ring background and the timer arcs, and mRunLinePaint draws the 24dp
        // glowing arc.
        mPaint = Paint().apply {
            isAntiAlias = true
            color = mPanelPointColor
            style = Paint.Style.STROKE
            this.strokeWidth = circleStrokeWidth
        }
        mLinePaint = Paint().apply {
            isAntiAlias = true
            color = mHandleLineColor
            strokeWidth = mHandleLineWidth.toFloat()
        }
        mTextPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            textAlign = Paint.Align.CENTER
            color = mTextColor
            textSize = mTextSize
        }
        mRunLinePaint = Paint().apply {
            isAntiAlias = true
            color = mPanelPointColor
            style = Paint.Style.STROKE
            strokeWidth = DensityUtils.dpToPx(context, 24f).toFloat()
        }
        mStartLinePaint = Paint().apply {
            isAntiAlias = true
            color = context.getColor(R.color.stopwatch_panel_circle_start_line_color)
            style = Paint.Style.STROKE
            this.strokeWidth = 10f
            strokeCap = Paint.Cap.ROUND
        }


        mLapLogic = LapLogic().apply {
            init(mLapCircleColor, mLapCirclePadding, mLapCircleRadius, this@StopWatchPanel)
        }
        mBigHandLineLogic = BigHandLineLogic().apply {
            init(mBigHandleLinePadding, mLinePaint, this@StopWatchPanel)
        }
        // This is only an initial center before layout. onMeasure replaces it with half the
        // measured width and height.
        mCenterX = resources.getDimension(R.dimen.dp_316).toInt() / 2
        mCenterY = resources.getDimension(R.dimen.dp_316).toInt() / 2

    }

    /**
     * 秒针包层次 时钟归位动画
     */
    fun doResetAnim() {
        // Throws if called before init has created the helper. Since the constructor always calls
        // init, this only matters if the field is later set to null.
        mBigHandLineLogic!!.resetAnimation()
    }

    /**
     * 结绳实现
     * @param time 结绳时间
     */
    fun lap(time: Long) {
        mLapLogic!!.showLap(this, time)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Both helpers are reset when the view leaves the window, and the null-safe calls let this
        // run even if a helper is absent.
        mLapLogic?.reset()
        mBigHandLineLogic?.reset()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // When mIsPanelBg is true the view draws only the static background: the 200-degree timer
        // track in timer mode, or a full circle otherwise.
        if (mIsPanelBg) {
            if (isCliPanel && !mIsStopwatch) {
                drawTimerPanel(canvas)
            } else drawBigPanel(canvas)
        } else if (mIsStopwatch) {
            // In stopwatch mode the view draws nothing and only reports the hand angle, which is
            // measured clockwise from 12 o'clock.
            itemMoveListener?.updateOval(mBigHandLineDegree)
        } else {
            if (isCliPanel) {
                drawTimerRunLine(canvas)
                // The listener gets the Canvas angle of the arc's leading end, matching the start
                // point computed in drawTimerRunLine.
                itemMoveListener?.updateOval(mBigHandLineDegree - 190)
            } else drawBigCircle(canvas)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // getDefaultSize uses the spec's size for AT_MOST and EXACTLY, and the suggested minimum
        // for UNSPECIFIED.
        mWidth = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        mHeight = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        mCenterX = mWidth / 2
        mCenterY = mHeight / 2
        // Both helpers need the new center and radius every time the view is measured.
        mLapLogic!!.updateCircle(mCenterX, mCenterY, mBigCircleRadius)
        mBigHandLineLogic!!.updateCircle(mCenterX, mCenterY, mBigCircleRadius)
    }

    override fun onPostInvalidate() {
        // postInvalidate queues a redraw and can be called off the UI thread, so helper callbacks
        // do not need to switch threads.
        postInvalidate()
    }

    fun setOnItemMoveListener(listener: OnItemMoveListener) {
        itemMoveListener = listener

    }

    private var isFinish: Boolean = false


    /**
     * 设置当前时间
     * @param time 当前时间
     * @param totalTime 计时器 表示总时间
     * @param isForward true 倒计时；false 计时器
     */
    fun setTime(time: Long, totalTime: Long = 0, isForward: Boolean = true) {
        // A negative time is logged and clamped to 0, which also marks the dial as finished.
        val time = if (time < 0) {
            Logger.log("StopWatchPanel", "setTime: time < 0 ,reset time to 0")
            0L
        } else time
        isFinish = time == 0L
        if (isForward) {
            /** 倒计计时 */
            if (totalTime == 0L) {
                // With no total, the hand tracks the position within the current minute. For
                // example, 75000 ms leaves 15000 after rem, and 15000 × 360 / 60000 gives 90
                // degrees.
                mBigHandLineDegree = (time.rem(1000 * 60).toFloat() * 360.0 / (1000 * 60)).toFloat()
            } else {
                // With a total, the hand shows the elapsed fraction. For example, a total of 60000
                // with 45000 remaining gives 15000 × 360 / 60000 = 90 degrees.
                mBigHandLineDegree = ((totalTime - time) * 360.0 / totalTime).toFloat()
            }

        } else {
            /**正向计时*/
            if (isCliPanel) {
                // The clipped layout scales to 200 degrees to match the track. For example, 30000
                // of 60000 gives 100 degrees.
                mBigHandLineDegree = (time.toFloat() / totalTime * 200.0).toFloat()
            } else mBigHandLineDegree = (time.toFloat() / totalTime * 360.0).toFloat()
        }
        smallX = mCenterX + mBigCircleRadius * sin(mBigHandLineDegree * PI / 180)
        smallY = mCenterY - mBigCircleRadius * cos(mBigHandLineDegree * PI / 180)

        // This uses whole minutes modulo 30 at 12 degrees each, all in Long integer math. For
        // example, 125000 ms is 2 minutes, which gives 24 degrees.
        mSmallHandLineDegree = (time / (1000 * 60) % 30 * 360 / 30).toFloat()

        // postInvalidate is used so setTime can be called from any thread.
        postInvalidate()
    }

    /**
     * 整点时钟包层次 时钟钟表动画
     * @param delay 延迟时间（未使用）
     */
    fun startAnim(delay: Int) {
        // Animation timing is handled entirely by BigHandLineLogic, and the delay argument is not
        // passed on.
        mBigHandLineLogic!!.startAnimation()
    }

    /**
     * updateOval is called from onDraw on every frame in stopwatch mode and in clipped timer mode,
     * not only when the angle changes.
     */
    interface OnItemMoveListener {
        /**
         * 秒针移动回调
         * @param degree 旋转角度
         */
        fun updateOval(degree: Float)
    }

}
