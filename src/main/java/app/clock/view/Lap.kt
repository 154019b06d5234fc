/*
 * Marks a lap on the stopwatch dial. showLap converts elapsed time into an angle within the
 * current minute, starts a radius pulse and schedules the mark to be cleared 1.5 s later. The
 * pulse is one reusable ValueAnimator whose frames scale lapCircleRadius into animLapRadius and
 * ask the listener to redraw; when it ends, the radius drops to 0. Both the clear runnable and the
 * animator callbacks reach the listener only through a null check, so redraws happen only after
 * init has supplied it.
 */
package app.clock.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Paint
import android.view.View
import com.motorola.plugin.aura.anim.EaseOutCircInterpolator
import logging.Logger

class LapLogic : ClockHandLogic() {
    private var paint: Paint? = null
    private var animating = false
    private var animLapRadius = 0f
    // Lap position in degrees within the current minute; -1 once cleared
    private var lapAngle = -1.0f
    private var animator: ValueAnimator? = null
    private var lapCircleRadius = 3
    private var strokeWidth = 20
    private val interpolator = EaseOutCircInterpolator()
    private val resetRunnable = Runnable {
        clearLapAngle(
            this
        )
    }

    override fun reset() {
        this.listener = null
        this.paint = null
    }

    fun showLap(view: View, time: Long) {
        Logger.debug("LapLogic", "lap: time = $time")
        // Removing the pending clear first means rapid laps keep the mark for 1.5 s after the
        // latest lap rather than the first.
        view.removeCallbacks(resetRunnable)
        // Time is in milliseconds. For example, 75000 ms leaves 15000 within the minute, which
        // gives 15000 * 360 / 60000 = 90 degrees.
        lapAngle = (((time % 60000).toFloat() * 360.0) / 60000.0).toFloat()
        view.postDelayed(resetRunnable, 1500)
        view.invalidate()
        startPulseAnimation()
    }

    fun init(color: Int, strokeWidth: Int, lapCircleRadius: Int, listener: InvalidateListener) {
        this.paint = Paint()
        paint!!.setAntiAlias(true)
        paint!!.setColor(color)
        this.strokeWidth = strokeWidth
        this.lapCircleRadius = lapCircleRadius
        this.listener = listener
    }

    private fun startPulseAnimation() {
        val animator = this.animator
        if (animator == null) {
            // These are scale factors for the base radius: grow to 130 %, shrink to 80 %, then
            // settle back to 100 %, all over 1000 ms.
            this.animator = ValueAnimator.ofFloat(*floatArrayOf(1.0f, 1.3f, 0.8f, 1.0f))
            this.animator!!.setDuration(1000)
            this.animator!!.setInterpolator(interpolator)
            this.animator!!.addUpdateListener(updateListener)
            this.animator!!.addListener(animatorListener)
        } else {
            // Ending a running pulse fires its end callback, which resets the radius to 0 and
            // clears animating. Both are then set anew by the restart below.
            if (animator.isRunning) {
                animator.pause()
                animator.end()
            }
            animator.cancel()
            animator.setFloatValues(*floatArrayOf(1.0f, 1.3f, 0.8f, 1.0f))
        }
        this.animating = true
        this.animator!!.start()
    }

    private val updateListener = ValueAnimator.AnimatorUpdateListener { valueAnimator ->
        onPulseUpdate(
            this,
            valueAnimator
        )
    }

    private val animatorListener: AnimatorListenerAdapter = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
            setAnimating(this@LapLogic, false)
            setAnimLapRadius(this@LapLogic, 0.0f)
            listener?.onPostInvalidate()
        }
    }

    companion object {
        private fun setAnimating(lap: LapLogic, animating: Boolean) {
            lap.animating = animating
        }

        private fun setAnimLapRadius(lap: LapLogic, radius: Float) {
            lap.animLapRadius = radius
        }

        private fun onPulseUpdate(lap: LapLogic, valueAnimator: ValueAnimator) {
            val ss = arrayOfNulls<String>(1)
            val floatValue = valueAnimator.animatedValue as Float
            val lapCircleRadius = lap.lapCircleRadius
            // With a base radius of 3, the 1.3 peak gives 3.9 and the 0.8 dip gives 2.4.
            lap.animLapRadius = lapCircleRadius * floatValue
            ss[0] =
                "onAnimationUpdate: mAnimLapRadius " + lap.animLapRadius + ",mLapCircleRadius = " + lapCircleRadius
            Logger.debug("LapLogic", *ss)
            lap.listener?.onPostInvalidate()
        }

        /**
         * -1 is the same value lapAngle holds at construction, before any lap is shown.
         */
        private fun clearLapAngle(lap: LapLogic) {
            lap.lapAngle = -1.0f
            lap.listener?.onPostInvalidate()
        }

    }
}
