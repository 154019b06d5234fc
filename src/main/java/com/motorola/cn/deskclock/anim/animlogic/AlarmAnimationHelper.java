package com.motorola.cn.deskclock.anim.animlogic;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import logging.Logger;

/**
 * Entry animation of the alarm tab, whose header is index 0: arriving from any other tab the list
 * moves up into place and the header shrinks back to the alarm height.
 */
public final class AlarmAnimationHelper extends BaseAnimLogic {

    private AlarmAnimationHelper() {
    }

    /**
     * Drops the running header animation, so the next one is built for the current header view.
     */
    public static void reset() {
        cancelArcHeaderAnim();
    }

    public static void startAnimation(Context context, int fromIndex, View headerBg, RecyclerView recyclerView, View emptyView) {
        Logger.debug("AlarmAnimationHelper", "startAnimation: from = " + fromIndex);
        int duration = 350;
        startListEnterAnim(recyclerView, null, ListAnimState.ENTER_UP, duration);
        startArcHeaderAnim(context, 0, fromIndex, headerBg, true, duration);
    }
}
