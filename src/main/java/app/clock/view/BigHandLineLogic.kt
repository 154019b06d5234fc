/*
 * Drives the sweep angle of a clock-hand line through one reusable elastic ValueAnimator and asks
 * the listener to redraw on each frame. startAnimation sweeps from 330 to 360 degrees, but only
 * from the rest angle 0. resetAnimation sweeps back to 0 from wherever the line currently is.
 * While animating, the live angle is animatedDegree; when the animation ends it is copied into
 * bigHandLineDegree, the angle used at rest. init supplies the redraw listener; without it, frames
 * still update the angle but nothing is redrawn.
 */
package app.clock.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Paint
import com.motorola.plugin.aura.anim.EaseOutElasticInterpolator
import logging.Logger

class BigHandLineLogic : ClockHandLogic() {
    private var paint: Paint? = null
    private var bigHandLineDegree = 0f
    private var animating = false
    private var animatedDegree = 0f
    private var animator: ValueAnimator? = null
    private var lineWidth = 20

    override fun reset() {
        super.reset()
        this.animating = false
        this.paint = null
    }

    fun init(lineWidth: Int, paint: Paint?, listener: InvalidateListener) {
        this.lineWidth = lineWidth
        this.paint = paint
        this.listener = listener
    }

    fun startAnimation() {
        Logger.debug("BigHandLineLogic", "startAnim: mBigHandLineDegree = $bigHandLineDegree")
        // Any nonzero resting angle blocks a new start until resetAnimation brings it back to 0.
        // For example, a completed start leaves the angle at 360.
        if (bigHandLineDegree == 0f) {
            animateDegree(330.0f, 360.0f, 750)
        } else {
            Logger.debug("BigHandLineLogic", "startAnim: not reset state")
        }
    }

    fun resetAnimation() {
        // Taking the angle modulo 360 starts the return from the equivalent angle: 360 becomes 0,
        // and 345 stays 345. currentDegree supplies the in-flight angle, so an interrupted sweep
        // reverses without a jump.
        animateDegree(currentDegree() % 360.0f, 0.0f, 300)
    }

    private fun currentDegree(): Float {
        return if (this.animating) {
            animatedDegree
        } else {
            bigHandLineDegree
        }
    }

    private fun animateDegree(from: Float, to: Float, duration: Int) {
        // Cancelling the running sweep fires onAnimationEnd, which stores the partial angle and
        // clears animating. The flag is set again right below, before the restart.
        if (this.animating) {
            animator!!.cancel()
        }
        this.animating = true
        val animator = this.animator
        // One animator is reused; listeners are attached only on creation, and later calls just
        // replace the start and end values and the duration.
        if (animator == null) {
            this.animator = ValueAnimator.ofFloat(*floatArrayOf(from, to))
            this.animator?.duration = duration.toLong()
            this.animator?.interpolator = EaseOutElasticInterpolator()
            this.animator?.addUpdateListener(updateListener)
            this.animator?.addListener(animatorListener)
        } else {
            animator.setFloatValues(*floatArrayOf(from, to))
            animator.duration = duration.toLong()
        }
        this.animator!!.start()
    }

    private val updateListener = ValueAnimator.AnimatorUpdateListener { valueAnimator ->
        updateAnimatedDegree(this, valueAnimator)
    }

    private val animatorListener: AnimatorListenerAdapter = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
            Logger.debug("BigHandLineLogic", "onAnimationEnd: ")
            // The final animated value becomes the resting angle that startAnimation and
            // currentDegree read.
            bigHandLineDegree = animatedDegree
            setAnimating(this@BigHandLineLogic, false)
            listener?.onPostInvalidate()
        }
    }

    companion object {

        private fun setAnimating(bigHand: BigHandLineLogic, animating: Boolean) {
            bigHand.animating = animating
        }

        private fun updateAnimatedDegree(bigHand: BigHandLineLogic, valueAnimator: ValueAnimator) {
            bigHand.animatedDegree = valueAnimator.animatedValue as Float
            bigHand.listener?.onPostInvalidate()
        }

    }

}
