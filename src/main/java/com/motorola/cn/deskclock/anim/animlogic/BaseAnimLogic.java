/*
 * Animation helpers shared by the clock pages. startArcHeaderAnim animates a header view's height
 * between the heights UiHelper gives for two page indexes, reusing one static ValueAnimator across
 * calls, and cancelArcHeaderAnim stops and drops that animator. startListEnterAnim runs a
 * staggered fade-and-slide layout animation over a RecyclerView's children. createAnimParams maps
 * each ListAnimState to alpha values, a relative translation and a child order.
 */
package com.motorola.cn.deskclock.anim.animlogic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.interpolator.EaseOutQuintInterpolator;
import app.animation.AnimationEndListener;
import logging.Logger;
import app.clock.ui.UiHelper;

public abstract class BaseAnimLogic {
    /**
     * Holds the page index last passed to startArcHeaderAnim; the end listener reads it, so the
     * header settles on the latest target even though the listener was attached during an earlier
     * call.
     */
    private static int currentHeight;

    static int getCurrentHeight() {
        return currentHeight;
    }

    /**
     * Created on the first startArcHeaderAnim call and kept until cancelArcHeaderAnim sets it back
     * to null.
     */
    private static ValueAnimator animator;

    public enum ListAnimState {
        ENTER_UP,
        ENTER_DOWN,
        EXIT_UP,
        EXIT_DOWN
    }

    /**
     * Translations are fractions of the animated view's own height; order is a
     * LayoutAnimationController order constant.
     */
    static class AnimParams {
        float translationFrom = 0;
        float translationTo = 0;
        int order = LayoutAnimationController.ORDER_NORMAL;
        float alphaFrom = 0;
        float alphaTo = 1f;
    }


    public static void startArcHeaderAnim(Context context, int currentIndex, int fromIndex, View headerBg, boolean isForward, int dur) {
        if (headerBg == null) {
            Logger.debug("BaseAnimLogic", "doArcHeaderInAnim: headerbg is null");
            return;
        }
        // Set before the animator is cancelled below, so an end callback fired while restarting
        // already reads the new index.
        currentHeight = currentIndex;
        int duration = dur;
        int i = fromIndex;

        Logger.debug("BaseAnimLogic", "doArcHeaderAnim: from = " + i);

        if (context == null) {
            Logger.info("BaseAnimLogic", "doArcHeaderAnim: context is null, so return ");
            return;
        }

        final int curHeigt = UiHelper.getHeaderBgHeight(context, currentHeight);
        int fromHeight = UiHelper.getHeaderBgHeight(context, i);

        headerBg.setVisibility(View.VISIBLE);

        String message = "doArcHeaderAnim: curHeigt = " + curHeigt + " , fromHeight = " + fromHeight;

        Logger.debug("BaseAnimLogic", message);
        // The update and end listeners are attached only here, so they keep the headerBg and
        // context of the call that created the animator, and later calls change only the start and
        // end values. cancelArcHeaderAnim makes the next call rebind them to new views.
        if (animator == null) {
            animator = ValueAnimator.ofInt(fromHeight, curHeigt);
            animator.setInterpolator(new EaseOutQuintInterpolator());
            animator.setDuration(duration);
            (animator).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public final void onAnimationUpdate(ValueAnimator it) {
                    Object animatedValue = it.getAnimatedValue();
                    int value = (Integer) animatedValue;
                    UiHelper.setArchViewHeight(headerBg, value);
                }
            });
            (animator).addListener(new AnimatorListenerAdapter() {
                // The framework calls this two-argument overload on API 26 and later; when the run
                // finishes it snaps the header to the height for the stored index.
                public void onAnimationEnd(@Nullable Animator animation, boolean isReverse) {


                    Logger.debug("BaseAnimLogic", "onAnimationEnd: ");
                    int height = getCurrentHeight();
                    UiHelper.setHeaderBgHeight(context, headerBg, height);
                }
            });
        } else {
            // Stopping the running animation first lets it restart from fromHeight with the new
            // values; the duration set when the animator was created stays in effect.
            animator.cancel();
            animator.setIntValues(fromHeight, curHeigt);
        }
        animator.start();
    }

    public static void cancelArcHeaderAnim() {
        if (animator != null) {
            // Dropping the reference makes the next startArcHeaderAnim build a fresh animator
            // whose listeners use that call's arguments.
            animator.cancel();
            animator = null;
        }
    }


    /**
     * 页面列表动画
     *
     * @param recyclerView  recyclerView
     * @param listener      listener
     * @param listAnimState listAnimState
     * @return Boolean
     */
    static boolean startListEnterAnim(RecyclerView recyclerView, AnimationEndListener listener, ListAnimState listAnimState, int duration) {


        Logger.debug("BaseAnimLogic", "doListEnterAnimation: ");
        // A null or empty list returns false without starting anything, so callers can tell
        // whether the animation ran.
        if (recyclerView != null && recyclerView.getChildCount() > 0) {
            AnimParams animParams = createAnimParams(listAnimState);
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(new AlphaAnimation(animParams.alphaFrom, animParams.alphaTo));
            // RELATIVE_TO_SELF means 0.5 is half a child's own height, and only the Y axis moves.
            set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, animParams.translationFrom, Animation.RELATIVE_TO_SELF,
                            animParams.translationTo));
            // Each child's animation runs for 150 ms.
            set.setDuration(150);
            set.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(@Nullable Animation animation) {
                }

                public void onAnimationEnd(@Nullable Animation animation) {
                }

                public void onAnimationRepeat(@Nullable Animation animation) {
                    Logger.debug("BaseAnimLogic", "onAnimationRepeat: ");
                }

            });
            // 0.07 is the stagger: each child starts 7% of 150 ms, about 10.5 ms, after the
            // previous one, in the order taken from animParams.
            LayoutAnimationController controller = new LayoutAnimationController(set, 0.07f);
            controller.setInterpolator(new EaseOutQuintInterpolator());
            controller.setOrder(animParams.order);
            recyclerView.setLayoutAnimation(controller);
            recyclerView.startLayoutAnimation();
            return true;
        }
        Logger.debug("BaseAnimLogic", "doListEnterAnimation:  recyclerView is null");

        return false;
    }

    static AnimParams createAnimParams(ListAnimState listAnimState) {
        AnimParams animParams = new AnimParams();
        // values()[ordinal()] yields the same constant that was passed in; a null state throws
        // NullPointerException here.
        switch (ListAnimState.values()[listAnimState.ordinal()]) {
            case ENTER_UP -> {
                animParams.alphaFrom = 0;
                animParams.alphaTo = 1;
                animParams.translationFrom = 0.5f;
                animParams.translationTo = 0.f;
                animParams.order = LayoutAnimationController.ORDER_NORMAL;
            }
            // ENTER_DOWN slides in from half a height above and runs the children in reverse
            // order, mirroring ENTER_UP.
            case ENTER_DOWN -> {
                animParams.alphaFrom = 0;
                animParams.alphaTo = 1;
                animParams.translationFrom = -0.50f;
                animParams.translationTo = 0.0f;
                animParams.order = LayoutAnimationController.ORDER_REVERSE;
            }
            // Exit states fade from 1 to 0 and move away: EXIT_UP ends half a height up, and
            // EXIT_DOWN ends half a height down.
            case EXIT_UP -> {
                animParams.alphaFrom = 1;
                animParams.alphaTo = 0f;
                animParams.translationFrom = 0f;
                animParams.translationTo = -0.5f;
                animParams.order = LayoutAnimationController.ORDER_NORMAL;
            }
            case EXIT_DOWN -> {
                animParams.alphaFrom = 1;
                animParams.alphaTo = 0;
                animParams.translationFrom = 0;
                animParams.translationTo = 0.5f;
                animParams.order = LayoutAnimationController.ORDER_REVERSE;
            }
        }

        return animParams;
    }


}
