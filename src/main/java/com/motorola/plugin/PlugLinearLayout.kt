/*
 * A LinearLayout that, once its size is known, sets a left padding so that the point 3 ×
 * screen_line_width into its content lands where a screen_line_width-wide item would be centred.
 * mWidth takes the display width in portrait and 360dp in landscape.
 */
package com.motorola.plugin

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout

import com.motorola.cn.deskclock.R

class PlugLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {
    private var init = false
    private var mWidth: Float = 0.0f
    private var pluginMargin: Int? = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        88.0f,
        context.resources.displayMetrics
    ).toInt()

    private fun isScreenOrientationPortrait(context: Context): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val p = Point()
        if (isScreenOrientationPortrait(context)) {
            this.display?.getSize(p)
            mWidth = p.x.toFloat()
        } else {
            mWidth = TypedValue.applyDimension(
               TypedValue.COMPLEX_UNIT_DIP,
               360.0f,
               this.context.resources.displayMetrics
               ).toInt().toFloat()
        }

        // Posting defers the padding until after the current layout pass, when width holds its
        // final value.
        post {
            var width = this.width
            var line_width = resources.getDimension(R.dimen.screen_line_width);

            // Example: width 1080 and line_width 300 give -900 + 390 = -510. The negative padding
            // pulls the content 510 px left, so content x 900 appears at 390, which centres a 300
            // px item.
            setPadding(((-line_width * 3).toInt() + (width - line_width) / 2).toInt() , 0 , 0 , 0);
        }
    }

    fun setInit() {
        init = true;
    }

}
