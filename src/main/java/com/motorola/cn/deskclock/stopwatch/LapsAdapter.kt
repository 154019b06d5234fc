/*
 * Holds the stopwatch laps newest first and binds each one to a row showing its number and its
 * elapsed total. Laps arrive one at a time through addLap, or all at once through restoreLaps,
 * which rebuilds cumulative totals from a saved array. updateFormats moves two format indexes
 * forward as times cross the values in formatThresholds, and onBindViewHolder uses
 * totalFormatIndex to pick a pattern from formatSet. The indexes only grow until clearLaps resets
 * them to 0.
 */
package com.motorola.cn.deskclock.stopwatch

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.utils.DeviceUtils
import logging.Logger

class LapsAdapter(context: Context?) : RecyclerView.Adapter<LapsAdapter.LapViewHolder>() {
    private val formatSet: Array<String>
    private val laps: ArrayList<Lap>
    private val itemPrefix: String
    private val selectedColor: Int
    private val textColor: Int
    private val cliDisplay: Boolean
    private val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    private var lapFormatIndex: Int = 0
    private var totalFormatIndex: Int = 0
    /**
     * Copies each lap's elapsedTime in list order, newest first, and returns null instead of an
     * empty array when there are no laps.
     */
    val lapTimes: LongArray?
        get() {
            val size: Int = laps.size
            if (size == 0) return null

            val times = LongArray(size)
            for (i in 0..<size) times[i] = laps.get(i).elapsedTime
            return times
        }

    init {
        val resources = context?.resources
        laps = ArrayList()
        cliDisplay = DeviceUtils.isCliDisplay(context)
        formatSet = resources!!.getStringArray(R.array.stopwatch_format_set)
        itemPrefix = resources.getString(R.string.stop_watch_item_pre_str)
        selectedColor = resources.getColor(R.color.lap_text_select_color)
        textColor = resources.getColor(R.color.lap_text_color)
    }

    private fun resetTimeFormats() {
        totalFormatIndex = 0
        lapFormatIndex = totalFormatIndex
    }

    fun addLap(lap: Lap) {
        // Inserting at index 0 keeps the newest lap at position 0, which onBindViewHolder
        // highlights and gives the highest number.
        laps.add(0, lap)
    }

    fun getLap(position: Int): Lap? {
        return if (laps.size == 0 || position >= laps.size) null else laps.get(position)
    }

    fun clearLaps() {
        laps.clear()
        resetTimeFormats()
        notifyDataSetChanged()
    }

    /**
     * Reads the array as per-lap values in list order (newest first) and sets each lap's
     * elapsedTime to a running sum taken from the end. For example, [30, 20, 10] gives totals 60,
     * 30, 10. A null or empty array leaves the current laps untouched.
     */
    fun restoreLaps(laps: LongArray?) {
        if (laps == null || laps.size == 0) return

        var elapsed: Long = 0
        var i = laps.size
        this.laps.clear()

        for (lap in laps) {
            this.laps.add(Lap(lap, 0))
        }

        // i starts at size and is decremented before each test, so the loop visits size-1 down to
        // 0 and updateFormats sees the totals in rising order.
        while (--i > -1) {
            elapsed += laps[i]
            this.laps.get(i).elapsedTime = elapsed
            updateFormats(this.laps.get(i))
        }

        notifyDataSetChanged()
    }

    /**
     * Each index moves forward while a next format exists and the time has reached the current
     * threshold, and the method returns true if either index moved. For example, an elapsedTime of
     * 3,900,000 ms (65 minutes) passes 10 and 60 minutes and takes totalFormatIndex from 0 to 2.
     * The indexes stop at formatThresholds.size - 1, which is 4, so formatSet needs at least five
     * entries.
     */
    fun updateFormats(lap: Lap): Boolean {
        var needUpdate = false
        while (lapFormatIndex + 1 < formatThresholds.size && lap.startTime >= formatThresholds[lapFormatIndex]) {
            lapFormatIndex++
            needUpdate = true
        }

        while (totalFormatIndex + 1 < formatThresholds.size && lap.elapsedTime >= formatThresholds[totalFormatIndex]) {
            totalFormatIndex++
            needUpdate = true
        }

        return needUpdate
    }

    override fun getItemCount(): Int {
        return laps.size
    }

    /**
     * Ids are positions, so every id shifts whenever a lap is inserted at the front.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LapViewHolder {
        // The default layout is always inflated first; on a cli display it is replaced by one of
        // the cli variants.
        var itemView = inflater.inflate(R.layout.lap_view, parent, false)
        if (cliDisplay) {
            itemView = inflater.inflate(
                (if (DeviceUtils.isMaven()) R.layout.lap_view_cli_maven else R.layout.lap_view_cli),
                parent,
                false
            )
        }

        return LapViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: LapViewHolder, position: Int) {
        Logger.debug("LapsListAdapter", "onBindViewHolder: position = " + position)

        val lap: Lap? = getLap(position)
        // Numbers count down from the top: with 3 laps, position 0 shows the prefix plus 3 and
        // position 2 shows the prefix plus 1.
        val lapsNumber: String = itemPrefix + (laps.size - position)
        holder.indexTextView.setText(lapsNumber)

        // Every row uses the same totalFormatIndex, so all totals share one format.
        val elapsedText: String = TimeFormatter.formatTime(lap!!.elapsedTime, formatSet[totalFormatIndex])
        holder.totalTextView.setText(elapsedText)
        // Only the newest lap gets selectedColor. The other rows have their color set back
        // explicitly because recycled holders keep their old color.
        if (position == 0) {
            holder.indexTextView.setTextColor(selectedColor)
            holder.totalTextView.setTextColor(selectedColor)
        } else {
            holder.indexTextView.setTextColor(textColor)
            holder.totalTextView.setTextColor(textColor)
        }
    }

    class LapViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val indexTextView: TextView = itemView.findViewById<View>(R.id.lap_number) as TextView
        val totalTextView: TextView = itemView.findViewById<View>(R.id.lap_total) as TextView


        init {
            val typeface = Typeface.DEFAULT
            // A weight of 500 gives a medium-weight, non-italic version of the default typeface.
            indexTextView.setTypeface(Typeface.create(typeface, 500, false))
            totalTextView.setTypeface(Typeface.create(typeface, 500, false))
        }
    }

    companion object {
        // Time thresholds (ms) at which a longer display format is needed
        @JvmField
        val formatThresholds: LongArray = longArrayOf(10 * 60000L, 60 * 60000L, 600 * 60000L, 6000 * 60000L, 60000 * 60000L)
    }
}
