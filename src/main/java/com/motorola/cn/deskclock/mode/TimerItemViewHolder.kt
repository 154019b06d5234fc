/*
 * Caches the views of one item_timer tile for TimerItemAdapter: the Lottie icon, the clickable
 * root frame, the title and the time. The init block gives the title and time a weight-500 default
 * typeface, once per holder rather than on every bind.
 */
package com.motorola.cn.deskclock.mode

import android.graphics.Typeface
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.motorola.cn.deskclock.R

class TimerItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var lottieAnim: LottieAnimationView = itemView.findViewById(R.id.lottie_anim)
    var linRoot: FrameLayout = itemView.findViewById(R.id.lin_root)
    var title: TextView = itemView.findViewById(R.id.vt_title)
    var time: TextView = itemView.findViewById(R.id.time_tv)

    init {
        title.typeface = Typeface.create(Typeface.DEFAULT, 500, false)
        time.typeface = Typeface.create(Typeface.DEFAULT, 500, false)
    }

}
