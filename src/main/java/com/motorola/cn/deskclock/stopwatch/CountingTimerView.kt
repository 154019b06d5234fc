/*
 * Shows a stopwatch reading as a centred time string, with hundredths drawn either below it or to
 * its right. setTime splits a millisecond count into zero-padded hours, minutes, seconds and
 * hundredths strings and records the sub-second value used by startRollBack. It flags a refit when
 * the digit count changes, and rebuilds the content description only when an update is forced.
 * onDraw runs fitToView when flagged, then chooses a text size from the length of timeString. The
 * nested TextMeasure classes estimate widths as character count times the widest glyph, and
 * fitWidth and fitHeight use those widths to shrink the paints.
 */
package com.motorola.cn.deskclock.stopwatch

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.TimeUtils
import com.motorola.cn.deskclock.utils.DensityUtils
import logging.DebugLog
import java.util.Locale

/**
 * Attributes are read first in init, because the bold and compact flags they set decide how the
 * three paints are configured.
 */
class CountingTimerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * Set in onMeasure to half the measured size; onDraw only uses the horizontal value.
     */
    protected var mCenterX = 0
    protected var mCenterY = 0

    /**
     * Copied from mCenterX on every draw and used as the horizontal anchor for each drawText call.
     */
    protected var mCenterA = 0
    /**
     * Pixel sizes from dimen resources that resetTextSizes restores onto textPaint and
     * outlinePaint after fitting has shrunk them.
     */
    private val minuteFontSize: Float
    private val intervalFontSize: Float

    /**
     * textPaint draws both the time and the hundredths, switching size and colour between the two
     * drawText calls; outlinePaint is a stroke paint that feeds the lap width measurement.
     */
    private val textPaint = Paint(Paint.FAKE_BOLD_TEXT_FLAG)
    private val labelPaint = Paint(Paint.FAKE_BOLD_TEXT_FLAG)
    private val outlinePaint = Paint()

    private var textColor = Color.BLACK
    private var labelColor = Color.BLACK

    private var isBold = false
    private var isTimeCentered = false

    /**
     * 0 draws hundredths centred below the time; 1 draws them after a dot to the right, on the
     * same baseline.
     */
    private var millisGravity = 0

    private var animatedMillis = 0
    /**
     * Also used as the fallback value for the default, small and big text size attributes.
     */
    private var verticalSpace = 0f
    private var defaultTextSize = 0f
    private var smallTextSize = 0f
    private var bigTextSize = 0f
    private var tinyTextSize = 0f

    private var context: Context? = null

    /**
     * Every measure holds textPaint or outlinePaint, so the widths it reports follow that paint's
     * current size.
     */
    private val hoursMeasure: TextMeasure
    private val minutesMeasure: TextMeasure
    private val secondsMeasure: TextMeasure
    private val hundredthsMeasure: TextMeasure
    private val lapMeasure: TextMeasure
    private val separatorMeasure: TextMeasure
    private val hourSeparatorMeasure: TextMeasure

    /**
     * hours stays null under one hour, and hundredths stays null when setTime is told to hide
     * them.
     */
    private var hours: String? = null
    private var minutes: String? = null
    private var seconds: String? = null
    private var hundredths: String? = null

    private var lapText: String? = null

    private var totalWidth = 0f
    private var hoursWidth = 0f
    private var lapWidth = 0f
    /**
     * Set by a digit-count change or a size change, and cleared in onDraw once fitToView has run.
     */
    private var needsLayout = false

    private var measuredWidth = 0
    private var measuredHeight = 0

    private var isCompact = false

    private var typeface: Typeface?
    private var millisValue = 0

    // Index into the stopwatch format set used for the lap text
    private var formatIndex = 0

    /**
     * Fitting only ever shrinks the paints, so this restores the base sizes before they can grow
     * again.
     */
    protected fun resetTextSizes() {
        textPaint.textSize = minuteFontSize
        outlinePaint.textSize = intervalFontSize
    }

    private val mainTextSize: Float
        get() = textPaint.textSize

    private val hourSeparator = ":"
    private val minuteSeparator = ":"
    private val hundredthsSeparator = ""

    private val formatSet: Array<String>

    /**
     * The hours width gives back half the width of a "0". totalWidth already includes hoursWidth,
     * and the widest of the three parts is returned.
     */
    private fun measureContentWidth(): Float {
        hoursWidth = hoursMeasure.measureWidth(hours) + hourSeparatorMeasure.measureWidth(hourSeparator)
        hoursWidth -= textPaint.measureText("0") / 2

        totalWidth = minutesMeasure.measureWidth(minutes) + separatorMeasure.measureWidth(minuteSeparator) + secondsMeasure.measureWidth(seconds) + hundredthsMeasure.measureWidth(hundredths) + separatorMeasure.measureWidth(hundredthsSeparator) + hoursWidth
        lapWidth = lapMeasure.measureWidth(lapText)
        return maxOf(hoursWidth, totalWidth, lapWidth)
    }

    /**
     * Centres the text box vertically: ascent is negative, so the baseline drops below the
     * midpoint. For example, height 200, ascent -40 and descent 10 give 100 + 15 = 115.
     */
    private fun baselineY(paint: Paint): Float = height / 2 - (paint.fontMetrics.ascent + paint.fontMetrics.descent) / 2

    /**
     * With no attributes, every field keeps its default, including 0 for all text sizes. The tiny
     * size falls back to 0, and time centring defaults to true.
     */
    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs == null) return
        this.context = context
        val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.CountingTimerView, 0, 0)
        try {
            textColor = attributes.getColor(R.styleable.CountingTimerView_count_timer_view_text_color, textColor)
            verticalSpace = attributes.getDimension(R.styleable.CountingTimerView_count_timer_vertical_space, verticalSpace)
            verticalSpace = attributes.getDimension(R.styleable.CountingTimerView_count_timer_vertical_space, verticalSpace)
            defaultTextSize = attributes.getDimension(R.styleable.CountingTimerView_count_timer_font_default_size, verticalSpace)
            smallTextSize = attributes.getDimension(R.styleable.CountingTimerView_count_timer_font_small_size, verticalSpace)
            bigTextSize = attributes.getDimension(R.styleable.CountingTimerView_count_timer_font_big_size, verticalSpace)
            tinyTextSize = attributes.getDimension(R.styleable.CountingTimerView_count_timer_font_tiny_size, 0f)
            isBold = attributes.getBoolean(R.styleable.CountingTimerView_count_timer_is_text_blod, false)
            isCompact = attributes.getBoolean(R.styleable.CountingTimerView_count_timer_is_cli, false)
            labelColor = attributes.getColor(R.styleable.CountingTimerView_count_timer_view_label_color, labelColor)
            isTimeCentered = attributes.getBoolean(R.styleable.CountingTimerView_count_timer_is_time_text_center, true)
            millisGravity = attributes.getInteger(R.styleable.CountingTimerView_count_timer_mill_second_gravity, 0)
        } finally {
            // The typed array must be recycled even if a read throws.
            attributes.recycle()
        }
    }

    init {
        readAttributes(context, attrs)

        minuteFontSize = resources.getDimensionPixelSize(R.dimen.sw_minute_font_size).toFloat()
        intervalFontSize = resources.getDimensionPixelSize(R.dimen.sw_interval_font_size).toFloat()
        formatSet = context.resources.getStringArray(R.array.stopwatch_format_set)
        typeface = TimeUtils.getClockTypeface()
        textPaint.isAntiAlias = true
        textPaint.style = Paint.Style.FILL
        textPaint.textAlign = Paint.Align.LEFT
        textPaint.typeface = typeface
        labelPaint.isAntiAlias = true
        labelPaint.style = Paint.Style.FILL
        labelPaint.textAlign = Paint.Align.CENTER
        if (isCompact) {
            labelPaint.textAlign = Paint.Align.LEFT
        }
        labelPaint.typeface = typeface
        outlinePaint.isAntiAlias = true
        outlinePaint.style = Paint.Style.STROKE
        outlinePaint.textAlign = Paint.Align.CENTER
        if (isCompact) {
            outlinePaint.textAlign = Paint.Align.LEFT
        }
        outlinePaint.typeface = typeface
        resetTextSizes()
        resetColors()
        if (isBold) {
            val boldTypeface = Typeface.DEFAULT_BOLD
            textPaint.typeface = boldTypeface
            labelPaint.typeface = boldTypeface
            outlinePaint.typeface = boldTypeface
        }
        // Zero-padding to ten places makes a string that contains each digit 0 to 9 once, so the
        // measure can find the widest digit.
        val digits0 = String.format(Locale.getDefault(), "%010d", 123456789)
        val separatorDigits = resources.getString(R.string.sw_unit_digits)
        val bigDigitSet = String.format(Locale.getDefault(), "%010d", 123456789)
        var bigDigitSet1 = String.format(Locale.getDefault(), "%010d", 123456789)
        // Appends ':', '.' and '+' so the lap measure also covers the characters in the formatted
        // lap text.
        bigDigitSet1 += ":.+"
        hoursMeasure = TextMeasure(textPaint, digits0)
        minutesMeasure = TextMeasure(textPaint, bigDigitSet)
        // Seconds and lap widths go through NegativeTextMeasure, which adjusts for a minus sign.
        secondsMeasure = NegativeTextMeasure(TextMeasure(textPaint, bigDigitSet))
        hundredthsMeasure = FixedTextMeasure(textPaint, digits0)
        lapMeasure = NegativeTextMeasure(TextMeasure(outlinePaint, bigDigitSet1))
        separatorMeasure = TextMeasure(textPaint, separatorDigits)
        hourSeparatorMeasure = TextMeasure(textPaint, separatorDigits)
    }

    /**
     * Scales both paints by h / size. Since the main size is textPaint's own size, one pass
     * usually suffices; for example, 120 px in a 100 px view becomes 100 px.
     */
    private fun fitHeight(h: Int) {
        var fs = mainTextSize
        while (fs > h) {
            val r = h / fs
            textPaint.textSize = textPaint.textSize * r
            outlinePaint.textSize = outlinePaint.textSize * r
            fs = mainTextSize
            measureContentWidth()
        }
    }

    /**
     * Hours are left out, so the count changes only when hundredths appear or disappear, or when
     * minutes or seconds change length.
     */
    private fun getDigitsLength(): Int {
        return (minutes?.length ?: 0) + (seconds?.length ?: 0) + (hundredths?.length ?: 0)
    }

    @Suppress("MagicNumber")
    private fun getRollBackAnimDuration(): Int {
        return when {
            millisValue > 90 -> {
                millisValue * 5
            }
            millisValue > 60 -> {
                millisValue * 6
            }
            millisValue > 30 -> {
                millisValue * 8
            }
            else -> {
                millisValue * 12
            }
        }
    }

    /**
     * Shrinks both paints in proportion until the widest part fits; for example, content 600 wide
     * in a 480 view gives ratio 0.8.
     */
    private fun fitWidth(w: Int) {
        var contentWidth = measureContentWidth()
        while (contentWidth > w) {
            val ratio = w / contentWidth
            textPaint.textSize = textPaint.textSize * ratio
            outlinePaint.textSize = outlinePaint.textSize * ratio
            contentWidth = measureContentWidth()
            mainTextSize
        }
    }

    /**
     * The longer dimension is fitted first, and the other dimension is checked after it.
     */
    private fun fitToView() {
        val width = width
        val height = height
        if (width > height) {
            fitWidth(width)
            fitHeight(height)
        } else {
            fitHeight(height)
            fitWidth(width)
        }
    }

    // Estimates text width as the number of characters times the widest digit's width
    open class TextMeasure {
        private var paint: Paint
        /**
         * Set in the constructor from the widest glyph, then re-measured at the paint's current
         * size in measureTime.
         */
        private var digitWidth: Float
        private var textWidth = 0f
        private var digit: String

        protected fun getTextWidth(): Float = textWidth

        protected open fun resetWidth() {
            textWidth = 0f
        }

        protected fun getPaint(): Paint = paint

        /**
         * Re-measures the chosen digit on every call so that size changes made by fitting are
         * picked up; for example, "05" with a 30 px digit measures 60 px.
         */
        protected open fun measureTime(time: String) {
            digitWidth = paint.measureText(digit)
            textWidth = time.length * digitWidth
        }

        protected fun setTextWidth(w: Float) {
            textWidth = w
        }

        protected fun getDigitWidth(): Float = digitWidth

        /**
         * getTextWidths fills one width per character. The loop keeps the first index holding the
         * maximum, and an empty digit string falls back to "+0123456789".
         */
        constructor(paint: Paint, allDigits: String) {
            this.paint = paint
            var digits = allDigits
            var w = 0
            if (TextUtils.isEmpty(digits)) {
                DebugLog.debug("CountingTimerView", false, "UnsignedTime :: Locale digits missing - using English")
                digits = "+0123456789"
            }
            val widths = FloatArray(digits.length)
            val count = paint.getTextWidths(digits, widths)
            for (i in 1 until count) {
                if (widths[i] > widths[w]) {
                    w = i
                }
            }
            digitWidth = widths[w]
            digit = digits.substring(w, w + 1)
        }

        /**
         * Copies every field, so a wrapper measures with the same paint and widest digit as the
         * measure it wraps.
         */
        constructor(unsignedTime: TextMeasure) {
            paint = unsignedTime.paint
            digitWidth = unsignedTime.digitWidth
            textWidth = unsignedTime.textWidth
            digit = unsignedTime.digit
        }

        /**
         * For null it clears the stored width and returns 0, so absent parts add nothing to the
         * content width.
         */
        fun measureWidth(time: String?): Float {
            val result: Float

            if (time != null) {
                measureTime(time)
                result = textWidth
            } else {
                resetWidth()
                result = 0f
            }
            return result
        }
    }

    /**
     * When the text contains '-', one digit width is replaced by the width of the minus sign; for
     * example, "-5" with a 30 px digit and a 12 px minus gives 60 - 18 = 42.
     */
    class NegativeTextMeasure(unsignedTime: TextMeasure) : TextMeasure(unsignedTime) {

        private var minusWidth = 0f
        override fun measureTime(time: String) {
            super.measureTime(time)
            if (time.contains("-")) {
                val plusWidth = getPaint().measureText("-")
                minusWidth = plusWidth
                setTextWidth(getTextWidth() + (plusWidth - getDigitWidth()))
            } else {
                minusWidth = 0f
            }
        }

        override fun resetWidth() {
            super.resetWidth()
            minusWidth = 0f
        }
    }

    /**
     * Measures exactly like TextMeasure.
     */
    class FixedTextMeasure(paint: Paint, allDigits: String) : TextMeasure(paint, allDigits)

    /**
     * The length of the result drives the text size in onDraw: "07" has 2 characters, "03:07" has
     * 5, and "01:03:07" has 8. Without hundredths, missing minutes or seconds are stored back as
     * "00".
     */
    val timeString: String
        get() {
            if (hundredths == null) {
                if (hours == null) {
                    if (minutes == null) minutes = "00"
                    if (seconds == null) seconds = "00"
                    return String.format("%s:%s", minutes, seconds)
                }
                return String.format("%s:%s:%s", hours, minutes, seconds)
            }
            // With hundredths shown, leading zero units are dropped: no hours and minutes "00"
            // leave only the seconds.
            return if (hours != null && hours != "00") {
                String.format("%s:%s:%s", hours, minutes, seconds)
            } else if (minutes != null && minutes != "00") {
                String.format("%s:%s", minutes, seconds)
            } else {
                String.format("%s", seconds)
            }
        }

    /**
     * All three paints take textColor; labelColor is applied only while onDraw draws the
     * hundredths.
     */
    protected fun resetColors() {
        textPaint.color = textColor
        labelPaint.color = textColor
        outlinePaint.color = textColor
    }

    @Suppress("MagicNumber")
    fun setTime(time: Long, lapTime: Long, includeHundredths: Boolean, forceUpdate: Boolean) {
        val previousLength = getDigitsLength()
        var forceUpdate1 = forceUpdate
        val timeMillis = if (time < 0) 0L else time
        val timeSeconds = timeMillis / 1000

        // The millisecond remainder divided by 10, giving 0 to 99.
        var hundredthsValue = timeMillis - 1000 * timeSeconds
        hundredthsValue /= 10

        val timeMinutes = timeSeconds / 60
        var secondsValue = timeSeconds - 60 * timeMinutes

        millisValue = ((timeMillis / 500) - timeMinutes * 2 * 60).toInt()

        var timeHours = timeMinutes / 60
        var minutesValue = timeMinutes - 60 * timeHours

        // Hour counts above 999 wrap back to 0.
        if (timeHours > 999) {
            timeHours = 0
        }
        if (timeHours == 0L && minutesValue == 0L) {
            val sign = when {
                secondsValue < 0 -> -1
                secondsValue == 0L -> 0
                else -> 1
            }
        }

        // Rounding up cascades: 59.2 s becomes seconds 0 with minutes incremented, and minute 60
        // carries into hours.
        if (!includeHundredths) {
            // Round up to the next whole second when hundredths are hidden
            if (hundredthsValue != 0L) {
                secondsValue++
                if (secondsValue == 60L) {
                    secondsValue = 0
                    if (++minutesValue == 60L) {
                        minutesValue = 0
                        timeHours++
                    }
                }
            }

            // Forces a redraw near whole-second boundaries, where the rounded display is about to
            // change.
            if (hundredthsValue < 10 || hundredthsValue > 90) {
                forceUpdate1 = true
            }
        }

        // Both branches give two-digit hours; under one hour the field is cleared, and timeString
        // then omits it.
        if (timeHours >= 10) {
            hours = String.format("%02d", timeHours)
        } else if (timeHours > 0) {
            hours = String.format("%02d", timeHours)
        } else {
            hours = null
        }
        minutes = String.format(Locale.getDefault(), "%02d", minutesValue)
        seconds = String.format(Locale.getDefault(), "%02d", secondsValue)
        if (includeHundredths) {
            hundredths = String.format(Locale.getDefault(), "%02d", hundredthsValue)
        } else {
            hundredths = null
        }
        // A shorter string resets the sizes so the next fit can regrow from the base sizes,
        // because fitting only ever shrinks.
        val newLength = getDigitsLength()
        if (previousLength != newLength) {
            if (previousLength > newLength) {
                resetTextSizes()
            }
            needsLayout = true
        }

        // The lap text gets a "+" prefix and is formatted with the format-set entry selected by
        // formatIndex.
        lapText = "+" + TimeFormatterUtils.formatMillis(lapTime, formatSet[formatIndex])

        // The accessible description is rebuilt only on forced updates and is never marked
        // negative.
        if (forceUpdate1) {
            contentDescription = buildDurationText(
                    timeHours.toInt(),
                    minutesValue.toInt(),
                    secondsValue.toInt(),
                    false,
                    resources)
            invalidate()
        }
    }

    // Animates the sub-second value back down to zero
    fun startRollBack() {
        // Captures the current half-second count; the animator then scales it from full down to
        // zero.
        animatedMillis = millisValue
        val divisor = animatedMillis
        val rollback = ValueAnimator.ofFloat(1f, 0f)
        rollback.duration = getRollBackAnimDuration().toLong()
        rollback.interpolator = androidx.interpolator.view.animation.FastOutSlowInInterpolator()
        rollback.addUpdateListener {
            // The animated fraction runs from 1 to 0, so a divisor of 60 at fraction 0.5 gives 30;
            // postInvalidate lets the update come from any thread.
            animatedMillis = (divisor * (it.animatedValue) as Float).toInt()
            postInvalidate()
        }
        rollback.addListener(RollBackEndListener())

        rollback.start()
    }

    class RollBackEndListener : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
        }
    }

    @Suppress("MagicNumber")
    public override fun onDraw(canvas: Canvas) {
        val width = getWidth()
        if (needsLayout && width != 0) {
            fitToView()
            needsLayout = false
        }
        val timeStr = timeString
        var bottomWidth = 0f
        var topHeightOffset = 0f
        textPaint.color = textColor
        textPaint.isFakeBoldText = true

        when (timeStr.length) {
            2 -> textPaint.textSize = bigTextSize
            5 -> textPaint.textSize = defaultTextSize
            8 -> textPaint.textSize = smallTextSize
            else -> Unit
        }

        val textWidth = textPaint.measureText(timeStr)
        var bottomText = hundredths

        // Hundredths are measured at the tiny size. topHeightOffset is their line height, and with
        // gravity 1 the width is taken from ".99" plus 2 dp so it stays the same as the digits
        // change.
        if (bottomText != null) {
            textPaint.textSize = tinyTextSize
            textPaint.color = labelColor
            if (millisGravity == 1) {
                bottomText = ".$bottomText"
            }
            topHeightOffset = textPaint.fontMetrics.let { it.descent - it.ascent }
            bottomWidth = if (millisGravity == 1) textPaint.measureText(".99") + DensityUtils.dpToPx(getContext(), 2f) else textPaint.measureText(bottomText)
        }
        mCenterA = mCenterX

        // Restores the main colour and size, because baselineY and the time drawText both rely on
        // them.
        textPaint.color = textColor
        when (timeStr.length) {
            2 -> textPaint.textSize = bigTextSize
            5 -> textPaint.textSize = defaultTextSize
            8 -> textPaint.textSize = smallTextSize
            else -> Unit
        }

        var centerY: Float
        if (isTimeCentered) {
            centerY = baselineY(textPaint)
        } else {
            // Raises the time by half the hundredths line height so the two lines together sit
            // around the vertical centre.
            centerY = baselineY(textPaint) - topHeightOffset / 2
        }

        if (bottomText != null) {
            if (millisGravity == 0) {
                // Hundredths drawn centered below the time
                canvas.drawText(timeStr, mCenterA.toFloat() - textWidth / 2, centerY, textPaint)
                textPaint.textSize = tinyTextSize
                textPaint.color = labelColor
                canvas.drawText(bottomText, (mCenterA - bottomWidth / 2), centerY + topHeightOffset, textPaint)
            } else {
                if (millisGravity == 1) {
                    // Hundredths drawn to the right of the time on the same baseline
                    val startX = (mCenterA.toFloat() - bottomWidth / 2) - textWidth / 2
                    canvas.drawText(timeStr, startX, centerY, textPaint)
                    textPaint.textSize = tinyTextSize
                    textPaint.color = labelColor
                    canvas.drawText(bottomText, startX + textWidth + DensityUtils.dpToPx(getContext(), 2f), centerY, textPaint)
                }
            }
        } else {
            canvas.drawText(timeStr, mCenterA.toFloat() - textWidth / 2, centerY, textPaint)
        }
    }

    /**
     * The centre is half of the default size allowed by the measure specs.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measuredWidth = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        measuredHeight = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        View.MeasureSpec.getSize(widthMeasureSpec)
        mCenterX = measuredWidth / 2
        mCenterY = measuredHeight / 2
    }

    /**
     * A new size triggers a refit from the base text sizes on the next draw.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        needsLayout = true
        this.resetTextSizes()
    }

    companion object {
        /**
         * Builds the description from plural resources per unit. Under one hour it gives minutes
         * then seconds, even for 0 minutes; otherwise hours, minutes and seconds joined by spaces,
         * so 1, 2, 3 gives all three parts.
         */
        private fun buildDurationText(hours: Int, minutes: Int, seconds: Int, negative: Boolean, resources: Resources): String {
            val formatted = StringBuilder()
            if (negative) formatted.append("-")

            if (negative && hours == 0 && minutes == 0) {
                formatted.append((java.lang.String.format(resources.getQuantityText(R.plurals.Nseconds_description,
                        seconds).toString(), seconds) as String))

            } else if (hours == 0) {

                formatted.append((java.lang.String.format(resources.getQuantityText(R.plurals.Nminutes_description,
                        minutes).toString(), minutes) as String))
                formatted.append(" ")
                formatted.append((java.lang.String.format(resources.getQuantityText(R.plurals.Nseconds_description,
                        seconds).toString(), seconds) as String))
            } else {
                formatted.append(java.lang.String.format(resources.getQuantityText(R.plurals.Nhours_description, hours).toString(), hours))
                formatted.append(" ")

                formatted.append(java.lang.String.format(resources.getQuantityText(R.plurals.Nminutes_description, minutes).toString(), minutes))
                formatted.append(" ")

                formatted.append(java.lang.String.format(resources.getQuantityText(R.plurals.Nseconds_description, seconds).toString(), seconds))
            }

            return formatted.toString()
        }
    }
}
