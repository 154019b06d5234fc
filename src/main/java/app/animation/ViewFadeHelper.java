/*
 * Fades a group of views in together using one linear alpha animation.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

public abstract class ViewFadeHelper {
    public static void fadeInViews(int duration, View... views) {
        AnimatorSet animatorSet = new AnimatorSet();
        ArrayList<Animator> animators = new ArrayList<>();
        for (View view : views) {
            // Each animator starts at alpha 0 whatever the view's current alpha is, so a view that
            // is already visible first jumps to transparent.
            animators.add(ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f));
        }
        // All fades run in parallel, and the set's duration and interpolator apply to every child;
        // an empty views array starts an empty set.
        animatorSet.playTogether(animators);
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }
}
