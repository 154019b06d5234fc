/*
 * Ease-out quintic curve (t − 1)⁵ + 1: the endpoints stay fixed and 0.5 maps to 0.96875.
 */
package com.motorola.plugin.aura.anim;

import android.view.animation.Interpolator;

public class EaseOutQuintInterpolator implements Interpolator {

    public float getInterpolation(float input) {
        return (float) (Math.pow((input - 1), 5) + 1);
    }
}
