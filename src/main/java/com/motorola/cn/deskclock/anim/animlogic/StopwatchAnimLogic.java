/*
 * Drives stopwatch page transitions. startEnterAnimation picks a slide direction from the index of
 * the page being left, fades the panel and content in while sliding the content, and animates the
 * shared header toward page index 2. startExitAnimation plays no animation and reports completion
 * to the listener at once.
 */
package com.motorola.cn.deskclock.anim.animlogic;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.motorola.cn.deskclock.stopwatch.widget.StopWatchPanel;

import com.motorola.plugin.aura.anim.EaseOutCubicInterpolator;
import app.animation.AnimationEndListener;
import logging.Logger;

public abstract class StopwatchAnimLogic extends BaseAnimLogic{

    /**
     * 流水线动画开关
     *
     * @param isIn  isIn true: 入场动画 ; false: 出场动画
     * @param panel   panel
     * @param contentView contentView
     * @param duration duration
     * @param state state
     */
    private static void animateStopwatchViews(boolean isIn, StopWatchPanel panel, View contentView, int duration, ListAnimState state) {
        if (panel == null) {
            Logger.debug("StopwatchAnimLogic", "doViewsAnim: sstopWatchPanel is null");
            return;
        }

        float alphaFrom = 1;
        float alphaTo = 0;

        // isIn == true ，入场动画(alpha从0到1)，反之，出场动画(alpha从1到0)
        if (isIn) {
            alphaFrom = 0;
            alphaTo = 1;
        }
        ObjectAnimator alphaA =
                ObjectAnimator.ofFloat(panel, View.ALPHA, alphaFrom, alphaTo);
        ObjectAnimator alphaB =
                ObjectAnimator.ofFloat(contentView, View.ALPHA, alphaFrom, alphaTo);

        // Fractions from createAnimParams are multiplied by the content's measured height; e.g.
        // ENTER_DOWN on a 600 px view slides from -300 to 0. contentView must be non-null and
        // already measured, or the slide has zero length.
        AnimParams animParams = createAnimParams(state);

        ObjectAnimator translationA;
        translationA = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y, animParams.translationFrom * contentView.getMeasuredHeight(), animParams.translationTo * contentView.getMeasuredHeight());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(alphaA).with(alphaB).with(translationA);
        // The set runs for a fixed 350 ms; the duration argument reaches only
        // panel.startEnterAnim.
        animatorSet.setDuration(350);
        animatorSet.setInterpolator(new EaseOutCubicInterpolator());
        animatorSet.start();

        if (isIn) {
            panel.startEnterAnim(duration);
        }
    }

    public static void startEnterAnimation(Context context, int fromIndex, View headerBg, StopWatchPanel panel, View contentView) {
        if (headerBg != null) {
            headerBg.setTranslationY(0);
        }
        int duration = 350;
        // Pages below index 2 enter with ENTER_DOWN, so the content comes from above; all other
        // pages use ENTER_UP, so it comes from below.
        if(fromIndex < 2) {
            animateStopwatchViews(true, panel, contentView, duration, ListAnimState.ENTER_DOWN);
            startArcHeaderAnim(context, 2, fromIndex, headerBg, false, duration);
        } else {
            animateStopwatchViews(true, panel, contentView, duration, ListAnimState.ENTER_UP);
            startArcHeaderAnim(context, 2, fromIndex, headerBg, true, duration);
        }

    }

    public static void startExitAnimation(int fromIndex, AnimationEndListener listener, Context context, View headerBg, StopWatchPanel panel, View contentView) {
        Logger.debug("StopwatchAnimLogic", "onExitAnimation: ");

        // The listener fires synchronously, before this method returns.
        if (listener != null) {
            listener.onAnimationEnd();
        }
    }






}
