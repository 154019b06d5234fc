/*
 * Provides a RecyclerView subclass and two base classes for its rows. One base is an adapter that
 * wraps each row layout in a shared container. The other is a view holder that finds the
 * container's checkbox views and switches row backgrounds. Holders should be built on views from
 * createItemView, since that container carries the ids the holder looks up.
 */
package com.motorola.cn.lib.widget.listview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.motorola.cn.deskclock.R

class SwipeRecyclerView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    RecyclerView(context!!, attrs, defStyle) {
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * Returning false tells the framework it may apply alpha while drawing this view directly,
     * without an offscreen layer.
     */
    override fun hasOverlappingRendering(): Boolean {
        return false
    }

    abstract class ItemContainerAdapter : Adapter<ViewHolder?>() {
        fun createItemView(parent: ViewGroup, @LayoutRes id: Int): View {
            // The parent is passed only to resolve the container's layout params; attachToRoot
            // false leaves attaching to RecyclerView.
            val container = LayoutInflater.from(parent.context)
                .inflate(R.layout.zuikit_recycle_view_item_container, parent, false)
            val frameLayout = container.findViewById<View>(R.id.zuikit_item_container) as FrameLayout
            // With a null root, the row layout's own layout_ attributes are dropped, and the
            // frame's default params apply.
            frameLayout.addView(LayoutInflater.from(parent.context).inflate(id, null, false))
            return container
        }
    }

    abstract class CheckableViewHolder(itemView: View) : ViewHolder(itemView) {
        /**
         * Both views are looked up once at construction; the casts throw if itemView lacks these
         * ids.
         */
        private val checkBox: CheckBox = itemView.findViewById<View>(R.id.zuikit_item_edit_checkbox) as CheckBox
        private val checkBoxLayout: ViewGroup = itemView.findViewById<View>(R.id.zuikit_checkbox_layout) as ViewGroup

        fun updateCheckBox(editModeOpen: Boolean, isChecked: Boolean) {
            checkBoxLayout.visibility = if (editModeOpen) View.VISIBLE else View.GONE
            // When edit mode is off, the checked state is left as it was and only the layout is
            // hidden.
            if (editModeOpen) {
                checkBox.isChecked = isChecked
            }
        }

        fun setHighlighted(highLighted: Boolean) {
            if (highLighted) {
                itemView.setBackgroundResource(R.drawable.shape_alarm_clock_list_highlight_bg)
            } else {
                // The unhighlighted background is the same ripple drawable that
                // setRippleBackground uses.
                itemView.setBackgroundResource(R.drawable.ripple_alarm_clock_list_bg)
            }
        }

        fun setPlainBackground() {
            itemView.setBackgroundResource(R.drawable.shape_alarm_clock_list_bg)
        }

        fun setRippleBackground() {
            itemView.setBackgroundResource(R.drawable.ripple_alarm_clock_list_bg)
        }
    }

    companion object
}
