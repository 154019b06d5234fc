/*
 * Animates a 2D scroll position over time in one of two modes. startScroll runs a fixed-duration
 * move eased by the given interpolator or a built-in viscous curve; fling derives distance and
 * duration from the initial speed and follows a precomputed spline. Either starter records a start
 * time and targets, then the caller calls update repeatedly and reads getCurrX/getCurrY after each
 * call. Starting a new run replaces the fields of the current one, and the companion object builds
 * the spline table and viscous normaliser once for all instances.
 */
package com.motorola.cn.deskclock.timer.widget

import android.content.Context
import android.view.ViewConfiguration
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator

class FlingScroller(
    context: Context,
    private val interpolator: Interpolator? = null,
    private val flywheel: Boolean = true
) {
    /**
     * 0 selects the timed-scroll branch in update, 1 the spline fling branch.
     */
    private var mode = 0
    private var startX = 0
    private var startY = 0
    private var finalX = 0
    private var finalY = 0
    private var minX = 0
    private var maxX = 0
    private var minY = 0
    private var maxY = 0
    private var currX = 0
    private var currY = 0
    private var startTime: Long = 0
    private var duration = 0
    private var durationReciprocal = 0f
    private var deltaX = 0f
    private var deltaY = 0f
    private var finished = true
    private var velocity = 0f
    private val ppi: Float
    private val flingFriction: Float

    /**
     * Moves currX/currY to the current animation time and returns true whenever the run was active
     * on entry, including the call that snaps to the target and sets finished; it returns false
     * only once already finished.
     */
    fun update(): Boolean {
        if (finished) {
            return false
        }
        val timePassed = (AnimationUtils.currentAnimationTimeMillis() - startTime).toInt()
        if (timePassed < duration) {
            when (mode) {
                0 -> {
                    // Fraction of the duration elapsed, below 1 here because timePassed <
                    // duration.
                    val x = timePassed * durationReciprocal
                    val x2 = interpolator?.getInterpolation(x) ?: viscousFluid(x)
                    currX = startX + Math.round(deltaX * x2)
                    currY = startY + Math.round(deltaY * x2)
                }
                1 -> {
                    val x3 = timePassed / duration.toFloat()
                    // Because x3 < 1, index is at most 99, so index + 1 stays inside the 101-entry
                    // table; e.g. x3 = 0.255 gives index 25 and a value halfway between entries 25
                    // and 26.
                    val index = (100 * x3).toInt()
                    val tInf = index / 100f
                    val tSup = (index + 1) / 100f
                    val distanceCoef = SPLINE_POSITION[index]
                    val velocityCoef = distanceCoef + (x3 - tInf) / (tSup - tInf) * (SPLINE_POSITION[index
                            + 1] - distanceCoef)
                    // The spline value is the fraction of the start-to-final distance covered;
                    // results are clamped to the bounds, and the fling ends early once both axes
                    // reach their targets.
                    currX = startX + Math.round((finalX - startX) * velocityCoef)
                    currX = currX.coerceAtMost(maxX).coerceAtLeast(minX)
                    currY = startY + Math.round((finalY - startY) * velocityCoef)
                    currY = currY.coerceAtMost(maxY).coerceAtLeast(minY)
                    if (currX == finalX && currY == finalY) {
                        finished = true
                    }
                }
            }
        } else {
            currX = finalX
            currY = finalY
            finished = true
        }
        return true
    }

    fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        mode = 0
        finished = false
        this.duration = duration
        startTime = AnimationUtils.currentAnimationTimeMillis()
        this.startX = startX
        this.startY = startY
        finalX = startX + dx
        finalY = startY + dy
        deltaX = dx.toFloat()
        deltaY = dy.toFloat()
        durationReciprocal = 1.0f / this.duration.toFloat()
    }

    fun fling(
        startX: Int,
        startY: Int,
        velocityX: Int,
        velocityY: Int,
        minX: Int,
        maxX: Int,
        minY: Int,
        maxY: Int
    ) {
        var velocityX = velocityX
        var velocityY = velocityY
        // While a run is still going, the current speed is split along the old start-to-final
        // direction and added to the new velocity, but only when both axes keep their sign, so
        // repeated flings one way build up speed.
        if (flywheel && !finished) {
            val oldVel = currVelocity
            val dx = (finalX - this.startX).toFloat()
            val dy = (finalY - this.startY).toFloat()
            val hyp = Math.sqrt((dx * dx + dy * dy).toDouble()).toFloat()
            val ndx = dx / hyp
            val ndy = dy / hyp
            val oldVelocityX = ndx * oldVel
            val oldVelocityY = ndy * oldVel
            if (Math.signum(velocityX.toFloat()) == Math.signum(oldVelocityX) && Math.signum(
                    velocityY.toFloat()
                ) == Math.signum(oldVelocityY)
            ) {
                velocityX += oldVelocityX.toInt()
                velocityY += oldVelocityY.toInt()
            }
        }
        mode = 1
        finished = false
        val velocity =
            Math.sqrt((velocityX * velocityX + velocityY * velocityY).toDouble()).toFloat()
        this.velocity = velocity
        // Worked example: speed 2000 gives 0.4 * 2000 / 800 = 1, so t = ln 1 = 0, duration is 1000
        // ms, and totalDistance2 below is 800 pixels.
        val totalDistance = 0.4f * velocity / 800.0f
        val t = Math.log(totalDistance.toDouble())
        duration = (Math.exp(t / (DECELERATION_RATE - 1.0)) * 1000.0).toInt()
        startTime = AnimationUtils.currentAnimationTimeMillis()
        this.startX = startX
        this.startY = startY
        // Unit direction of the fling; velocityX 1200 and velocityY 1600 give speed 2000, so 0.6
        // and 0.8 put the target 480 and 640 pixels away before clamping. Zero speed uses 1 to
        // avoid dividing by zero.
        val coeffX = if (velocity == 0.0f) 1.0f else velocityX / velocity
        val coeffY = if (velocity == 0.0f) 1.0f else velocityY / velocity
        val totalDistance2 =
            (800.0f * Math.exp(DECELERATION_RATE / (DECELERATION_RATE - 1.0) * t)).toInt()
        this.minX = minX
        this.maxX = maxX
        this.minY = minY
        this.maxY = maxY
        // The target is clamped into the given bounds, so the spline never plans past them.
        finalX =
            Math.round(totalDistance2 * coeffX).let { startX + it }.coerceAtMost(this.maxX)
                .coerceAtLeast(this.minX)
        finalY =
            Math.round(totalDistance2 * coeffY).let { startY + it }.coerceAtMost(this.maxY)
                .coerceAtLeast(this.minY)
    }

    /**
     * Setting true stops the run where it is without moving currX/currY.
     */
    fun setFinished(finished: Boolean) {
        this.finished = finished
    }

    /**
     * Fling speed reduced linearly with elapsed time by the friction coefficient; fling uses it to
     * carry momentum into the next fling.
     */
    val currVelocity: Float
        get() = velocity - flingFriction * timePassed() / 2000.0f

    fun getCurrX(): Int {
        return currX
    }

    fun getCurrY(): Int {
        return currY
    }

    fun getFinalX(): Int {
        return finalX
    }

    fun getFinalY(): Int {
        return finalY
    }

    fun getStartX(): Int {
        return startX
    }

    fun getStartY(): Int {
        return startY
    }

    fun isFinished(): Boolean {
        return finished
    }

    fun timePassed(): Int {
        return (AnimationUtils.currentAnimationTimeMillis() - startTime).toInt()
    }

    private fun physicalCoeff(gravity: Float): Float {
        return ppi * 386.0878f * gravity
    }

    companion object {
        /**
         * Ratio of ln 0.75 to ln 0.9, used in the exponents of both fling duration and distance.
         */
        private val DECELERATION_RATE =
            (Math.log(0.75) / Math.log(0.9)).toFloat()
        private var sViscousFluidScale = 0f
        private var sViscousFluidNormalize = 0f
        private val SPLINE_POSITION = FloatArray(100 + 1)
        /**
         * Easing for timed scrolls without an interpolator: the input is scaled by 8, follows an
         * exponential curve on each side of 1, then is multiplied by the normaliser so input 1
         * maps to 1.
         */
        fun viscousFluid(x: Float): Float {
            var x = x
            x *= sViscousFluidScale
            x = if (x < 1.0f) {
                x - (1.0f - Math.exp(-x.toDouble()).toFloat())
            } else {
                val start: Float = 0.36787945f
                start + (1.0f - Math.exp((1.0f - x).toDouble()).toFloat()) * (1.0f - start)
            }
            x *= sViscousFluidNormalize
            return x
        }

        init {
            // Precompute the spline positions used to interpolate a fling by binary search
            run {
                var xPos = 0.0f
                // xMin is not reset per entry, so each search starts from the previous lower
                // bound, relying on t growing with i.
                var xMin = 0.0f
                for (i in SPLINE_POSITION.indices) {
                    var xMax = 1.0f
                    val t = i / 100f
                    // Bisects xPos until the cubic tX matches the target time t within 1e-5, then
                    // stores the cubic tY at that xPos.
                    while (true) {
                        xPos = xMin + (xMax - xMin) / 2.0f
                        val coef = 1.0f - xPos
                        val tX = (coef * 0.4f + 0.6f * xPos) * (3.0f * xPos * coef) + xPos * xPos * xPos
                        if (Math.abs(tX - t) < 1E-5) {
                            break
                        }
                        if (tX > t) {
                            xMax = xPos
                        } else {
                            xMin = xPos
                        }
                    }
                    val tY = 3.0f * xPos * (1.0f - xPos) + xPos * xPos * xPos
                    SPLINE_POSITION[i] = tY
                }
                // Pins the last entry to exactly 1 so a fling ends at its full distance.
                SPLINE_POSITION[SPLINE_POSITION.size - 1] = 1.0f
            }
            sViscousFluidScale = 8f
            // The normaliser must be 1 while the raw viscousFluid(1) is measured; its reciprocal
            // then makes viscousFluid(1) return 1.
            sViscousFluidNormalize = 1.0f
            sViscousFluidNormalize = 1.0f / viscousFluid(1.0f)
        }
    }

    init {
        ppi = context.resources.displayMetrics.density * 160.0f
        flingFriction = physicalCoeff(ViewConfiguration.getScrollFriction())
    }
}
