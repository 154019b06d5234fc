/*
 * Shows a page indicator that switches between two inflated child indicators depending on how many
 * pages there are. For three pages or fewer it shows a WcCliFewDataIndicatorView, which receives
 * the page count from setCount and the position from setCurrentPage. For more pages it shows a
 * fixed row of three dots, and updateIndicatorImages maps any position onto those three dots. Both
 * public methods dereference fewDataIndicator with !!, so the inflated layout must contain
 * R.id.indicator.
 */
package com.motorola.cn.deskclock.worldclock.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import com.motorola.cn.deskclock.R

class WcCliIndicatorView : LinearLayout {
    /**
     * The first and third dots each have a large and a small view and only one of the pair is
     * visible at a time; the second dot has only a large view.
     */
    private var itemOneLarge: ImageView? = null
    private var itemOneSmall: ImageView? = null
    private var itemTwoLarge: ImageView? = null
    private var itemThreeLarge: ImageView? = null
    private var itemThreeSmall: ImageView? = null
    private var customIndicator: LinearLayout? = null
    private var fewDataIndicator:WcCliFewDataIndicatorView?=null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Inflating with this as the root attaches the children directly, so the findViewById
        // lookups below search those inflated children.
        LayoutInflater.from(context).inflate(R.layout.item_indicator_view, this)
        itemOneLarge = findViewById(R.id.item_one_large)
        itemOneSmall = findViewById(R.id.item_one_small)
        itemTwoLarge = findViewById(R.id.item_two_large)
        itemThreeLarge = findViewById(R.id.item_three_large)
        itemThreeSmall = findViewById(R.id.item_three_small)
        customIndicator = findViewById(R.id.indicator_cus)
        fewDataIndicator=findViewById(R.id.indicator)
    }


    /**
     * Updates the visibility and images of the indicator items based on the page position.
     * @param all The total number of pages.
     * @param current The current page position (0-based index).
     */
    private fun updateIndicatorImages(all: Int, current: Int) {
        // Three dots stand for any number of pages: the first page selects dot one, the last page
        // selects dot three, and every page between selects dot two. For example, with all = 5,
        // current 0 selects dot one, current 4 selects dot three and current 1 to 3 select dot
        // two. An edge dot that is not selected switches to its small view.
        when (current) {
            0 -> {
                itemOneLarge?.visibility = VISIBLE
                itemOneSmall?.visibility = GONE
                itemTwoLarge?.visibility = VISIBLE
                itemThreeLarge?.visibility = GONE
                itemThreeSmall?.visibility = VISIBLE
                itemOneLarge?.setImageResource(R.drawable.indicator_select_bg)
                itemTwoLarge?.setImageResource(R.drawable.indicator_normal_bg)
                itemThreeLarge?.setImageResource(R.drawable.indicator_normal_bg)
            }
            // The branches are checked in order, so when all - 1 equals 0 the first branch wins.
            all - 1 -> {
                itemOneLarge?.visibility = GONE
                itemOneSmall?.visibility = VISIBLE
                itemTwoLarge?.visibility = VISIBLE
                itemThreeLarge?.visibility = VISIBLE
                itemThreeSmall?.visibility = GONE
                itemOneLarge?.setImageResource(R.drawable.indicator_normal_bg)
                itemTwoLarge?.setImageResource(R.drawable.indicator_normal_bg)
                itemThreeLarge?.setImageResource(R.drawable.indicator_select_bg)
            }
            else -> {
                itemOneLarge?.visibility = GONE
                itemOneSmall?.visibility = VISIBLE
                itemTwoLarge?.visibility = VISIBLE
                itemThreeLarge?.visibility = GONE
                itemThreeSmall?.visibility = VISIBLE
                itemOneLarge?.setImageResource(R.drawable.indicator_normal_bg)
                itemTwoLarge?.setImageResource(R.drawable.indicator_select_bg)
                itemThreeLarge?.setImageResource(R.drawable.indicator_normal_bg)
            }
        }
    }

    fun setCount(count:Int){
        // Throws if the layout has no R.id.indicator view.
        fewDataIndicator!!.setPageCount(count)
    }

    /**
     * Sets the current page position.
     * If the number of pages is greater than 3, the indicator is updated accordingly.
     * Otherwise, the custom indicator is hidden.
     *
     * @param all The total number of pages.
     * @param current The current page position (0-based index).
     */
    fun setCurrentPage(all: Int, current: Int) {
        // The few-data indicator receives the position even when it is hidden afterwards.
        fewDataIndicator!!.setCurrentPage(current)
        // Four or more pages use the three-dot row; for example, all = 3 keeps the few-data
        // indicator and leaves the dot images unchanged.
        if (all > 3) {
            fewDataIndicator?.visibility = GONE
            customIndicator?.visibility = VISIBLE
            updateIndicatorImages(all, current)
        } else {
            fewDataIndicator?.visibility = VISIBLE
            customIndicator?.visibility = GONE
        }
    }

}
