/*
 * Completes the hide transition of the world clock screen: when the animation ends or is
 * cancelled, it sets both the navigation layout and the view's add button container to GONE.
 */
package com.motorola.cn.deskclock.worldclock

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class HideAnimatorListener(private val navigationLayout: View, private val view: WorldClockInnerBaseView?) : AnimatorListenerAdapter() {

    override fun onAnimationCancel(animation: Animator) {
        super.onAnimationCancel(animation)
        navigationLayout.visibility = View.GONE
        WorldClockInnerBaseView.getAddButtonContainer(view!!)?.visibility = View.GONE
    }

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        navigationLayout.visibility = View.GONE
        WorldClockInnerBaseView.getAddButtonContainer(view!!)?.visibility = View.GONE
    }
}
