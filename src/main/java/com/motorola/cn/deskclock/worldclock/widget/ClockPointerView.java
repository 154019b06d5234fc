/*
 * Draws the hour, minute and optional second hands of an analog clock for a chosen time zone, and
 * redraws itself on a timer. onMeasure fixes a square side and derives the center and the hand
 * lengths. Each drawPointers call reads the current time, converts it to angles and draws each
 * hand as a rounded bar rotated about the center. onDraw then schedules the next frame after
 * updateInterval milliseconds. setColors and setTimeZoneId change what the next frame shows.
 */
package com.motorola.cn.deskclock.worldclock.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.motorola.cn.deskclock.R;

import util.ClockUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class ClockPointerView extends View {
    private int size = 0;
    private int height = 0;
    /**
     * Starts as 300, the size argument given to ClockUtils.measureSize. onMeasure then overwrites
     * it with half the side, and drawPointers uses it as the center's y when building hand
     * rectangles.
     */
    private int defaultSize = 300;
    private int hourColor;
    /**
     * The pixel lengths and tails of the hands are all set in onMeasure as fractions of the side.
     */
    float hourLength;
    float hourTail;
    private int minuteColor;
    float minuteLength;
    float minuteTail;
    private int secondColor;
    float secondLength;
    float secondTail;
    private int centerX = 0;
    private int centerY = 0;
    private Paint pointerPaint = null;
    /**
     * Degrees clockwise from 12 o'clock; each draw recomputes them.
     */
    private float hourAngle = 0.0f;
    private float minuteAngle = 0.0f;
    private float secondAngle = 0.0f;
    private boolean isSecondVisible;
    /**
     * Milliseconds between redraws; zero or less stops the self-scheduling in onDraw.
     */
    private int updateInterval = 1000;
    private int maxRadius = 0;
    /**
     * Empty selects the device's default zone in drawPointers.
     */
    private String timeZoneId = "";

    public ClockPointerView(Context context) {
        this(context, null);
    }

    public ClockPointerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClockPointerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Without attributes the three colors stay 0 (transparent), isSecondVisible stays false
        // and there is no size cap.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClockPointerView);
            this.updateInterval = ta.getInteger(R.styleable.ClockPointerView_update_interval, 1000);
            this.hourColor = ta.getColor(R.styleable.ClockPointerView_hour_pointer_color, getResources().getColor(R.color.a1_300_a1_400));
            this.minuteColor = ta.getColor(R.styleable.ClockPointerView_minute_pointer_color, getResources().getColor(R.color.n1_900_n1_0));
            this.secondColor = ta.getColor(R.styleable.ClockPointerView_second_pointer_color, getResources().getColor(R.color.a2_400));
            this.isSecondVisible = ta.getBoolean(R.styleable.ClockPointerView_is_second_pointer_visible, true);
            if (ta.hasValue(R.styleable.ClockPointerView_max_pointer_radius)) {
                this.maxRadius = ta.getDimensionPixelSize(R.styleable.ClockPointerView_max_pointer_radius, R.dimen.dp_0);
            }
            ta.recycle();
        }
        this.pointerPaint = new Paint();
        this.pointerPaint.setTextSize(35.0f);
        this.pointerPaint.setTypeface(Typeface.DEFAULT_BOLD);
        this.pointerPaint.setAntiAlias(true);
        this.pointerPaint.setStrokeWidth(4.0f);
        // These angles only seed the fields; drawPointers replaces them from the clock before
        // anything is drawn.
        float[] defaultTimes = ClockUtils.getHandAngles();
        this.hourAngle = defaultTimes[0];
        this.minuteAngle = defaultTimes[1];
        this.secondAngle = defaultTimes[2];
    }

    /**
     * Stored only; the paint color is set per hand during the next draw.
     */
    public void setColors(int hourColor, int minuteColor, int secondColor) {
        this.hourColor = hourColor;
        this.minuteColor = minuteColor;
        this.secondColor = secondColor;
        invalidate();
    }

    /**
     * An id that TimeZone.getTimeZone does not recognise resolves to GMT.
     */
    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
        invalidate();
    }

    private void drawPointers(Canvas canvas) {
        int side = this.size;
        // Hand widths scale with the side: for 280 the widths are 30, 10 and 2 pixels.
        float hourWidth = side * 0.10714286f;
        float minuteWidth = 0.035714287f * side;
        float secondWidth = side * 0.007142857f;
        // A new Calendar is built on each draw, so a zone change takes effect on the next frame.
        Calendar calendar = Calendar.getInstance(TextUtils.isEmpty(this.timeZoneId) ? TimeZone.getDefault() : TimeZone.getTimeZone(this.timeZoneId));
        // Calendar.HOUR is the 12-hour field (0–11).
        int hour = calendar.get(Calendar.HOUR);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        // Example for 3:30:15: hour (3 + 0.5) × 30 = 105°, minute (30 + 0.25) × 6 = 181.5°, second
        // 15 × 6 = 90°.
        this.hourAngle = ((hour + (minute / 60.0f)) * 360.0f) / 12.0f;
        this.minuteAngle = ((minute + (second / 60.0f)) * 360.0f) / 60.0f;
        this.secondAngle = (second * 360.0f) / 60.0f;
        canvas.save();
        canvas.rotate(this.hourAngle, this.centerX, this.centerY);
        // Each hand is built pointing up from the center and then rotated. For side 280 the hour
        // bar spans y 58 to 160, so it reaches 82 above the center and has a 20-pixel tail.
        RectF hourHand = new RectF((this.centerX - (hourWidth / 2.0f)), (this.defaultSize - (this.hourLength - this.hourTail)), (this.centerX + (hourWidth / 2.0f)), (this.defaultSize + this.hourTail));
        this.pointerPaint.setColor(this.hourColor);
        this.pointerPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(hourHand, hourWidth / 2.0f, hourWidth / 2.0f, this.pointerPaint);
        canvas.restore();
        canvas.save();
        canvas.rotate(this.minuteAngle, this.centerX, this.centerY);
        // With a tail of 0 the minute bar starts at the center; for side 280 it spans y 32 to 140.
        RectF minuteHand = new RectF((this.centerX - (minuteWidth / 2.0f)), (this.defaultSize - this.minuteLength), (this.centerX + (minuteWidth / 2.0f)), (this.defaultSize + this.minuteTail));
        this.pointerPaint.setColor(this.minuteColor);
        this.pointerPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(minuteHand, minuteWidth / 2.0f, minuteWidth / 2.0f, this.pointerPaint);
        canvas.restore();
        if (this.isSecondVisible) {
            canvas.save();
            canvas.rotate(this.secondAngle, this.centerX, this.centerY);
            // For side 280 the second bar spans y 7 to 175: 133 pixels above the center and a
            // 35-pixel tail.
            RectF secondHand = new RectF((this.centerX - (secondWidth / 2.0f)), (this.defaultSize - (this.secondLength - this.secondTail)), (this.centerX + (secondWidth / 2.0f)), (this.defaultSize + this.secondTail));
            this.pointerPaint.setColor(this.secondColor);
            // Clears any shadow layer so the thin second hand is drawn without one.
            this.pointerPaint.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
            canvas.drawRoundRect(secondHand, secondWidth / 2.0f, secondWidth / 2.0f, this.pointerPaint);
            canvas.restore();
        }
        canvas.save();
        this.pointerPaint.setStyle(Paint.Style.FILL);
        // The hub has three times the second-hand width as its radius (6 pixels at side 280). It
        // takes the last color set: the second color if that hand is shown, otherwise the minute
        // color.
        canvas.drawCircle(this.centerX, this.centerY, secondWidth * 3.0f, this.pointerPaint);
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPointers(canvas);
        // Schedule the next redraw so the hands keep moving
        int interval = this.updateInterval;
        // With the default 1000 ms the hands advance about once a second; an interval of zero or
        // less leaves redraws to outside invalidate calls.
        if (interval > 0) {
            postInvalidateDelayed(interval);
        }
    }

    @Override // android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Before the first measure defaultSize is 300; later calls receive the half side stored
        // below.
        int measuredWidth = ClockUtils.measureSize(widthMeasureSpec, this.defaultSize);
        this.size = measuredWidth;
        this.height = ClockUtils.measureSize(heightMeasureSpec, this.defaultSize);
        int min = Math.min(measuredWidth, this.height);
        this.size = min;
        int limit = this.maxRadius;
        if (limit > 0) {
            this.size = Math.min(min, limit);
        }
        int side = this.size;
        this.height = side;
        int center = side / 2;
        this.defaultSize = center;
        // For side 280: the hour hand is 102 long with a 20 tail, the minute hand 108 with no
        // tail, and the second hand 168 with a 35 tail.
        this.hourLength = side * 0.3642857f;
        this.hourTail = side * 0.071428575f;
        this.minuteLength = side * 0.3857143f;
        this.minuteTail = side * 0.0f;
        this.secondLength = side * 0.6f;
        this.secondTail = side * 0.125f;
        // The center is at half the side on both axes, matching the square set by
        // setMeasuredDimension.
        this.centerX = center;
        this.centerY = center;
        setMeasuredDimension(side, side);
    }
}
