/*
 * Holds the stroke width, radius and paint of the stopwatch panel. The paint exists only after
 * initPanel runs, which colors it from a resource at full opacity.
 */
package app.clock.view

import android.content.Context
import android.graphics.Paint
import com.motorola.cn.deskclock.R

class StopwatchPanelLogic : ClockHandLogic() {
    private var panelWidth = 3
    private var panelRadius = 0f
    private var paint: Paint? = null

    fun initPanel(panelWidth: Int, panelRadius: Float, context: Context) {
        this.panelWidth = panelWidth
        this.panelRadius = panelRadius
        paint = Paint()
        paint!!.setAntiAlias(true)
        paint!!.setColor(context.resources.getColor(R.color.stopwatch_panel_color))
        paint!!.setAlpha(PANEL_ALPHA)
    }

    companion object {
        private const val PANEL_ALPHA = 255
    }
}
