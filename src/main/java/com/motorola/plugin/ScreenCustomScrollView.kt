/*
 * ScrollView that still computes its normal intercept decision but drops it and returns false
 * while DashLine.intercepted is set, which leaves the gesture to the child.
 */
package com.motorola.plugin

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.widget.ScrollView

//扩展的滚动视图
//当DashLine拦截手势时，不再拦截触摸事件
public class ScreenCustomScrollView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
    ScrollView(context, attrs, defStyleAttr)  {

    val TAG = "ScreenCustomScrollVIew"

    //在这拦截
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // super runs before the flag check, so its intercept handling sees every event even when
        // its answer is discarded.
        val res = super.onInterceptTouchEvent(ev)
        Log.d(TAG, "onInterceptTouchEvent: ${ev?.action}" + " aa: $res")
        if(DashLine.intercepted)
            return false
        return res
    }
}
