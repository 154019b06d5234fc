/*
 * Lays out the compact stopwatch variant on top of StopwatchBaseView. It switches the content
 * between a centered state with no lap list and a top-aligned state that shows the lap list.
 * startRunning, doLap, doStop and doReset each call super first and then set the visibility of the
 * reset, lap and action rows. They then choose the centered or top state from the lap adapter's
 * item count, and most of them start a zoom animation sized by the cli button dimension with mode
 * 2. onResume replays the zoom-in when the stopwatch is running.
 */
package com.motorola.cn.deskclock.stopwatch

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import androidx.recyclerview.widget.RecyclerView
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.utils.DeviceUtils

class StopwatchCliView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : StopwatchBaseView(context, attrs) {
    private var topSpace: Space? = null
    private var bottomSpace: Space? = null
    private var contentLayout: LinearLayout? = null

    init {
        // Keeps up to 10 off-screen lap rows cached.
        lapsRv.setItemViewCacheSize(10)
        // Removes the decoration at index 0 so that the spacing rule below replaces it instead of
        // stacking with it.
        if (lapsRv.itemDecorationCount > 0) {
            lapsRv.removeItemDecorationAt(0)
        }
        lapsRv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View,
                parent: RecyclerView, state: RecyclerView.State
            ) {
                // With no layout manager, no adapter or an empty list, the default offsets (none)
                // apply.
                if (parent.layoutManager == null) {
                    super.getItemOffsets(outRect, view, parent, state)
                    return
                }
                if (parent.adapter == null || parent.adapter!!.itemCount == 0) {
                    super.getItemOffsets(outRect, view, parent, state)
                    return
                }

                // For example, with 3 laps the view at position 2 gives 3 >= 3 and is the last row
                // with no bottom gap, while position 0 gets the gap.
                val isLastRow = parent.getLayoutManager()!!.getPosition(view) + 1 >= parent.getAdapter()!!.itemCount
                if (isLastRow) {
                    outRect.bottom = 0
                } else {
                    // On isMaven devices the gap between rows is dp_2; on others it is dp_4.
                    if (DeviceUtils.isMaven()) {
                        outRect.bottom = resources.getDimensionPixelSize(R.dimen.dp_2)
                    } else {
                        outRect.bottom = resources.getDimensionPixelSize(R.dimen.dp_4)
                    }
                }
            }
        })

        topSpace = findViewById(R.id.top_space)
        bottomSpace = findViewById(R.id.bottom_space)
        contentLayout = findViewById(R.id.content_layout)
    }

    /**
     * Centered state: the content wraps its own height, and the spacers and lap list are gone, so
     * only the timer and buttons take space.
     */
    private fun setCliCountdownTimerCenter() {
        contentLayout?.getLayoutParams()?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        topSpace?.visibility = GONE
        bottomSpace?.visibility = GONE
        lapsRv.visibility = GONE
    }

    /**
     * Top state: the counterpart of the centered state, with height 0 and the spacers and lap list
     * shown again.
     */
    private fun setCliCountdownTimerTop() {
        contentLayout?.getLayoutParams()?.height = 0
        topSpace?.visibility = VISIBLE
        bottomSpace?.visibility = VISIBLE
        lapsRv.visibility = VISIBLE
    }

    /**
     * Counts only rotation 0 as portrait, so a 180-degree rotation, or a view with no display yet,
     * returns false.
     */
    override fun isPortrait(): Boolean {
        val display = context.display
        return display != null && display.rotation == 0
    }

    /**
     * After super records the lap, a positive count moves the content to the top state. A null
     * adapter leaves the layout as it was.
     */
    override fun doLap() {
        super.doLap()
        if (mLapsAdapter != null) {
            if ((mLapsAdapter!!.itemCount) > 0) {
                setCliCountdownTimerTop()
            } else {
                setCliCountdownTimerCenter()
            }
        }
    }

    /**
     * A reset hides all three button rows and recenters the content whatever the lap count.
     */
    override fun doReset(needAnim: Boolean) {
        super.doReset(needAnim)
        resetLayout?.visibility = GONE
        lapLayout?.visibility = GONE
        layoutAction?.visibility = GONE
        setCliCountdownTimerCenter()
        startZoomOut(resources.getDimensionPixelSize(R.dimen.stop_watch_cli_button_size), 2)
    }

    /**
     * Stopped shows the reset and action rows and hides lap.
     */
    override fun doStop() {
        super.doStop()
        resetLayout?.visibility = VISIBLE
        lapLayout?.visibility = GONE
        layoutAction?.visibility = VISIBLE
        if (mLapsAdapter != null) {
            if ((mLapsAdapter!!.itemCount) > 0) {
                setCliCountdownTimerTop()
            } else {
                setCliCountdownTimerCenter()
            }
        }
        startZoomOut(resources.getDimensionPixelSize(R.dimen.stop_watch_cli_button_size), 2)
    }

    override val layoutRes: Int get() {
        return R.layout.layout_stopwatch_cli_view
    }

    /**
     * Running is the mirror of stopped: lap and action are shown, reset is hidden.
     */
    override fun startRunning() {
        super.startRunning()
        layoutAction?.visibility = VISIBLE
        resetLayout?.visibility = GONE
        lapLayout?.visibility = VISIBLE
        if (mLapsAdapter != null) {
            if ((mLapsAdapter!!.itemCount) > 0) {
                setCliCountdownTimerTop()
            } else {
                setCliCountdownTimerCenter()
            }
        }
        startZoomIn(resources.getDimensionPixelSize(R.dimen.stop_watch_cli_button_size), 2)
    }

    override fun onResume() {
        super.onResume()
        // Asserts mViewModel is set before onResume. A null state, or any state other than 1,
        // skips the zoom-in.
        val state = mViewModel!!.getCurrentState().value
        // 1: the stopwatch is running
        if (state != null && state == 1) {
            startZoomIn(resources.getDimensionPixelSize(R.dimen.stop_watch_cli_button_size), 2)
        }
    }
}
