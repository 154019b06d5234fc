/*
 * Draws a ring of 60 tick marks centred in the view. The radii, tick lengths and colour come from
 * styled attributes, falling back to the field defaults. onMeasure records the centre, and onDraw
 * draws every tick at the top of the dial while rotating the canvas 6 degrees between ticks. Every
 * fifth tick spans from outerRadius in to innerRadius, and the others run minuteLineHeight outward
 * from innerRadius.
 */
package com.motorola.cn.deskclock.worldclock.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.motorola.cn.deskclock.R
import logging.Logger

class ClockDialView : View {
    /**
     * Opaque black in ARGB, used when no line_color attribute is given.
     */
    private var lineColor = 0xFF000000.toInt()
    private var paint: Paint? = null
    private var viewWidth = 0
    private var viewHeight = 0
    private var centerX = 0 // 中心点坐标
    private var centerY = 0
    /**
     * These defaults are used as raw pixels; attribute values read with getDimension are also
     * pixels.
     */
    private var innerRadius = 106f
    private var outerRadius = 117f

    // 刻度线默认长度
    private var minuteLineHeight = 8f
    private var hourLineHeight = 11f

    constructor(context: Context) : super(context) {
        initAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context?, attrs: AttributeSet?) {
        // Without attributes only the paint is built. The paint must exist before onDraw, which
        // dereferences it with !!.
        if (attrs == null) {
            paint = Paint().apply { isAntiAlias = true; color = lineColor }
            return
        }
        // context must be non-null whenever attrs is given.
        val ta = context!!.getTheme()
            .obtainStyledAttributes(attrs, R.styleable.ClockDialView, 0, 0)
        try {
            innerRadius = ta.getDimension(R.styleable.ClockDialView_inner_radius_dial, innerRadius)
            outerRadius = ta.getDimension(R.styleable.ClockDialView_outer_radius_dial, outerRadius)
            hourLineHeight =
                ta.getDimension(R.styleable.ClockDialView_hour_line_height, hourLineHeight)
            minuteLineHeight =
                ta.getDimension(R.styleable.ClockDialView_minute_line_height, minuteLineHeight)
            lineColor = ta.getColor(R.styleable.ClockDialView_line_color, lineColor)
        } finally {
            // Recycled in finally so the TypedArray is released even if a read throws.
            ta.recycle()
        }
        paint = Paint()
        paint!!.setAntiAlias(true)
        paint!!.setColor(lineColor)
    }

    // 重写 onDraw() 方法
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        Logger.d(TAG, "onDraw :: ")
        // Tick 0 is at 12 o'clock. Positive canvas rotation is clockwise, so i = 5 lands at 30
        // degrees, the 1 o'clock mark, and ticks 0,5,...,55 give twelve hour marks.
        for (i in 0..59) {
            if (i % 5 == 0) {
                paint!!.setStrokeWidth(3f)

                canvas.drawLine(
                    centerX.toFloat(),
                    centerY - outerRadius,
                    centerX.toFloat(),
                    centerY - innerRadius,
                    paint!!
                )
            } else {
                // 绘制分钟刻度尺
                paint!!.setStrokeWidth(3f)

                canvas.drawLine(
                    centerX.toFloat(),
                    centerY - innerRadius - minuteLineHeight,
                    centerX.toFloat(),
                    centerY - innerRadius,
                    paint!!
                )
            }
            // The 60 rotations of 6 degrees total 360, so the canvas ends back in its starting
            // orientation without save/restore.
            canvas.rotate(6f, centerX.toFloat(), centerY.toFloat()) // 这里进行了一步坐标系转换，即刻度尺的转动旋变换
        }
    }

    // 重写 onMeasure() 方法
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // getDefaultSize takes the spec size for EXACTLY or AT_MOST and the suggested minimum for
        // UNSPECIFIED. Integer halving puts the centre of a 241-pixel width at 120.
        viewWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec)
        viewHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec)
        centerX = viewWidth / 2
        centerY = viewHeight / 2
    }

    companion object {
        private const val TAG = "ClockDialView"
    }
}
