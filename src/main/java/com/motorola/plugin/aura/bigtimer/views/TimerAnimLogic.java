/*
 * Static animation helpers for the big timer, built on BaseAnimLogic. On entry, the header's
 * vertical offset is reset and the timer view fades and slides in over 350 ms. The header is then
 * passed to the inherited arc-header animation. On exit, no animation runs and completion is
 * reported to the listener straight away.
 */
package com.motorola.plugin.aura.bigtimer.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.motorola.plugin.aura.BigTimerSwLogUtil;
import com.motorola.plugin.aura.anim.BaseAnimLogic;
import com.motorola.plugin.aura.anim.ClockAnimationListener;
import com.motorola.plugin.aura.anim.EaseOutCubicInterpolator;

public class TimerAnimLogic extends BaseAnimLogic {
    private static final String TAG = "TimerAnimLogic";

    public static void onEnterAnimation(Context context, int resourceId, View header, View timerView) {
        if (header != null) {
            // Clears any vertical offset left on the header before the arc-header animation is
            // started on it.
            header.setTranslationY(0.0f);
        }
        doViewsAnim(true, timerView);
        doArcHeaderAnim(context, 3, resourceId, header, false, 350);
    }

    public static void onExitAnimation(int resourceId, ClockAnimationListener listener, Context context, View header, TimerView timerView, View innerFrame) {
        BigTimerSwLogUtil.INSTANCE.d(TAG, "onExitAnimation: ");
        // Only logs and fires onAnimationEnd at once. The other arguments are not read, and a null
        // listener means no completion is reported.
        if (listener != null) {
            listener.onAnimationEnd();
        }
    }

    private static void doViewsAnim(boolean enter, View timerUiBase) {
        if (timerUiBase == null) {
            BigTimerSwLogUtil.INSTANCE.d(TAG, "doViewsAnim:  timer view is null");
            return;
        }
        // Alpha runs from 0 to 1 when entering and from 1 to 0 otherwise.
        float fromAlphaAlpha = enter ? 0.0f : 1.0f;
        float toAlphaAlpha = 0.0f;
        if (enter) {
            toAlphaAlpha = 1.0f;
        }
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(timerUiBase, View.ALPHA, new float[]{fromAlphaAlpha, toAlphaAlpha});
        BaseAnimLogic.ListAnimParams listParams = BaseAnimLogic.getListAnimParams(BaseAnimLogic.ListAnimState.ENTER_UP);
        // Both ends always use the ENTER_UP fractions, scaled by the measured height: a fraction
        // of 0.5 on a 200-pixel view gives 100 pixels. A view not yet measured has height 0, so it
        // does not move.
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(timerUiBase, View.TRANSLATION_Y, new float[]{listParams.fromY * ((float) timerUiBase.getMeasuredHeight()), listParams.toY * ((float) timerUiBase.getMeasuredHeight())});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(350);
        animatorSet.setInterpolator(new EaseOutCubicInterpolator());
        animatorSet.playTogether(alphaAnimator, translationAnimator);
        animatorSet.start();
    }
}
