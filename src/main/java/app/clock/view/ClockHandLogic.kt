package app.clock.view

/**
 * Base of the stopwatch panel's hand logic (BigHandLineLogic, LapLogic, StopwatchPanelLogic): the
 * circle the hands move on, which the panel updates on each measure, and the listener that is
 * told to redraw.
 */
open class ClockHandLogic {
    var listener: InvalidateListener? = null
    protected var centerX = 0
    protected var centerY = 0
    protected var radius = 0

    open fun reset() {
        this.listener = null
    }

    fun updateCircle(centerX: Int, centerY: Int, radius: Int) {
        this.centerX = centerX
        this.centerY = centerY
        this.radius = radius
    }

    interface InvalidateListener {
        fun onPostInvalidate()
    }
}
