package com.motorola.plugin.aura.stopwatch.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.stopwatch.TimeFormatter

/**
 * Laps of the stopwatch card, newest first: number, lap time and total. The time pattern grows
 * with the longest time shown (THRESHOLDS against R.array.stopwatch_format_set). A long press
 * hands all laps to the listener.
 */
class SwLapsListAdapter(context: Context) : RecyclerView.Adapter<SwLapsListAdapter.LapViewHolder>() {

    interface onItemClickListener {
        fun onItemClick(allSwLaps: ArrayList<SwLap>)
    }

    val allLaps: ArrayList<SwLap> = ArrayList()
    private val mInflater = LayoutInflater.from(context)
    private val mFormats: Array<String> = context.resources.getStringArray(R.array.stopwatch_format_set)
    private var mLapFormatIndex = 0
    private var mTotalFormatIndex = 0
    private var mListener: onItemClickListener? = null

    fun setonItemClickListener(listener: onItemClickListener) {
        mListener = listener
    }

    fun getItem(position: Int): SwLap? = allLaps.getOrNull(position)

    fun addLap(lap: SwLap) {
        allLaps.add(0, lap)
    }

    /** Moves to a longer pattern once a lap or total reaches the next threshold. */
    fun updateTimeFormats(lap: SwLap) {
        while (mLapFormatIndex + 1 < THRESHOLDS.size && lap.mLapTime >= THRESHOLDS[mLapFormatIndex]!!) {
            mLapFormatIndex++
        }
        while (mTotalFormatIndex + 1 < THRESHOLDS.size && lap.mTotalTime >= THRESHOLDS[mTotalFormatIndex]!!) {
            mTotalFormatIndex++
        }
    }

    fun clearLaps() {
        allLaps.clear()
        mLapFormatIndex = 0
        mTotalFormatIndex = 0
        notifyDataSetChanged()
    }

    /** Replaces the laps (newest first) with saved ones. */
    fun updateLaps(laps: List<SwLap>) {
        allLaps.clear()
        mLapFormatIndex = 0
        mTotalFormatIndex = 0
        allLaps.addAll(laps)
        laps.asReversed().forEach { updateTimeFormats(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = allLaps.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LapViewHolder {
        return LapViewHolder(mInflater.inflate(R.layout.layout_cli_stopwatch_lap_item, parent, false))
    }

    override fun onBindViewHolder(holder: LapViewHolder, position: Int) {
        val lap = allLaps[position]
        holder.number.text = (allLaps.size - position).toString()
        holder.lapTime.text = TimeFormatter.formatTime(lap.mLapTime, mFormats[mLapFormatIndex])
        holder.totalTime.text = TimeFormatter.formatTime(lap.mTotalTime, mFormats[mTotalFormatIndex])
        holder.itemView.setOnLongClickListener {
            mListener?.onItemClick(allLaps)
            true
        }
    }

    class LapViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val number: TextView = itemView.findViewById(R.id.lap_number)!!
        val lapTime: TextView = itemView.findViewById(R.id.lap_time)!!
        val totalTime: TextView = itemView.findViewById(R.id.lap_total)!!
    }

    companion object {
        /** 10 min, 1 h, 10 h, 100 h and 1000 h: the limits of the stopwatch_format_set patterns. */
        val THRESHOLDS: Array<Long?> = arrayOf(10 * 60000L, 60 * 60000L, 600 * 60000L, 6000 * 60000L, 60000 * 60000L)
    }
}
