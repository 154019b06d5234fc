/*
 * Draws a 5-pixel-wide red vertical bar and lets the user drag it sideways. A press near the bar's
 * current x starts a drag and records where the finger sits relative to the bar's left edge. Each
 * move, and the final release, places the bar so that this grip offset is kept. Only the area
 * covering the old and new positions is redrawn.
 */
package com.motorola.plugin

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View

class DashView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {

    private var deltaX = 0
    private val WIDTH = 1900
    private val rect = Rect(500,0,505,WIDTH)
    private var currentX = 500
    private val paint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).also { it.color = Color.RED }
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(rect, paint)
    }
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        when(event.action) {
            MotionEvent.ACTION_DOWN -> {
                Log.d("thisview ", "x: $x"+" currentX "+currentX)
                // The grab band runs from 20 px left to 25 px right of currentX, so with currentX
                // at 500 a press at x 480..525 is accepted. Returning false for a down event means
                // this view receives no further events of that gesture.
                if( x>=currentX-20 && x<=currentX+25) {
                    Log.d("thisview","onTouchEvent: bbb")
                    // Keeps the bar from jumping to the finger: grabbing at 510 with left 500
                    // gives 10, so a later x of 600 puts left at 590.
                    this.deltaX = x - rect.left
                }else{
                    Log.d("thisview","onTouchEvent: aaa")
                    return false
                }
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                Log.d("thisview","onTouchEvent: ccc")
                // The copy is taken before the move so that the union covers both the old and the
                // new bar; invalidating only the new rectangle would leave the old bar on screen.
                val rectUnion = Rect(rect)
                rect.left = x - deltaX
                rect.right = rect.left + 5
                currentX = x - deltaX
                Log.d("currentX", "currentX: $currentX")
                rectUnion.union(rect)
                invalidate(rectUnion)
            }
        }
        return true
    }
}
