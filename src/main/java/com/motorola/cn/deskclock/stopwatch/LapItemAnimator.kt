/*
 * Animates lap rows in a RecyclerView: preAnimateAddImpl sets the starting point that
 * animateAddImpl animates from, so a new row begins just above its slot and fully transparent,
 * then slides down with an overshoot while fading in over 400 ms. A removed row slides down by its
 * own height while fading out over removeDuration.
 */
package com.motorola.cn.deskclock.stopwatch

import android.view.animation.OvershootInterpolator
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

class LapItemAnimator : ItemAnimatorBase() {
    override fun animateAddImpl(holder: RecyclerView.ViewHolder?) {
        val view = holder?.itemView!!
        ViewCompat.animate(view)
            .translationY(0f)
            .alpha(1f)
            .setDuration(400)
            .setListener(AddAnimatorListener(holder))
            .setInterpolator(OvershootInterpolator())
            .start()
    }

    override fun animateRemoveImpl(holder: RecyclerView.ViewHolder?) {
        val view = holder?.itemView!!
        ViewCompat.animate(view)
            .translationY(holder.itemView.height.toFloat())
            .alpha(0f)
            .setDuration(removeDuration)
            .setListener(RemoveAnimatorListener(holder))
            .start()
    }

    override fun preAnimateAddImpl(holder: RecyclerView.ViewHolder?) {
        val view = holder?.itemView!!
        // The extra 5 px put the row slightly more than its own height above its slot, so a 60 px
        // row starts at -65.
        ViewCompat.setTranslationY(view, (-view.height - 5).toFloat())
        ViewCompat.setAlpha(holder.itemView, 0f)
    }
}
