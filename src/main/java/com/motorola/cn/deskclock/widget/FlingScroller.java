/*
 * Computes scroll positions over time for two kinds of motion. One is a fixed-duration scroll
 * between two points, eased by an exponential curve or a supplied interpolator. The other is a
 * fling whose duration and distance follow from its starting velocity, with its progress read from
 * a precomputed spline table. A caller starts motion with startScroll or fling, then calls
 * computeScrollOffset on each frame and reads the position with getCurrY until isFinished is true.
 * Both start methods take the start time from the animation clock, so elapsed time is measured
 * against the same clock the per-frame step reads.
 */
package com.motorola.cn.deskclock.widget;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class FlingScroller {
    
    /**
     * Exponent ratio used by fling; it is about 2.73, so the divisor decelerationRate - 1.0 used
     * there is about 1.73.
     */
    private static float decelerationRate = (float) (Math.log(0.75) / Math.log(0.9));
    
    private static float inflexion = 800;
    
    private static float startTension = 0.4f;
    
    private static float endTension = 1.0f - startTension;
    
    private static final int SPLINE_TIME = 0;
    
    private static final int SPLINE_POSITION = 1;
    
    /**
     * Fling progress table: entry i holds the fraction of total distance covered at i percent of
     * the duration, reaching exactly 1 at entry 100.
     */
    private static final float[] splinePositions = new float[101];
    
    private static float splineMultiplier = 8.0f;
    
    /**
     * Stays 1.0 while the static block calls viscousFluid(1.0f), so that call returns the raw
     * value, which the block then inverts.
     */
    private static float splineNormalization = 1.0f;
    
    private int mode;
    
    private int startX;
    
    private int startY;
    
    private int finalX;
    
    private int finalY;
    
    private int minX;
    
    private int maxX;
    
    private int minY;
    
    private int maxY;
    
    private int currX;
    
    private int currY;
    
    private long startTime;
    
    private int duration;
    
    private float durationReciprocal;
    
    private float deltaX;
    
    private float deltaY;
    
    private boolean flywheel;
    
    private float velocity;
    
    private float deceleration;
    
    // screen density in pixels per inch
    private final float physicalCoeff;
    
    /**
     * Starts true, so computeScrollOffset returns false until a scroll or fling begins.
     */
    private boolean finished = true;
    private Interpolator interpolator;
    
    static {
        // xMin is carried over between entries, as the positions only grow
        float xMin = 0.0f;
        // For each time fraction alpha = i/100, bisects the curve parameter x until the time curve
        // tx lies within 1e-5 of alpha, then stores the position curve at that x.
        for (int i = 0; i <= 100; i++) {
            float alpha = (float) i / 100;
            float xMax = 1.0f;
            float x, tx, coef;
            while (true) {
                x = xMin + (xMax - xMin) / 2.0f;
                coef = 3.0f * x * (1.0f - x);
                tx = coef * ((1.0f - x) * startTension + x * endTension) + x * x * x;
                if (Math.abs(tx - alpha) < 1E-5) {
                    break;
                }
                if (tx > alpha) { // tx is greater than alpha
                    xMax = x;
                } else { // tx is smaller than alpha
                    xMin = x;
                }
            }
            splinePositions[i] = coef + x * x * x;
        }
        // Pins the last entry to exactly 1, so interpolation toward the end of the table reaches
        // the full distance.
        splinePositions[100] = 1.0f;
        // Runs after splineMultiplier and splineNormalization have their initial values, since
        // static initializers run in order; dividing by viscousFluid(1.0f) rescales the curve so
        // an input of 1 maps to exactly 1.
        splineNormalization = 1.0f / viscousFluid(1.0f);
    }
    
    /**
     * Easing curve for timed scrolls. The input is stretched by splineMultiplier and follows x -
     * (1 - e^-x) below 1. Above 1 it continues from 1/e toward 1 along a decaying exponential. For
     * example, an input of 1.0 scales to 8 and gives about 0.9995 before normalization.
     */
    static float viscousFluid(float x) {
        x *= splineMultiplier;
        if (x < 1.0f) {
            x -= 1.0f - (float) Math.exp(-x);
        } else {
            float start = 0.36787945f; // 1/e
            x = 1.0f - (float) Math.exp(1.0f - x);
            x = start + x * 0.63212055f; // 1 - 1/e
        }
        x *= splineNormalization;
        return x;
    }
    
    /**
     * Advances currX and currY from the elapsed animation time. Returns false only when motion had
     * already finished, so the call that reaches the end still returns true once with the final
     * position.
     */
    public boolean computeScrollOffset() {
        if (finished) {
            return false;
        }
        int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
        if (timePassed < duration) {
            switch (mode) {
            case SPLINE_TIME: // startScroll uses this mode.
                // Fraction of the duration elapsed, in [0, 1) because timePassed is below duration
                // here.
                float x = timePassed * durationReciprocal;
                float value;
                if (interpolator == null) {
                    value = viscousFluid(x);
                } else {
                    value = interpolator.getInterpolation(x);
                }
                currX = startX + Math.round(value * deltaX);
                currY = startY + Math.round(value * deltaY);
                break;
             // fling use this mode, as in this mode scroller use inertance to slide.
            case SPLINE_POSITION:
                float t = (float) timePassed / duration;
                // t is below 1, so index is at most 99 and index + 1 stays within the 101-entry
                // table; for t = 0.537, index is 53 and the position lies 70% of the way from
                // entry 53 to entry 54.
                final int index = (int) (100 * t);
                float tInf = (float) index / 100;
                float tSup = (float) (index + 1) / 100;
                float distanceCoef = splinePositions[index];
                float velocityCoef = splinePositions[index + 1] - distanceCoef;
                distanceCoef += (t - tInf) / (tSup - tInf) * velocityCoef;
                // Clamps each intermediate position to the bounds given to fling; the fling ends
                // early once both axes land on their targets.
                currX = Math.min(startX + Math.round(distanceCoef * (finalX - startX)), maxX);
                currX = Math.max(currX, minX);
                currY = Math.min(startY + Math.round(distanceCoef * (finalY - startY)), maxY);
                currY = Math.max(currY, minY);
                if (currX == finalX && currY == finalY) {
                    finished = true;
                }
                break;
            default:
                break;
            }
        } else {
            // Once the duration has passed, both modes snap to the target and stop.
            currX = finalX;
            currY = finalY;
            finished = true;
        }
        return true;
    }
    
    /**
     * Starts spline-mode motion: the speed sets both the duration and the travel distance, which
     * is split between the axes by the velocity's direction and then pinned to the bounds.
     */
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, 
        int minY, int maxY) {
        // Continue a scroll or fling in progress
        if (flywheel && !finished) {
            // With flywheel on, the remaining speed is projected onto the previous fling's
            // direction and added only when both axes keep the same sign, so repeated flings in
            // one direction build up speed.
            float oldVel = getCurrVelocity();
            float dx = finalX - this.startX;
            float dy = finalY - this.startY;
            float hyp = (float) Math.sqrt(dx * dx + dy * dy);
            float ndx = dx / hyp;
            float ndy = dy / hyp;
            float oldVelX, oldVelY;
            oldVelX = ndx * oldVel;
            oldVelY = ndy * oldVel;
            if (Math.signum(velocityX) == Math.signum(oldVelX) && Math.signum(velocityY) == Math
                .signum(oldVelY)) {
                velocityX += oldVelX;
                velocityY += oldVelY;
            }
        }
        mode = SPLINE_POSITION;
        finished = false;
        float velocity = (float) Math.sqrt(velocityX * velocityX + velocityY * velocityY);
        this.velocity = velocity;
        // Worked example: a speed of 4000 gives l = ln(0.4 * 4000 / 800) = ln 2, a duration near
        // 1492 ms and a total distance near 2388 pixels. A speed of 0 makes l negative infinity,
        // so both duration and distance become 0 and the next step lands at the start.
        final double l = Math.log(startTension * velocity / inflexion);
        duration = (int) (1000.0 * Math.exp(l / (decelerationRate - 1.0)));
        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        float coeffX;
        // Zero speed leaves the direction undefined; the 1.0 factors have no effect because the
        // distance is then 0.
        if (velocity == 0) {
            coeffX = 1.0f;
        } else {
            coeffX = velocityX / velocity;
        }
        float coeffY;
        if (velocity == 0) {
            coeffY = 1.0f;
        } else {
            coeffY = velocityY / velocity;
        }
        int totalDistance = (int) (inflexion * Math.exp(decelerationRate / (decelerationRate
            - 1.0) * l));
        // Stored so that computeScrollOffset can clamp every intermediate position as well as the
        // target.
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        finalX = startX + Math.round(totalDistance * coeffX);
        // Pin to minX <= finalX <= maxX
        finalX = Math.min(finalX, this.maxX);
        finalX = Math.max(finalX, this.minX);
        finalY = startY + Math.round(totalDistance * coeffY);
        // Pin to minY <= finalY <= maxY
        finalY = Math.min(finalY, this.maxY);
        finalY = Math.max(finalY, this.minY);
    }
    
    public final void setFinished(boolean finished) {
        this.finished = finished;
    }
    
    /**
     * Estimates speed as falling linearly with time since the start: the initial speed minus
     * deceleration times elapsed milliseconds over 2000.
     */
    public float getCurrVelocity() {
        return velocity - deceleration * getTimePassed() / 2000.0f;
    }
    
    public final int getCurrY() {
        return currY;
    }
    
    public final int getFinalY() {
        return finalY;
    }
    
    public final int getStartY() {
        return startY;
    }
    
    public final boolean isFinished() {
        return finished;
    }
    
    /**
     * Starts timed motion by offsets dx and dy; with a duration of 0, the next computeScrollOffset
     * jumps straight to the target and finishes.
     */
    public void startScroll(int startX, int startY, int dx, int dy,
        int duration) {
        mode = SPLINE_TIME;
        finished = false;
        this.duration = duration;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        finalX = startX + dx;
        finalY = startY + dy;
        deltaX = dx;
        deltaY = dy;
        // Precomputed so that each frame multiplies instead of dividing.
        durationReciprocal = 1.0f / this.duration;
    }
    
    /**
     * Reads display density and system scroll friction once; flywheel decides whether a new fling
     * adds speed from one still in progress.
     */
    public FlingScroller(Context context, Interpolator interpolator,
        boolean flywheel) {
        this.interpolator = interpolator;
        physicalCoeff = context.getResources().getDisplayMetrics().density * 160.0f;
        // physicalCoeff must already be set here, because computeDeceleration reads it.
        deceleration = computeDeceleration(ViewConfiguration.getScrollFriction());
        this.flywheel = flywheel;
    }
    
    private float computeDeceleration(float friction) {
        // g (m/s^2) * inch/meter
        return physicalCoeff * 386.0878f * friction;
    }
    
    public FlingScroller(Context context, Interpolator interpolator) {
        this(context, interpolator, true);
    }
    
    /**
     * Milliseconds since the last startScroll or fling, on the same clock that computeScrollOffset
     * uses.
     */
    public int getTimePassed() {
        return (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
    }
}
