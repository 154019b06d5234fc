/*
 * Eases animations out along a quintic curve that starts fast and slows to a stop.
 */
package app.interpolator;

import android.view.animation.Interpolator;

public class EaseOutQuintInterpolator implements Interpolator {
    @Override // android.animation.TimeInterpolator, android.view.animation.Interpolator
    public float getInterpolation(float f) {
        // Computes (f-1)^5+1; for f=0.5 this is (-0.5)^5+1 = -0.03125+1 = 0.96875.
        return (float) (Math.pow(f - 1.0f, 5.0d) + 1.0d);
    }
}
