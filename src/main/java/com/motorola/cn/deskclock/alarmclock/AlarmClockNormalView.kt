/*
 * Rearranges an alarm clock layout for edit mode in landscape. Both edit-mode methods run the base
 * class first. Then, only when isLandscape() is true, they set the left container and divider
 * visibility and rebuild the right container's constraints from a ConstraintSet cloned from this
 * layout. In portrait, only the base behavior runs.
 */
package com.motorola.cn.deskclock.alarmclock

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.motorola.cn.deskclock.R

class AlarmClockNormalView(context: Context, attrs: AttributeSet?) :
    AlarmClockInnerBaseView(context, attrs) {

    /**
     * All three views are looked up once, at construction. If a lookup returns null, its
     * visibility change is skipped, but the constraint edits still refer to the ids.
     */
    private var leftContainer: View? = findViewById(R.id.left_container)
    private var divider: View? = findViewById(R.id.divider)
    private var rightContainer: View? = findViewById(R.id.right_container)

    override fun getLayoutRes() = R.layout.layout_alarm_clock_normal_view

    override fun enterEditMode() {
        super.enterEditMode()
        if (isLandscape()) {
            // Visibility is set before cloning because a cloned ConstraintSet also records each
            // child's visibility, and applyTo writes that value back.
            leftContainer?.visibility = View.GONE
            divider?.visibility = View.GONE
            val constraintSet = ConstraintSet()
            constraintSet.clone(this)
            // Clearing first removes the old start-to-divider link. Only the four connections
            // below remain, so the container spans the full width from below the action bar to the
            // parent bottom.
            constraintSet.clear(R.id.right_container)
            constraintSet.connect(
                R.id.right_container,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START
            )
            constraintSet.connect(
                R.id.right_container,
                ConstraintSet.TOP,
                R.id.action_bar_layout,
                ConstraintSet.BOTTOM
            )
            constraintSet.connect(
                R.id.right_container,
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END
            )
            constraintSet.connect(
                R.id.right_container,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )
            constraintSet.applyTo(this)
        }
    }

    override fun exitEditMode() {
        super.exitEditMode()
        if (isLandscape()) {
            leftContainer?.visibility = View.VISIBLE
            divider?.visibility = View.VISIBLE
            val constraintSet = ConstraintSet()
            constraintSet.clone(this)
            // This is the same rebuild as in enterEditMode, except that START attaches to the
            // divider's end again.
            constraintSet.clear(R.id.right_container)
            constraintSet.connect(
                R.id.right_container,
                ConstraintSet.START,
                R.id.divider,
                ConstraintSet.END
            )
            constraintSet.connect(
                R.id.right_container,
                ConstraintSet.TOP,
                R.id.action_bar_layout,
                ConstraintSet.BOTTOM
            )
            constraintSet.connect(
                R.id.right_container,
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END
            )
            constraintSet.connect(
                R.id.right_container,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )
            constraintSet.applyTo(this)
        }
    }
}
