/*
 * FrameLayout whose width is capped at 340dp in landscape and measured as usual in portrait.
 */
package com.motorola.plugin

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout

class ScreenLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0):
    FrameLayout(context, attrs, defStyleAttr)  {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Orientation is read on every measure, so a configuration change takes effect on the next
        // layout pass.
        val newOrientation = resources.configuration.orientation
        if(newOrientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            //横屏时限制宽度为340dp
            val width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 340f, context.resources.displayMetrics).toInt()
            // The parent's width spec is replaced rather than combined, so the cap is 340dp
            // whatever the parent offered; AT_MOST still lets content measure narrower.
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), heightMeasureSpec)
        }else{
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
