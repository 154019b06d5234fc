/*
 * Static helpers that animate the clock screens. doArcHeaderAnim grows or shrinks a header view
 * between the heights HeaderLayoutHelper gives for two positions. doListAnimation plays a
 * staggered fade-and-slide over the children of a RecyclerView, using the alpha, offset and child
 * order that getListAnimParams maps from each ListAnimState. The header animation keeps one
 * ValueAnimator and the target position in static fields shared by all callers, so a new call
 * cancels and retargets the run in progress. destroyAnim drops that animator, so the next call
 * builds a fresh one.
 */
package com.motorola.plugin.aura.anim;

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

import androidx.recyclerview.widget.RecyclerView;

import com.motorola.cn.deskclock.alarmclock.uitls.HeaderLayoutHelper;

import logging.Logger;

public class BaseAnimLogic {
    private static final String TAG = "BaseAnimLogic";

    public static final int LIST_ANIMATION_DURATION = 150;
    public static final int ENTER_DURATION = 350;
    public static final int ALPHA_ANIMATION_DURATION = 350;
    public static final float LIST_ENTER_ANIMATION_ITEM_DELAY = 0.07f;

    /**
     * Positions passed as curPos or fromPos to doArcHeaderAnim and on to HeaderLayoutHelper.
     */
    public static final int ALARM_CLOCK_INDEX = 0;
    public static final int WORLD_CLOCK_INDEX = 1;
    public static final int STOPWATCH_INDEX = 2;
    public static final int TIMER_INDEX = 3;

    private static ValueAnimator mValueAnimator;
    /**
     * Holds the latest curPos given to doArcHeaderAnim. The end listener reads it through
     * getCurPos, so it lays out the header for the newest target rather than the one current when
     * the listener was made.
     */
    private static int mCurPos;

    static int getCurPos() {
        return mCurPos;
    }

    public static void destroyAnim() {
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
            mValueAnimator = null;
        }
    }

    public enum ListAnimState {
        ENTER_UP,
        ENTER_DOWN,
        EXIT_UP,
        EXIT_DOWN
    }

    /**
     * fromY and toY are fractions of each child's own height; order is passed to
     * LayoutAnimationController.setOrder.
     */
    public static class ListAnimParams {
        public float fromY = 0.0f;
        public float toY = 0.0f;
        int order = 0;
        float fromAlpha = 0.0f;
        float toAlPha = 1.0f;
    }

    public static void doArcHeaderAnim(final Context context, final int curPos, final int fromPos, final View headerBg, boolean isAlarmExit, final int duration) {
        if (headerBg == null) {
            Logger.debug(TAG, "doArcHeaderInAnim: headerbg is null");
            return;
        }
        // Set before the null-context check, so a call that returns there still changes the
        // position the end listener will use.
        mCurPos = curPos;
        Logger.debug(TAG, "doArcHeaderAnim: from = " + fromPos);
        if (context == null) {
            Logger.info(TAG, "doArcHeaderAnim: context is null, so return ");
            return;
        }
        int curHeight = HeaderLayoutHelper.getHeaderBgHeight(context, curPos);
        int fromHeight = HeaderLayoutHelper.getHeaderBgHeight(context, fromPos);
        headerBg.setVisibility(View.VISIBLE);
        Logger.debug(TAG, "doArcHeaderAnim: curHeigt = " + curHeight + " , fromHeight = " + fromHeight);
        // Listeners and duration are set only when the animator is created, so the listeners keep
        // the context and headerBg of that first call. Later calls change only the height range
        // and the target position.
        if (mValueAnimator == null) {
            mValueAnimator = ValueAnimator.ofInt(fromHeight, curHeight);
            mValueAnimator.setInterpolator(new EaseOutQuintInterpolator());
            mValueAnimator.setDuration(duration);
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // ofInt makes the animated value an Integer, so this cast holds.
                    int height = (int) animation.getAnimatedValue();
                    HeaderLayoutHelper.setArchViewHeight(headerBg, height);
                }
            });
            mValueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    Logger.debug(TAG, "onAnimationEnd: ");
                    HeaderLayoutHelper.setHeaderBgHeightAndVisibility(context, headerBg, getCurPos());
                }
            });
        } else {
            // Stops any run in progress before resetting the range, so the new run starts from
            // fromHeight instead of continuing the old one.
            mValueAnimator.cancel();
            mValueAnimator.setIntValues(fromHeight, curHeight);
        }
        mValueAnimator.start();
    }

    static boolean doListAnimation(RecyclerView recyclerView, final ClockAnimationListener listener, ListAnimState listAnimState, int endHeight) {
        Logger.debug(TAG, "doListEnterAnimation: ");
        // Returns false with nothing set up when the list has no children; no animation starts, so
        // the listener is not called.
        if (recyclerView == null || recyclerView.getChildCount() <= 0) {
            Logger.debug(TAG, "doListEnterAnimation:  recyclerView is null");
            return false;
        }
        ListAnimParams listAnimParams = getListAnimParams(listAnimState);
        final AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(listAnimParams.fromAlpha, listAnimParams.toAlPha);
        // Offsets are RELATIVE_TO_SELF, so 0.5 moves each child by half its own height; x stays at
        // 0.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, listAnimParams.fromY, Animation.RELATIVE_TO_SELF, listAnimParams.toY);

        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);
        // The duration set on the AnimationSet applies to both child animations: 150 ms each.
        animationSet.setDuration(LIST_ANIMATION_DURATION);
        recyclerView.setLayoutAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            // Runs once the whole layout animation has finished, including the last staggered
            // child.
            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    Logger.debug(TAG, "onAnimationEnd: ");
                    listener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                Logger.debug(TAG, "onAnimationRepeat: ");
            }
        });
        // The delay is a fraction of the child duration: each child starts 0.07 × 150 = 10.5 ms
        // after the one before it.
        LayoutAnimationController layoutAnimationController = new LayoutAnimationController(animationSet, LIST_ENTER_ANIMATION_ITEM_DELAY);
        layoutAnimationController.setInterpolator(new EaseOutQuintInterpolator());
        // 0 is ORDER_NORMAL, which starts with the first child; 1 is ORDER_REVERSE, which starts
        // with the last child.
        layoutAnimationController.setOrder(listAnimParams.order);
        recyclerView.setLayoutAnimation(layoutAnimationController);
        recyclerView.startLayoutAnimation();

        return true;
    }

    protected static ListAnimParams getListAnimParams(ListAnimState listAnimState) {
        ListAnimParams listAnimParams = new ListAnimParams();
        // Exit states fade from 1 to 0 and move half a height away. Enter states fade from 0 to 1
        // and arrive from half a height away. DOWN variants move downward and run children in
        // reverse order; UP variants move upward in normal order. A null state throws
        // NullPointerException at the switch, and the default branch keeps the field defaults:
        // fade in, no movement, normal order.
        switch (listAnimState) {
            case EXIT_DOWN:
                listAnimParams.fromAlpha = 1.0f;
                listAnimParams.toAlPha = 0.0f;
                listAnimParams.fromY = 0.0f;
                listAnimParams.toY = 0.5f;
                listAnimParams.order = 1;
                break;
            case EXIT_UP:
                listAnimParams.fromAlpha = 1.0f;
                listAnimParams.toAlPha = 0.0f;
                listAnimParams.fromY = 0.0f;
                listAnimParams.toY = -0.5f;
                listAnimParams.order = 0;
                break;
            case ENTER_DOWN:
                listAnimParams.fromAlpha = 0.0f;
                listAnimParams.toAlPha = 1.0f;
                listAnimParams.fromY = -0.5f;
                listAnimParams.toY = 0.0f;
                listAnimParams.order = 1;
                break;
            case ENTER_UP:
                listAnimParams.fromAlpha = 0.0f;
                listAnimParams.toAlPha = 1.0f;
                listAnimParams.fromY = 0.5f;
                listAnimParams.toY = 0.0f;
                listAnimParams.order = 0;
                break;
            default:
                break;
        }
        return listAnimParams;
    }
}
