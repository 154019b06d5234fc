/*
 * Timer-screen transitions built on BaseAnimLogic. onEnterAnimation resets the header's vertical
 * offset, fades and slides the timer view in over 350 ms, and runs the shared header height
 * animation from the previous tab toward TIMER_INDEX. onExitAnimation runs no animation and
 * reports completion to the listener at once.
 */
package com.motorola.plugin.aura.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.motorola.plugin.aura.bigtimer.views.TimerView;

import logging.Logger;

public class TimerAnimLogic extends BaseAnimLogic {
    private static final String TAG = "StopwatchAnimLogic";

    private static void doViewsAnim(boolean isEnter, View timerView) {
        if (timerView == null) {
            Logger.debug(TAG, "doViewsAnim:  timer view is null");
            return;
        }
        float fromAlpha = 1.0f, toAlpha = 0.0f;
        if (isEnter) {
            fromAlpha = 0.0f;
            toAlpha = 1.0f;
        }

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(timerView, View.ALPHA, fromAlpha, toAlpha);

        ListAnimParams listAnimParams = getListAnimParams(ListAnimState.ENTER_UP);
        // The offset always comes from ENTER_UP, starting at half the measured height and ending
        // at 0, for exits as well as entries. A view not yet measured has height 0 and only fades.
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(timerView, View.TRANSLATION_Y, listAnimParams.fromY * timerView.getMeasuredHeight(), listAnimParams.toY * timerView.getMeasuredHeight());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(ENTER_DURATION);
        // The interpolator set on the AnimatorSet applies to both child animators.
        animatorSet.setInterpolator(new EaseOutCubicInterpolator());
        animatorSet.playTogether(alphaAnimator, translationAnimator);
        animatorSet.start();
    }


    public static void onEnterAnimation(Context context, int tabPosition, View archView, View timerView) {
        if (archView != null) {
            archView.setTranslationY(0.0f);
        }
        doViewsAnim(true, timerView);
        doArcHeaderAnim(context, BaseAnimLogic.TIMER_INDEX, tabPosition, archView, false, ENTER_DURATION);
    }

    public static void onExitAnimation(int tabPosition, final ClockAnimationListener listener, Context context, View archView, TimerView timerView, View emptyAnimView) {
        Logger.debug(TAG, "onExitAnimation: ");

        if (listener != null) {
            listener.onAnimationEnd();
        }

    }

}
