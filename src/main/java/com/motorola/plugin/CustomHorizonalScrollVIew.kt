/*
 * Scroll container for the day line that slows flings to a quarter of their speed and scrolls
 * itself to a computed offset after each size change. It detects scroll start and end by polling:
 * each scroll change records a time, and a repeating task ends the scroll once 100 ms pass without
 * a new one. It publishes this state through ClockViewActivity.isScrollForScrollView. It refuses
 * touches while ClockViewActivity.isScrollForLine is set, so dragging a DashLine and scrolling
 * this view exclude each other.
 */
package com.motorola.plugin

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.MotionEvent
import android.widget.HorizontalScrollView
import com.motorola.cn.deskclock.R

public class CustomHorizonalScrollVIew : HorizontalScrollView {
    private var mContext: Context? = null
    private var mWidth = 0f
    private var pluginMargin = 0
    private var isPlugin = true

    var scrollValue = 0

    var isTouch = false

    constructor(context: Context) : this(context, null)
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mContext = context
        pluginMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            44f,
            context.resources.displayMetrics
        ).toInt()

        var typedArray: TypedArray? = null
        try {
            // isPlugin defaults to true when the attribute is absent, and the finally block
            // recycles the array even if reading throws.
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.screenView, defStyleAttr, 0)
            isPlugin = typedArray.getBoolean(R.styleable.screenView_isPlugin, true)
        } finally {
            typedArray?.recycle()
        }
    }


    override fun fling(velocityX: Int) {
        super.fling(velocityX / 4)
    }

    private val delayMillis: Long = 100
    private var lastScrollUpdate: Long = -1
    private var canScroll: Boolean? = false

    fun setCanScroll(canscroll: Boolean) {
        canScroll = canscroll
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // -1 marks idle, so only the first change of a scroll fires onScrollStart and starts the
        // polling task; later changes only refresh the stamp.
        if (lastScrollUpdate == -1L) {
            onScrollStart()
            postDelayed(scrollerTask, delayMillis)
        }
        lastScrollUpdate = System.currentTimeMillis()
    }

    private val scrollerTask: Runnable = object : Runnable {
        override fun run(){
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastScrollUpdate > delayMillis) { // 滑动结束
                lastScrollUpdate = -1
                onScrollEnd()
            } else { // 滑动状态还未确定
                postDelayed(this, delayMillis)
            }
        }
    }

    open fun onScrollEnd() {
        ClockViewActivity.isScrollForScrollView = false
    }

    open fun onScrollStart() {
        ClockViewActivity.isScrollForScrollView = true

    }

    private var lastXIntercepted = 0
    private var lastYIntercepted = 0
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = w.toFloat()
        Log.d("newbugxxx", "mWidth: $mWidth")
        val lineWidth = resources.getDimension(R.dimen.screen_activity_line_width)
        if (isPlugin) {
            // This puts the span from 3 to 4 line widths in the middle of the visible width; e.g.
            // lineWidth 300, width 1080 and pluginMargin 132 give 900 - (1080 - 132 - 300) / 2 =
            // 576.
            scrollValue = ((3 * lineWidth - (mWidth - pluginMargin - lineWidth) / 2).toInt())
        } else {
            scrollValue = ((3 * lineWidth - (mWidth - lineWidth) / 2).toInt())
        }

        // Posted so that the scroll runs after the current layout pass rather than during it.
        post(object : Runnable {
            override fun run() {
                scrollTo(scrollValue, 0)
            }
        })
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        isTouch = true
        // canScroll starts false, so touches are ignored until setCanScroll(true) is called.
        if (!ClockViewActivity.isScrollForLine && canScroll!!){
            return super.onTouchEvent(ev)
        }else{
            return false
        }
    }
}
