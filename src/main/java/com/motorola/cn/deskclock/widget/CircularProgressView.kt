/*
 * Keeps one clamped progress value and repaints the ring from it: setProgress stores the value and
 * calls invalidate, and onDraw then draws the background ring and the progress arc into one oval,
 * recomputed from the current size on every draw. Both paints share a stroke width derived from
 * the display density.
 */
package com.motorola.cn.deskclock.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A ring whose arc shows a progress from 0 to 100, clockwise from twelve o'clock, over a faint
 * full ring.
 */
class CircularProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var progress = 0f
    /**
     * Six density-independent pixels, e.g. 18 px at density 3.
     */
    private val strokeWidth = 6f * resources.displayMetrics.density
    private val backPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@CircularProgressView.strokeWidth
        color = Color.argb(0x33, 0x80, 0x80, 0x80)
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@CircularProgressView.strokeWidth
        strokeCap = Paint.Cap.ROUND
        color = Color.rgb(0xFF, 0x8A, 0x00)
    }
    private val oval = RectF()

    fun setProgress(progress: Float) {
        // Out-of-range input is clamped, so 150 becomes 100 and -5 becomes 0.
        this.progress = progress.coerceIn(0f, 100f)
        invalidate()
    }

    fun getProgress(): Float = progress

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val half = strokeWidth / 2
        // Insetting by half the stroke keeps the whole stroke inside the view; without it the
        // outer half would be clipped at the edges.
        oval.set(half, half, width - half, height - half)
        canvas.drawArc(oval, 0f, 360f, false, backPaint)
        // The sweep is 3.6 degrees per unit, so progress 25 gives 90 degrees; -90 starts the arc
        // at the top.
        canvas.drawArc(oval, -90f, 360f * progress / 100f, false, progressPaint)
    }
}
