package com.motorola.cn.deskclock.stopwatch.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * The stopwatch dial: 60 ticks round the edge, a hand at the second within the minute, a dot for
 * each lap, and (when shown) a small inner circle whose hand counts the minutes of a 30-minute
 * cycle. The timer page uses it as a progress ring (updateProgress).
 */
class StopWatchPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val tickPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        strokeWidth = 3f
    }
    private val handPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(0x3D, 0x7B, 0xF7)
        strokeWidth = 6f
        strokeCap = Paint.Cap.ROUND
    }
    private val lapPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(0xF7, 0x8B, 0x3D)
    }
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 8f
        strokeCap = Paint.Cap.ROUND
        color = Color.rgb(0x3D, 0x7B, 0xF7)
    }
    private val smallPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3f
        color = Color.GRAY
    }

    private val laps = ArrayList<Long>()
    private var time = 0L
    private var showSmallCircle = false
    private var progress = -1f
    private var enterFraction = 1f
    private val arcBounds = RectF()

    /** Shows [time] ms: the hand at its second within the minute. */
    fun setTime(time: Long) {
        this.time = if (time < 0) 0L else time
        progress = -1f
        invalidate()
    }

    /** Marks a lap taken at [totalTime] ms on the edge. */
    fun markLap(totalTime: Long) {
        laps.add(totalTime)
        invalidate()
    }

    /** Clears the laps and returns the hand to 12 o'clock. */
    fun reset() {
        laps.clear()
        time = 0L
        invalidate()
    }

    fun setShowSmallCircle(show: Boolean) {
        if (showSmallCircle != show) {
            showSmallCircle = show
            invalidate()
        }
    }

    /** Sweeps the ticks in over [duration] ms. */
    fun startEnterAnim(duration: Int) {
        ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration.toLong()
            addUpdateListener {
                enterFraction = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    /**
     * Progress ring: the share of [totalTime] given by [time]; with [isForward] (a countdown
     * whose [time] is what is left) the share already run.
     */
    fun updateProgress(time: Long, totalTime: Long, isForward: Boolean) {
        if (totalTime <= 0L) {
            return
        }
        val share = (time.coerceIn(0L, totalTime).toFloat() / totalTime)
        progress = if (isForward) 1f - share else share
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        val radius = min(cx, cy) - handPaint.strokeWidth
        if (radius <= 0f) {
            return
        }
        val ticks = (60 * enterFraction).toInt()
        for (i in 0 until ticks) {
            val angle = Math.toRadians(i * 6.0)
            val inner = if (i % 5 == 0) radius * 0.88f else radius * 0.93f
            canvas.drawLine(
                cx + (inner * sin(angle)).toFloat(), cy - (inner * cos(angle)).toFloat(),
                cx + (radius * sin(angle)).toFloat(), cy - (radius * cos(angle)).toFloat(),
                tickPaint
            )
        }
        if (progress >= 0f) {
            arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius)
            canvas.drawArc(arcBounds, -90f, 360f * progress, false, arcPaint)
            return
        }
        for (lap in laps) {
            val angle = Math.toRadians(lap % 60000L * 360.0 / 60000.0)
            val r = radius * 0.8f
            canvas.drawCircle(cx + (r * sin(angle)).toFloat(), cy - (r * cos(angle)).toFloat(), 6f, lapPaint)
        }
        if (showSmallCircle) {
            val smallR = radius * 0.25f
            val scy = cy + radius * 0.4f
            canvas.drawCircle(cx, scy, smallR, smallPaint)
            val minuteAngle = Math.toRadians(time / 60000L % 30 * 12.0)
            canvas.drawLine(
                cx, scy,
                cx + (smallR * sin(minuteAngle)).toFloat(), scy - (smallR * cos(minuteAngle)).toFloat(),
                smallPaint
            )
        }
        val angle = Math.toRadians(time % 60000L * 360.0 / 60000.0)
        canvas.drawLine(
            cx, cy,
            cx + (radius * 0.85f * sin(angle)).toFloat(), cy - (radius * 0.85f * cos(angle)).toFloat(),
            handPaint
        )
    }
}
