package com.motorola.cn.deskclock.timer

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import logging.Logger

/**
 * A grid for lists whose data is replaced while a layout pass is pending: a pass that finds the
 * adapter changed under it is dropped instead of crashing, and the next pass lays out anew.
 */
class WrapGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            Logger.error("WrapGridLayoutManager", "onLayoutChildren :: $e")
        }
    }
}
