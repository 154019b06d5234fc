/*
 * Draws an analog clock's hour, minute and second needles as bitmaps rotated around the view
 * center, showing the current time in a time zone that callers can change. Needle bitmaps and
 * paints are prepared at construction, either from layout attributes or from resource defaults.
 * updateAngles turns the current time into three angles and invalidates the view, and onDraw then
 * rotates the canvas once per needle. While the view is attached, a per-second runnable, a time
 * broadcast receiver and a system settings observer all call updateAngles through refresh.
 * Detaching unregisters the receiver and observer and stops the ticking.
 */
package com.motorola.cn.deskclock.worldclock.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.os.SystemClock
import android.provider.Settings
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.motorola.cn.deskclock.R
import logging.Logger
import java.util.Calendar
import java.util.TimeZone

class ClockNeedleView : View {
    private var outerRadius: Float = 117F
    private var localTextSize: Float = 13F
    private var localPointRadius: Float = 3.5F
    private var localPointMarginLine: Float = 3.0F
    private var localTextMarginPoint = 4F
    private var localTextColor = Color.parseColor("#e74a1a")
    private var localText: String? = "Local"
    private var secondNeedleRes = R.drawable.needle_second
    private var secondNeedleBitmap: Bitmap? = null
    private var hourNeedleRes = R.drawable.needle_hour
    private var hourNeedleBitmap: Bitmap? = null
    private var minuteNeedleRes = R.drawable.needle_minute
    private var minuteNeedleBitmap: Bitmap? = null

    private var viewWidth = 0
    private var viewHeight = 0

    private var centerX = 0
    private var centerY = 0

    private var bitmapPaint: Paint? = null
    private var textPaint: Paint? = null

    private var hour = 0
    private var minute = 0
    private var second = 0
    private var hourAngle = 0F
    private var minuteAngle = 0F
    private var secondAngle = 0F
    private val calendar: Calendar = Calendar.getInstance()
    private var timeZone = TimeZone.getDefault()

    private var initRotateDuration: Int = 0
    private var initRotateInterval: Int = 0

    /**
     * Self-rescheduling tick that refreshes the needles once a second while ticking is on.
     */
    private val tickRunnable: Runnable = object : Runnable {
        override fun run() {
            refresh(this@ClockNeedleView)
            // Schedule the next tick at the start of the next second
            val now = SystemClock.uptimeMillis();
            // Rounds up to the next whole second of uptime. For example, now 12345 gives 12345 +
            // 655 = 13000, while an exact 13000 gives 14000, so the next tick always lies in the
            // future.
            val next = now + (1000 - now % 1000);
            // handler is the view's attachment handler, which exists only while the view is
            // attached; stopTicking removes this callback on detach.
            handler.postAtTime(this, next);
        }
    }

    /**
     * Handler() binds the observer to the looper of the thread that constructs the view. Any
     * change under Settings.System, descendants included, triggers a refresh.
     */
    private val settingsObserver: ContentObserver = object : ContentObserver(Handler()) {
        override fun onChange(selfChange: Boolean) {
            refresh(this@ClockNeedleView)
        }
    }

    /**
     * Refreshes only on explicit clock or time zone changes; a broadcast without an action is
     * logged and ignored.
     */
    private val timeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            Logger.debug("ClockNeedleView", "onReceive :: action = $action")
            if (TextUtils.isEmpty(action)) {
                Logger.warn("ClockNeedleView", "onReceive :: action is empty")
                return
            }
            when (action) {
                Intent.ACTION_TIME_CHANGED -> {
                    refresh(this@ClockNeedleView)
                }
                Intent.ACTION_TIMEZONE_CHANGED -> {
                    refresh(this@ClockNeedleView)
                }
                // TIME_TICK and unknown actions change nothing here, since the per-second runnable
                // keeps the angles current while ticking.
                Intent.ACTION_TIME_TICK -> {
                }
                else -> {
                }
            }
        }
    }

    constructor(context: Context) : super(context) {
        readAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(context, attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        readAttributes(context, attrs)
    }

    companion object {
        /**
         * Shared entry point for the runnable, observer and receiver; recomputing the angles also
         * invalidates the view.
         */
        fun refresh(view: ClockNeedleView) {
            view.updateAngles()
        }
    }

    /**
     * Draws hour, then minute, then second, so the second needle ends up on top. Each
     * save/rotate/restore pair rotates one bitmap about the view center, and each bitmap is placed
     * with its own center there. For example, a 20x200 needle in a 300x300 view is drawn at (140,
     * 50). All three bitmaps must be non-null by now.
     */
    private fun drawNeedles(canvas: Canvas) {
        canvas.save()
        canvas.rotate(hourAngle, centerX.toFloat(), centerY.toFloat())
        canvas.drawBitmap(
            hourNeedleBitmap!!,
            (centerX - (hourNeedleBitmap!!.width / 2)).toFloat(),
            (centerY - (hourNeedleBitmap!!.height / 2)).toFloat(),
            bitmapPaint
        )
        canvas.restore()

        canvas.save()
        canvas.rotate(minuteAngle, centerX.toFloat(), centerY.toFloat())
        canvas.drawBitmap(
            minuteNeedleBitmap!!,
            (centerX - (minuteNeedleBitmap!!.width / 2)).toFloat(),
            (centerY - (minuteNeedleBitmap!!.height / 2)).toFloat(),
            bitmapPaint
        )
        canvas.restore()

        canvas.save()
        canvas.rotate(secondAngle, centerX.toFloat(), centerY.toFloat())
        canvas.drawBitmap(
            secondNeedleBitmap!!,
            (centerX - (secondNeedleBitmap!!.width / 2)).toFloat(),
            (centerY - (secondNeedleBitmap!!.height / 2)).toFloat(),
            bitmapPaint
        )
        canvas.restore()
    }

    /**
     * Both paths decode all three needle bitmaps and build the paints, so drawing can rely on them
     * after any constructor.
     */
    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        // With null attrs the default needle bitmaps and paints are created here.
        if (attrs == null) {
            secondNeedleBitmap = BitmapFactory.decodeResource(resources, secondNeedleRes)
            hourNeedleBitmap = BitmapFactory.decodeResource(resources, hourNeedleRes)
            minuteNeedleBitmap = BitmapFactory.decodeResource(resources, minuteNeedleRes)
            initPaints()
            return
        }
        // Each lookup falls back to the current field value, so unset attributes keep the defaults
        // declared above.
        val typedArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.ClockNeedleView, 0, 0
        )
        try {
            outerRadius = typedArray.getDimension(
                R.styleable.ClockNeedleView_outer_radius, outerRadius
            )

            localTextSize = typedArray.getDimension(
                R.styleable.ClockNeedleView_local_text_size, localTextSize
            )

            localPointRadius = typedArray.getDimension(
                R.styleable.ClockNeedleView_local_point_radius, localPointRadius
            )

            localPointMarginLine = typedArray.getDimension(
                R.styleable.ClockNeedleView_local_point_margin_line, localPointMarginLine
            )

            localTextMarginPoint = typedArray.getDimension(
                R.styleable.ClockNeedleView_local_text_margin_point, localTextMarginPoint
            )

            localTextColor = typedArray.getColor(
                R.styleable.ClockNeedleView_local_text_color, localTextColor
            )
            // Unlike the other lookups, this has no fallback: an absent attribute yields null.
            localText = typedArray.getString(R.styleable.ClockNeedleView_local_text)

            secondNeedleRes = typedArray.getResourceId(
                R.styleable.ClockNeedleView_second_needle,
                secondNeedleRes
            )
            secondNeedleBitmap = BitmapFactory.decodeResource(resources, secondNeedleRes)

            hourNeedleRes =
                typedArray.getResourceId(R.styleable.ClockNeedleView_hour_needle, hourNeedleRes)
            hourNeedleBitmap = BitmapFactory.decodeResource(resources, hourNeedleRes)

            minuteNeedleRes =
                typedArray.getResourceId(R.styleable.ClockNeedleView_minute_needle, minuteNeedleRes)
            minuteNeedleBitmap = BitmapFactory.decodeResource(resources, minuteNeedleRes)

            initRotateDuration =
                typedArray.getInt(
                    R.styleable.ClockNeedleView_init_rotate_duration,
                    initRotateDuration
                )
            initRotateInterval =
                typedArray.getInt(
                    R.styleable.ClockNeedleView_init_rotate_interval,
                    initRotateInterval
                )
        } finally {
            // Recycling in finally releases the TypedArray even if a lookup throws.
            typedArray.recycle()
        }
        // Paints are built after the attributes are read, so textPaint picks up any overridden
        // color and size.
        initPaints()
    }

    private fun initPaints() {
        bitmapPaint = Paint()
        bitmapPaint!!.isAntiAlias = true
        bitmapPaint!!.isDither = true
        bitmapPaint!!.isFilterBitmap = true
        textPaint = Paint()
        textPaint!!.isAntiAlias = true
        textPaint!!.color = localTextColor
        textPaint!!.textSize = localTextSize
    }

    /**
     * Reads the wall-clock time in the chosen zone and derives continuous angles, in degrees
     * clockwise from twelve o'clock.
     */
    private fun updateAngles() {
        calendar.timeInMillis = System.currentTimeMillis()
        calendar.timeZone = timeZone
        // Calendar.HOUR runs 0..11, so noon and midnight both give 0.
        hour = calendar.get(Calendar.HOUR)
        minute = calendar.get(Calendar.MINUTE)
        second = calendar.get(Calendar.SECOND)
        // The hour hand advances with the minutes: at 3:30, (180 + 30) / 12 / 60 * 360 = 105
        // degrees.
        hourAngle = (hour * 60 + minute) / 12F / 60 * 360F

        // At 30 minutes 30 seconds this gives 30.5 / 60 * 360 = 183 degrees.
        minuteAngle = (minute + second / 60F) / 60F * 360F

        // The second hand jumps in whole seconds, e.g. 15 s gives 90 degrees.
        secondAngle = second / 60F * 360F
        invalidate()

    }

    private fun registerSettingsObserver() {
        val cr = context.contentResolver
        cr.registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver)
    }

    private fun registerTimeReceiver() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_TIME_TICK)
        filter.addAction(Intent.ACTION_TIME_CHANGED)
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED)
        // Passing the view's handler delivers broadcasts on that handler's thread; this runs from
        // onAttachedToWindow, where the handler exists.
        context.registerReceiver(timeReceiver, filter, null, handler)
    }

    private fun unregisterSettingsObserver() {
        val cr = context.contentResolver
        cr.unregisterContentObserver(settingsObserver)
    }

    private fun unregisterTimeReceiver() {
        context.unregisterReceiver(timeReceiver)
    }

    /**
     * The ticking flag stops a second copy of the runnable from being queued. post runs the first
     * tick soon after the call, and the runnable reschedules itself from then on.
     */
    fun startTicking() {
        if (tickRunnable != null && !ticking) {
            ticking = true
            post(tickRunnable)
        }
    }

    fun stopTicking() {
        if (tickRunnable != null && ticking) {
            removeCallbacks(tickRunnable)
            ticking = false
        }
    }

    private var ticking = false
    private var attached = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The attached flag prevents a second registration of the receiver and observer, while
        // ticking is started on every attach.
        if (!attached) {
            attached = true
            registerTimeReceiver()
            registerSettingsObserver()
        }
        startTicking()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unregisters only what onAttachedToWindow registered, and stops ticking so no tick
        // outlives the window.
        if (attached) {
            unregisterTimeReceiver()
            unregisterSettingsObserver()
            stopTicking()
            attached = false
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawNeedles(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The center is half the measured size, e.g. 300x240 gives (150, 120). Integer division
        // drops the half pixel for odd sizes.
        viewWidth = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        viewHeight = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        centerX = viewWidth / 2
        centerY = viewHeight / 2
    }

    /**
     * Recomputes and redraws at once rather than waiting for the next tick.
     */
    fun setTimeZone(timeZone: TimeZone) {
        this.timeZone = timeZone
        updateAngles()
    }
}
