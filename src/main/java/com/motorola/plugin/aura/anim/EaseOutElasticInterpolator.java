/*
 * Elastic ease-out: both endpoints are returned exactly. In between, a sine with period 0.3 under
 * a 2^(−10t) envelope overshoots 1 (about 1.35 at 0.15) and oscillates before settling.
 */
package com.motorola.plugin.aura.anim;

import android.view.animation.Interpolator;

public class EaseOutElasticInterpolator implements Interpolator {

    public float getInterpolation(float input) {
        if (input == 0 || input == 1) {
            return input;
        } else {
            return (float) ((Math.pow(2, (- 10) * input)) * Math.sin((input - 0.075f) * (2 * Math.PI / 0.3f)) + 1);
        }
    }
}
