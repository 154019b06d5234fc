/*
 * Plays the timer page entry. It fades the timer and content views in, slides the timer view up
 * from half its height, and animates the shared header to page index 3.
 */
package com.motorola.cn.deskclock.anim.animlogic;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.motorola.plugin.aura.anim.EaseOutCubicInterpolator;
import logging.Logger;

public abstract class TimerAnimLogic extends BaseAnimLogic{


    private static void animateTimerViews(boolean isIn, View timerView, View contentView) {
        // A null timerView skips the fade and the slide, but startTimerEnterAnimation still
        // animates the header.
        if (timerView == null) {
            Logger.debug("StopwatchAnimLogic", "doViewsAnim:  timer view is null");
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
                ObjectAnimator.ofFloat(timerView, View.ALPHA, alphaFrom, alphaTo);
        ObjectAnimator alphaB =
                ObjectAnimator.ofFloat(contentView, View.ALPHA, alphaFrom, alphaTo);

        // ENTER_UP is fixed, so the slide direction does not depend on fromIndex; only timerView
        // moves, while contentView just fades.
        AnimParams animParams = createAnimParams(ListAnimState.ENTER_UP);
        // For a 400 px timer view the slide runs from 200 px to 0 over 350 ms.
        ObjectAnimator translationA = ObjectAnimator.ofFloat(timerView, View.TRANSLATION_Y, animParams.translationFrom * timerView.getMeasuredHeight(), animParams.translationTo * timerView.getMeasuredHeight());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(alphaA).with(alphaB).with(translationA);
        animatorSet.setDuration(350);
        animatorSet.setInterpolator(new EaseOutCubicInterpolator());
        animatorSet.start();
    }

    public static void startTimerEnterAnimation(Context context, int fromIndex, View headerBg, View timerView, View contentView) {
        if (headerBg != null) {
            headerBg.setTranslationY(0);
        }
        int duration = 350;

        animateTimerViews(true, timerView, contentView);
        startArcHeaderAnim(context, 3, fromIndex, headerBg, false, duration);

    }






}
