/*
 * Ease-out cubic curve (t − 1)³ + 1: the endpoints stay fixed and 0.5 maps to 0.875.
 */
package com.motorola.plugin.aura.anim;

import android.view.animation.Interpolator;

public class EaseOutCubicInterpolator implements Interpolator {

    public float getInterpolation(float input) {
        return  (float) ((input - 1) * (input - 1) * (input - 1) + 1);
    }
}
