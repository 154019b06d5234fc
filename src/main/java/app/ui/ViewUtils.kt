/*
 * Decides whether a RecyclerView with a LinearLayoutManager is scrolled fully to its top or
 * bottom. Both checks return false for an empty list or a non-linear layout manager. Both defer to
 * canScrollVertically when an edge child is at least as tall as the RecyclerView. Otherwise they
 * compare the edge item's position, including decoration insets read by reflection, against the
 * parent's bottom or the padded top.
 */
package app.ui

import android.graphics.Rect
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import logging.LogUtils

object ViewUtils {
    // Reads the item decoration insets that RecyclerView keeps in a private field
    private fun getDecorInsets(layoutParams: RecyclerView.LayoutParams): Rect {
        return try {
            val declaredField =
                RecyclerView.LayoutParams::class.java.getDeclaredField("mDecorInsets")
            declaredField.isAccessible = true
            val obj = declaredField.get(layoutParams) as Rect
            obj
        } catch (e: Exception) {
            e.printStackTrace()
            // On any reflection failure a zero Rect is returned, so positions are compared as if
            // there were no decoration.
            Rect(0, 0, 0, 0)
        }
    }

    @JvmStatic
    fun isAtBottom(parent: ViewGroup, recyclerView: RecyclerView): Boolean {
        val layoutManager = recyclerView.layoutManager

        if (layoutManager == null || layoutManager.itemCount == 0) {
            return false
        }

        if (layoutManager !is LinearLayoutManager) {
            return false
        }

        // This is the last attached child, which is null when no children are attached.
        val childAt = recyclerView.getChildAt(recyclerView.childCount - 1)
        if (childAt != null && childAt.measuredHeight >= recyclerView.measuredHeight) {
            //处理cell高度超过屏幕高度的情况
            return !ViewCompat.canScrollVertically(recyclerView, 1)
        } else if (layoutManager.findLastCompletelyVisibleItemPosition() != layoutManager.itemCount - 1) {
            return false
        } else {
            val viewByPosition =
                layoutManager.findViewByPosition(layoutManager.findLastCompletelyVisibleItemPosition())
            // If no view exists for that position, the list is reported as being at the bottom.
            if (viewByPosition == null) {
                LogUtils.log("ViewUtils", "scroll to childBottom last null")
                return true
            }
            val layoutParams = viewByPosition.layoutParams as RecyclerView.LayoutParams

            val childLocation = IntArray(2)
            val rootLocation = IntArray(2)
            viewByPosition.getLocationInWindow(childLocation)
            parent.getLocationInWindow(rootLocation)

            // Example: a child top of 900 plus a height of 100 gives 1000. With a root top of 0, a
            // root height of 1000 and a bottom inset of 0, 1000 <= 1000, so the list is at the
            // bottom.
            val childBottom = (childLocation[1] + viewByPosition.measuredHeight)
            val rootBottom = (rootLocation[1] + parent.measuredHeight)
            return childBottom + getDecorInsets(layoutParams).bottom <= rootBottom
        }
    }

    @JvmStatic
    fun isAtTop(recyclerView: RecyclerView): Boolean {
        // Without a layout manager the list counts as at the top, unlike in isAtBottom.
        val layoutManager = recyclerView.layoutManager ?: return true
        if (layoutManager.itemCount == 0) {
            return false
        }
        if (layoutManager !is LinearLayoutManager) {
            return false
        }
        var top = 0
        if (recyclerView.childCount > 0) {
            val childAt = recyclerView.getChildAt(0)
            if (childAt != null && childAt.measuredHeight >= recyclerView.measuredHeight) {

                //处理cell高度超过屏幕高度的情况
                return !ViewCompat.canScrollVertically(recyclerView, -1)
            }
            val childAt2 = recyclerView.getChildAt(0)
            val layoutParams = childAt2.layoutParams as RecyclerView.LayoutParams
            val decorInsets = getDecorInsets(layoutParams)
            // Example: child top 20, topMargin 8, inset 12 and paddingTop 0 give 0, which means
            // the child sits exactly at the padded start.
            top = (childAt2.top - layoutParams.topMargin - decorInsets.top) - recyclerView.paddingTop
        }
        // With no children, top stays 0, so only the first-visible-position check decides.
        return layoutManager.findFirstCompletelyVisibleItemPosition() == 0 && top == 0
    }
}
