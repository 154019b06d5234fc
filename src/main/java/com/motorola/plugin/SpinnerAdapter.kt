/*
 * ArrayAdapter of strings whose drop-down rows come from a custom layout. Each row shows its text
 * and a check icon only on the index stored in style. The first row shows a top gap, and every
 * other row shows a bottom gap.
 */
package com.motorola.plugin

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.motorola.cn.deskclock.R

class SpinnerAdapter(context: Context, resource: Int, list: List<String>) : ArrayAdapter<String>(context, resource , list){

    val list = list
    val TAG = "SpinnerAdapter"

    /**
     * Index of the checked row; an index outside the list marks no row.
     */
    var style = 0

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {

        // convertView is not reused, so a fresh row is inflated on every call.
        val view = View.inflate(context, R.layout.spinner_normal, null)
        //找下文字
        val text = view.findViewById<TextView>(R.id.text)
        //对号icon
        val select_icon = view.findViewById<ImageView>(R.id.select_icon)
        //下拉框上面间隔
        val topgap = view.findViewById<FrameLayout>(R.id.top_gap)
        //下拉框下面间隔
        val bottomgap = view.findViewById<FrameLayout>(R.id.bottom_gap)
        text.text = list[position]
        Log.d(TAG, "position: $position")
        if(style == position)
            select_icon.visibility = View.VISIBLE
        else
            select_icon.visibility = View.GONE
        if(position==0){
            topgap.visibility = View.VISIBLE
            bottomgap.visibility = View.GONE
        }else{
            topgap.visibility = View.GONE
            bottomgap.visibility = View.VISIBLE
        }
        // Both calls leave the row with no background of its own.
        view.setBackgroundResource(0)
        view.background = null
        return view
    }


}
