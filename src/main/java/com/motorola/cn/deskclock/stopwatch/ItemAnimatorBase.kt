/*
 * Drives RecyclerView add and remove animations by queuing holders and starting them all when
 * RecyclerView calls runPendingAnimations, with removes first. Three lists hold the shared state:
 * the two pending lists hold announced holders, and running holds started ones until a listener's
 * onAnimationEnd drops them. isRunning stays true while any list is non-empty, and the call that
 * empties the last list sends dispatchAnimationsFinished. endAnimation and endAnimations cut
 * animations short and report queued holders finished.
 */
package com.motorola.cn.deskclock.stopwatch

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListener
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

/**
 * Base of item animators that animate only adds and removes: subclasses give the start state of
 * an added row (preAnimateAddImpl) and the animations (animateAddImpl, animateRemoveImpl), which
 * must end through AddAnimatorListener / RemoveAnimatorListener. Moves and changes are applied at
 * once.
 */
abstract class ItemAnimatorBase : SimpleItemAnimator() {
    private val pendingAdds = ArrayList<RecyclerView.ViewHolder>()
    private val pendingRemoves = ArrayList<RecyclerView.ViewHolder>()
    private val running = ArrayList<RecyclerView.ViewHolder>()

    abstract fun animateAddImpl(holder: RecyclerView.ViewHolder?)

    abstract fun animateRemoveImpl(holder: RecyclerView.ViewHolder?)

    open fun preAnimateAddImpl(holder: RecyclerView.ViewHolder?) {}

    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        // Ending this holder's earlier animation takes it out of the pending lists first, so a
        // reused holder is never queued twice.
        endAnimation(holder)
        pendingRemoves.add(holder)
        return true
    }

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        endAnimation(holder)
        // The subclass sets the row's starting look here, before it is drawn, for example a
        // lowered alpha or shifted translationY that reset later undoes.
        preAnimateAddImpl(holder)
        pendingAdds.add(holder)
        return true
    }

    override fun animateMove(holder: RecyclerView.ViewHolder, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
        // Moves finish at once. Returning false tells RecyclerView that this holder needs no
        // runPendingAnimations call.
        dispatchMoveFinished(holder)
        return false
    }

    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder, newHolder: RecyclerView.ViewHolder?,
        fromLeft: Int, fromTop: Int, toLeft: Int, toTop: Int
    ): Boolean {
        // Both holders are reported finished at once, so changes appear without animation. The
        // second call is skipped when old and new are the same holder, so no holder is reported
        // twice.
        dispatchChangeFinished(oldHolder, true)
        if (newHolder != null && newHolder !== oldHolder) {
            dispatchChangeFinished(newHolder, false)
        }
        return false
    }

    override fun runPendingAnimations() {
        // Each holder enters running before its animation starts, so isRunning stays true until
        // its listener ends it.
        for (holder in pendingRemoves) {
            running.add(holder)
            animateRemoveImpl(holder)
        }
        pendingRemoves.clear()
        for (holder in pendingAdds) {
            running.add(holder)
            animateAddImpl(holder)
        }
        pendingAdds.clear()
    }

    override fun endAnimation(item: RecyclerView.ViewHolder) {
        // Cancelling the animator reaches the listener's onAnimationCancel, which only restores
        // the view.
        ViewCompat.animate(item.itemView).cancel()
        // Only holders still queued get finished callbacks here. A queued add also has its
        // preAnimateAddImpl look undone by reset.
        if (pendingRemoves.remove(item)) {
            dispatchRemoveFinished(item)
        }
        if (pendingAdds.remove(item)) {
            reset(item.itemView)
            dispatchAddFinished(item)
        }
        dispatchFinishedWhenDone()
    }

    override fun endAnimations() {
        // The loops iterate over copies because endAnimation removes from the lists being walked.
        for (holder in ArrayList(pendingRemoves)) {
            endAnimation(holder)
        }
        for (holder in ArrayList(pendingAdds)) {
            endAnimation(holder)
        }
        // Running holders are only cancelled here; only their listeners' onAnimationEnd takes them
        // out of running.
        for (holder in ArrayList(running)) {
            ViewCompat.animate(holder.itemView).cancel()
        }
        dispatchAnimationsFinished()
    }

    override fun isRunning(): Boolean {
        return pendingAdds.isNotEmpty() || pendingRemoves.isNotEmpty() || running.isNotEmpty()
    }

    /**
     * Only alpha and translationY are restored, so any other property a subclass animates keeps
     * whatever value it was left with.
     */
    private fun reset(view: View) {
        view.alpha = 1f
        view.translationY = 0f
    }

    private fun dispatchFinishedWhenDone() {
        // This fires only once all three lists are empty. For example, with two holders running,
        // the first one to end sends nothing and the second sends dispatchAnimationsFinished.
        if (!isRunning) {
            dispatchAnimationsFinished()
        }
    }

    /** Ends an add started by animateAddImpl. */
    open inner class AddAnimatorListener(private val holder: RecyclerView.ViewHolder) : ViewPropertyAnimatorListener {
        override fun onAnimationStart(view: View) {
            dispatchAddStarting(holder)
        }

        override fun onAnimationEnd(view: View) {
            // Restores the view, reports the add done and drops the holder from running. If it was
            // the last, dispatchFinishedWhenDone reports that all animations are done.
            reset(view)
            dispatchAddFinished(holder)
            running.remove(holder)
            dispatchFinishedWhenDone()
        }

        /**
         * A cancel only restores the view. The holder stays in running and nothing is dispatched
         * from here.
         */
        override fun onAnimationCancel(view: View) {
            reset(view)
        }
    }

    /** Ends a remove started by animateRemoveImpl. */
    open inner class RemoveAnimatorListener(private val holder: RecyclerView.ViewHolder) : ViewPropertyAnimatorListener {
        override fun onAnimationStart(view: View) {
            dispatchRemoveStarting(holder)
        }

        override fun onAnimationEnd(view: View) {
            // Same sequence as an add's end: restore the view, report the remove done, then leave
            // running.
            reset(view)
            dispatchRemoveFinished(holder)
            running.remove(holder)
            dispatchFinishedWhenDone()
        }

        /**
         * As with adds, a cancel only restores the view and leaves the holder in running.
         */
        override fun onAnimationCancel(view: View) {
            reset(view)
        }
    }
}
