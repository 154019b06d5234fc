package com.motorola.cn.deskclock.anim.animlogic;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.animation.AnimationEndListener;
import logging.Logger;

public final class WorldClockAnimLogic extends BaseAnimLogic {
	public static final WorldClockAnimLogic INSTANCE = new WorldClockAnimLogic();

	private WorldClockAnimLogic() {
	}

	/**
	 * 页面动画入场
	 *
	 * @param context context
	 * @param fromIndex fromIndex
	 * @param headerBg headerBg
	 * @param recyclerView recyclerView
	 * @param contentView contentView
	 */
	public final void playEnterAnimation(Context context, int fromIndex, View headerBg, RecyclerView recyclerView, View contentView) {

		Logger.debug("WorldClockAnimLogic", "onEnterAnimation: from = " + fromIndex);

		int duration = 350;

		// The world clock header uses index 1. Only fromIndex 0 or below enters downward.
		if(fromIndex < 1) {
			startListEnterAnim(recyclerView, null, ListAnimState.ENTER_DOWN, duration);
			startArcHeaderAnim(context, 1, fromIndex, headerBg, false, duration);
		} else {
			startListEnterAnim(recyclerView, null, ListAnimState.ENTER_UP, duration);
			startArcHeaderAnim(context, 1, fromIndex, headerBg, true, duration);
		}

		// The animations above have only been started, so this clears any leftover offset before
		// their first frame.
		if (headerBg != null) {
			headerBg.setTranslationY(0);
		}

	}

	/**
	 * 退场动画 --- 回调介面 listener
	 *
	 * @param fromIndex fromIndex
	 * @param listener listener
	 * @param context context
	 * @param headerBg headerBg
	 * @param recyclerView recyclerView
	 * @param contentView contentView
	 */
	public final void playExitAnimation(int fromIndex, AnimationEndListener listener, Context context, View headerBg, RecyclerView recyclerView, View contentView) {

		Logger.debug("WorldClockAnimLogic", "onExitAnimation: ");

		// No exit motion runs; the listener is called at once, before this method returns.
		if (listener != null) {
			listener.onAnimationEnd();
		}
	}


}
