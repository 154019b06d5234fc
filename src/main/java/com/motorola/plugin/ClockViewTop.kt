package com.motorola.plugin

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.motorola.cn.deskclock.R

/**
 * Marker over one day of a row in ClockViewActivity's time line: a dot at the start of that day.
 * The activity shows the marker of the row's current day and hides the other one.
 */
class ClockViewTop @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(R.color.world_clocl_local_point)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = height / 2f
        canvas.drawCircle(radius, radius, radius, mPaint)
    }
}
