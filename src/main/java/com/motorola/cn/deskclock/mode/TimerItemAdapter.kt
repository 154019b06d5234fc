/*
 * Shows timer modes as selectable tiles, each with a Lottie icon, a title and an optional time,
 * and tracks a single selected position. A tap marks its row selected and rebinds the old and new
 * rows so their colours and backgrounds switch. It then reports the position and option to the
 * registered listener and plays the icon animation. currentPosition is -1 when nothing is
 * selected, and updateModes resets it to -1. The getSelectedCover and getSelectedTitle accessors
 * need a valid position.
 */
package com.motorola.cn.deskclock.mode

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.timer.TimerDefaultOption
import logging.Logger

class TimerItemAdapter(
    private val context: Context,
    modeList: ArrayList<TimerDefaultOption>
) : RecyclerView.Adapter<TimerItemViewHolder>() {

    private var lastClickTime = 0L
    /**
     * -1 means no selection. getSelectedCover and getSelectedTitle index the list with this value,
     * so calling either at -1 throws an index exception.
     */
    private var currentPosition: Int = -1
    private  var modeList: ArrayList<TimerDefaultOption>
    /**
     * Set through registerListener. Because it is lateinit, a tile tap before registration throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mListener: (Int, Any) -> Unit
    init {
        this.modeList = modeList
    }
    fun getModeList(): ArrayList<TimerDefaultOption>{
        return  modeList;
    }
    fun getSelectedIndex(): Int  {
        return  currentPosition;
    }

    fun getSelectedCover(): String  {
        return modeList[currentPosition].cover
    }
    fun getSelectedTitle(): String  {
        return modeList[currentPosition].title
    }
    override fun getItemCount(): Int {
        return modeList.size
    }


    private fun bindItem(holder: TimerItemViewHolder, position: Int){
        if (modeList.isNullOrEmpty()){
            return
        }
        Logger.log(TAG,"modeList.size ==== ${modeList.size}")
        Logger.log(TAG,"modeList[position] ==== ${modeList[position]}")
        holder.title.isSelected = true
        if(!TextUtils.isEmpty(modeList[position].title)){
            holder.title.text = modeList[position].title
        }
        // A row without a time uses GONE rather than INVISIBLE, so the time view takes no space.
        if(!TextUtils.isEmpty(modeList[position].time)){
            holder.time.text = modeList[position].time
            holder.time.visibility = View.VISIBLE
        }else{
            holder.time.visibility = View.GONE
        }

        holder.lottieAnim.setAnimation(modeList[position].anim)

        // Title, time and icon all take the selected or unselected colour, depending on whether
        // this row is currentPosition.
        if (position == currentPosition) {
                holder.title.setTextColor(context.getColor(R.color.timer_mode_icon_select_black_color))
                holder.time.setTextColor(context.getColor(R.color.timer_mode_icon_select_black_color))
                AnimationUtils2.setAnimationColor(context, holder.lottieAnim, R.color.timer_mode_icon_select_black_color)
        } else {
                holder.title.setTextColor(context.getColor(R.color.timer_mode_icon_unselect_black_color))
                holder.time.setTextColor(context.getColor(R.color.timer_mode_icon_unselect_black_color))
                AnimationUtils2.setAnimationColor(context, holder.lottieAnim, R.color.timer_mode_icon_unselect_black_color)
        }

        // Progress 1 shows the last frame, so a resting tile displays its finished icon instead of
        // frame zero.
        holder.lottieAnim.progress = 1f



        holder.linRoot.setOnClickListener{
            val currentTime = System.currentTimeMillis()
            // Clicks within 500 ms of the previous one are ignored
            val isDouble = currentTime - lastClickTime < 500
            // lastClickTime advances only on accepted clicks. For taps at 0, 300 and 600 ms, the
            // tap at 300 is dropped and the tap at 600 is accepted, since 600 - 0 >= 500.
            if (!isDouble){
                // The old selection is rebound so it returns to the unselected colours and
                // background.
                if (currentPosition != -1){
                    notifyItemChanged(currentPosition)
                }
                currentPosition = position
                notifyItemChanged(position)
                // The listener receives the position and the TimerDefaultOption before the
                // animation starts.
                mListener(position, modeList[position])
                val modeStr = modeList[position].anim
                Logger.log(TAG,"anim == $modeStr")
                // The animation is reloaded and recoloured directly on this holder so playback
                // starts at once.
                holder.lottieAnim.setAnimation(modeList[position].anim)
                AnimationUtils2.setAnimationColor(context, holder.lottieAnim, R.color.timer_mode_icon_select_black_color)
                AnimationUtils2.playAnimation(holder.lottieAnim, modeStr)
                lastClickTime = currentTime
            }else{
                Logger.log(TAG,"updateData  isDouble == $isDouble")
            }
        }

        // The background follows the same selection test as the colours above.
        if (position == currentPosition){
            holder.linRoot.setBackgroundResource(R.drawable.item_timer_shape_select)
        }else{
            holder.linRoot.setBackgroundResource(R.drawable.item_timer_shape)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimerItemViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_timer, parent, false)
        return TimerItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: TimerItemViewHolder, position: Int) {
        bindItem(holder, position)
    }


    fun registerListener(listener: (Int, Any) -> Unit) {
        this.mListener = listener
    }

    fun updateModes(modeList: List<TimerDefaultOption>) {
        // The cast needs an ArrayList at runtime, and any other List type throws
        // ClassCastException. The selection is reset because old positions may not match the new
        // list.
        this.modeList = modeList as ArrayList
        currentPosition = -1
        notifyDataSetChanged()
    }

    fun setSelectedIndex(index: Int) {
        // All rows are rebound because the previously selected position is not kept here.
        this.currentPosition = index
        notifyDataSetChanged()
    }

    fun clearSelection() {
        val index = this.currentPosition
        // With nothing selected, there is no row to rebind.
        if (index == -1) {
            return
        }
        this.currentPosition = -1
        notifyItemChanged(index)
    }

    companion object {
        private const val TAG = "TimerItemAdapter"
    }
}
