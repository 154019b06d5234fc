/*
 * Ease-out circular curve sqrt(1 − (t − 1)²): 0 maps to 0, 1 to 1, and 0.5 to about 0.866.
 */
package com.motorola.plugin.aura.anim;

import android.view.animation.Interpolator;

public class EaseOutCircInterpolator implements Interpolator {

    public float getInterpolation(float input) {
        return (float) Math.sqrt( 1 - (input - 1) * (input - 1));
    }
}
