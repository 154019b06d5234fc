package com.motorola.plugin.aura.stopwatch.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.stopwatch.TimeFormatter

/**
 * The stopwatch card's time: the total in large digits and, once there are laps, the time of the
 * running lap below it. Patterns come from R.array.stopwatch_format_set by length.
 */
class CountingTimerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val mFormats: Array<String> = resources.getStringArray(R.array.stopwatch_format_set)
    private val mTotalPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(R.color.white)
        textAlign = Paint.Align.CENTER
        textSize = resources.getDimension(R.dimen.glory_dp_56)
    }
    private val mLapPaint = Paint(mTotalPaint).apply {
        textSize = resources.getDimension(R.dimen.glory_dp_24)
        alpha = 0xB0
    }
    private var mTotalText = format(0)
    private var mLapText = ""
    private var mTotalTime = 0L
    private var mHasLaps = false
    private var mAnimator: ValueAnimator? = null

    /** The total text as shown, e.g. "00:05.00". */
    val text: String
        get() = mTotalText

    fun updateIsHasLaps(hasLaps: Boolean) {
        mHasLaps = hasLaps
        invalidate()
    }

    /**
     * total and lap in ms; showHundredths keeps the hundredths, update redraws now, onlyTotal hides
     * the lap line.
     */
    fun setTime(total: Long, lap: Long, showHundredths: Boolean, update: Boolean, onlyTotal: Boolean) {
        mTotalTime = total
        mTotalText = format(total, showHundredths)
        mLapText = if (onlyTotal) "" else format(lap, showHundredths)
        if (update) invalidate()
    }

    /** Stops a running roll-back and shows the view fully again. */
    fun doResetAnimation() {
        mAnimator?.cancel()
        mAnimator = null
        alpha = 1f
    }

    /** Counts the shown total back to zero. */
    fun startRollbackAnimation() {
        val from = mTotalTime
        if (from <= 0) return
        mAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 300
            addUpdateListener {
                setTime((from * (it.animatedValue as Float)).toLong(), 0, true, true, true)
            }
            start()
        }
    }

    /** Dims the time while paused. */
    fun doStopAnim() {
        animate().alpha(0.6f).setDuration(200).start()
    }

    private fun format(time: Long, showHundredths: Boolean = true): String {
        var index = 0
        while (index + 1 < SwLapsListAdapter.THRESHOLDS.size && time >= SwLapsListAdapter.THRESHOLDS[index]!!) {
            index++
        }
        val text = TimeFormatter.formatTime(time, mFormats[index])
        return if (showHundredths) text else text.substringBeforeLast('.')
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val x = width / 2f
        val totalY = if (mHasLaps && mLapText.isNotEmpty()) height * 0.55f else height / 2f - (mTotalPaint.ascent() + mTotalPaint.descent()) / 2
        canvas.drawText(mTotalText, x, totalY, mTotalPaint)
        if (mHasLaps && mLapText.isNotEmpty()) {
            canvas.drawText(mLapText, x, totalY - mTotalPaint.ascent() * 0.6f, mLapPaint)
        }
    }
}
