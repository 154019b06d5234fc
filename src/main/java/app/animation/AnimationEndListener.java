/*
 * A single-method callback with no arguments or result, for signalling the end of an animation.
 */
package app.animation;

public interface AnimationEndListener {
    void onAnimationEnd();
}
