/*
 * Holds the views of one item_mode_edit row, looked up once, so ModeEditAdapter can bind the title
 * and time and attach the drag, delete and card handlers without repeated lookups.
 */
package com.motorola.cn.deskclock.mode

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.motorola.cn.deskclock.R

class ModeEditViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var itemDrag: ImageView = itemView.findViewById(R.id.item_drag)
    var imgDelete: ImageView = itemView.findViewById(R.id.img_delete)
    var titleText: TextView = itemView.findViewById(R.id.vt_title)
    var timeText: TextView  = itemView.findViewById(R.id.vt_time)
    var cardClick: RelativeLayout = itemView.findViewById(R.id.card_click)
}
