package com.motorola.plugin

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.motorola.cn.deskclock.R

/**
 * One day of a row in ClockViewActivity's time line, drawn as a rounded bar of
 * screen_line_height. setPaintColor marks it as the row's current day, which is drawn in the
 * point colour; the other days keep the plain line colour.
 */
class ClockView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(R.color.world_clocl_other_point)
    }

    private val mLineHeight = resources.getDimension(R.dimen.screen_line_height)

    fun setPaintColor() {
        mPaint.color = context.getColor(R.color.world_clock_point_color)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val top = (height - mLineHeight) / 2f
        canvas.drawRoundRect(
            0f, top, width.toFloat(), top + mLineHeight,
            mLineHeight / 2f, mLineHeight / 2f, mPaint
        )
    }
}
