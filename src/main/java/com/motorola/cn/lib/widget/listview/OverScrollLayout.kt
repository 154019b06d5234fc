/*
 * Lets the user drag the content of its single RecyclerView child past the list's top or bottom,
 * then springs it back when the finger lifts. onInterceptTouchEvent takes over a mostly vertical
 * drag once it passes the touch slop at an end of the list. onTouchEvent then moves this layout's
 * own scroll offset. On release, the Scroller returns that offset to zero, and computeScroll
 * applies each step. downY is shared by both touch methods.
 */
package com.motorola.cn.lib.widget.listview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.LinearLayout
import android.widget.Scroller
import androidx.recyclerview.widget.RecyclerView
import app.ui.ViewUtils
import logging.LogUtils
import kotlin.math.abs

class OverScrollLayout @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet?, defStyleAttr: Int = 0, defStyleRes: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Runs only the spring-back animation, which startScroll begins on release and computeScroll
     * reads frame by frame.
     */
    private val scroller: Scroller = Scroller(context)
    private val touchSlop: Int = ViewConfiguration.get(context!!).scaledTouchSlop
    private var child: View? = null

    private var downX: Int = 0
    private var downY: Int = 0

    private var canOverScroll: Boolean = true

    override fun computeScroll() {
        super.computeScroll()
        // computeScrollOffset is true while the animation runs, and postInvalidate requests
        // another frame so this method keeps being called until the offset reaches its target.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.currY)
            postInvalidate()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // With zero or several children there is no single view to test for RecyclerView, so
        // inflation fails instead.
        if (childCount != 1) {
            throw RuntimeException(OverScrollLayout::class.java.simpleName + " have and only have one child")
        }
        child = getChildAt(0)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val y = ev.y
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x.toInt()
                downY = y.toInt()
            }

            MotionEvent.ACTION_MOVE -> {
                if (!canOverScroll) {
                    return false
                }
                if (child is RecyclerView) {
                    // The angle is measured from the horizontal: dx 10 and dy 30 give atan(3),
                    // about 71.6 degrees, which passes. A purely vertical move divides by zero,
                    // and the float infinity gives 90 degrees.
                    var angle = Math.atan((abs((ev.y - downY) / (ev.x - downX)).toDouble()))
                    angle = Math.toDegrees(angle)
                    // Only take over mostly vertical drags
                    if (angle.toFloat() > 60f) {
                        if ((ev.y - downY) > touchSlop) {
                            if (ViewUtils.isAtTop((child as RecyclerView))) {
                                LogUtils.log("OverScrollLayout", "recyclerview scroll to top")
                                // Resetting downY to the current point makes the first scrollTo in
                                // onTouchEvent start near zero offset instead of jumping by the
                                // slop distance.
                                downY = ev.y.toInt()
                                return true
                            }
                        }
                        if (((ev.y - downY) < -touchSlop)) {
                            if (ViewUtils.isAtBottom(this, (child as RecyclerView))) {
                                LogUtils.log("OverScrollLayout", "recyclerView scroll to bottom")
                                downY = ev.y.toInt()
                                return true
                            }
                        }
                    }
                }
            }

            MotionEvent.ACTION_UP -> {
            }

            else -> {
            }
        }
        return super.onInterceptTouchEvent(ev)
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                if (!scroller.isFinished) {
                    scroller.abortAnimation()
                }
                // The offset follows 0.4 of the finger travel from downY: a 100 px pull downward
                // gives scrollY -40, which shows the content 40 px lower.
                scrollTo(0, ((downY - event.y) * 0.4f).toInt())
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val scrollY = scrollY
                // The duration in milliseconds equals the distance, so an offset of -40 animates
                // back to 0 over 40 ms; an offset of 0 gives a zero-length scroll.
                scroller.startScroll(0, scrollY, 0, (0 - scrollY), abs(scrollY))
            }

            else -> {}
        }
        postInvalidate()
        // Returning true keeps the rest of the gesture coming here after interception.
        return true
    }

    fun setCanOverScroll(canOverScroll: Boolean) {
        this.canOverScroll = canOverScroll
    }

    companion object
}
