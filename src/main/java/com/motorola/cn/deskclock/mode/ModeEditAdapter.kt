/*
 * Shows an editable list of timer modes, where each row has a drag handle, a delete button, a
 * title, a time and a clickable card. Deletion is passed by position to the registered listener,
 * and the owner pushes the new list back through updateList, which rebinds every row.
 */
package com.motorola.cn.deskclock.mode

import android.annotation.SuppressLint
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.motorola.cn.deskclock.BaseActivity
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.timer.TimerDefaultOption
import com.motorola.cn.deskclock.utils.DeviceUtils
import com.motorola.cn.deskclock.utils.EditModeDialog

class ModeEditAdapter(
    private val context: BaseActivity,
    private var modeList: List<TimerDefaultOption>,
    private var itemHelper: ItemTouchHelper,
    private var activity: BaseActivity,
) : RecyclerView.Adapter<ModeEditViewHolder>() {

    /**
     * Set through registerListener. Because it is lateinit, a delete tap before registration
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mListener: (Int) -> Unit


    override fun getItemCount(): Int {
        return modeList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModeEditViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_mode_edit, parent, false)
        return ModeEditViewHolder(view)
    }


    /**
     * Only logs and forwards the position. The list stays unchanged until the listener's owner
     * calls updateList.
     */
    fun removeItem(position: Int) {
        Log.e("remove--->","$position,${modeList.size}")
        mListener(position)
    }


    fun updateList(list: ArrayList<TimerDefaultOption>) {
        modeList = list
        notifyDataSetChanged()
    }

    fun registerListener(listener: (Int) -> Unit) {
        mListener = listener
    }

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    override fun onBindViewHolder(holder: ModeEditViewHolder, position: Int) {
        // Any touch on the handle starts a drag through the ItemTouchHelper, not only a press.
        // Returning true consumes the event.
        holder.itemDrag.setOnTouchListener { _ , _ ->
            itemHelper.startDrag(holder)
            true
        }

        holder.imgDelete.setOnClickListener {
            removeItem(position)
        }
        holder.titleText.text = modeList[position].title
        // Being selected lets the title marquee, if its layout sets marquee ellipsizing.
        holder.titleText.isSelected = true
        holder.timeText.text = modeList[position].time

        holder.cardClick.setOnClickListener {
            // On the external display, editing opens in an activity. Otherwise the shared dialog
            // is used, and nothing opens if getInstance returns null.
            if (DeviceUtils.isCliDisplay(context)){
                ExternalModeEditAcitivty.start(context, modeList[position].title, modeList[position].time, position, true)
            }else{
                val instance = EditModeDialog.getInstance()
                instance?.show(context, modeList[position].title, modeList[position].time, modeList[position], position, true)
            }
        }
       
    }

}
