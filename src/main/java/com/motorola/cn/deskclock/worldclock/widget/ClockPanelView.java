/*
 * Draws a round clock face: a filled disc, a radial shadow ring at its rim, the numerals 3, 6, 9
 * and 12, and the default time zone's name below the center. Styled attributes give the colors,
 * visibility flags and a starting radius. onMeasure then forces a square, optionally capped by
 * max_panel_radius, and derives the radius, text sizes and offsets from its side. drawFace reads
 * those values on every draw. setColors and updateTimeZone change state later and request a
 * redraw; no hands are drawn here.
 */
package com.motorola.cn.deskclock.worldclock.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.motorola.cn.deskclock.R;

import logging.Logger;

import util.ClockUtils;

import java.util.TimeZone;

public class ClockPanelView extends View {
    private static final String TAG = "ClockPanelView";
    /**
     * Reused on each draw to measure the label instead of allocating a new Rect.
     */
    private Rect labelBounds = null;
    private Paint labelPaint;
    private int labelColor;
    /**
     * Gap between the center and the label, set in onMeasure to 10% of the side.
     */
    private float labelOffset;
    private Paint numberPaint;
    private int numberColor;
    /**
     * Inset of the numerals from the panel edge, set in onMeasure.
     */
    private float numberOffset;
    private Paint panelPaint;
    private int panelColor;
    /**
     * Cached display name, refreshed only in initAttributes and updateTimeZone.
     */
    private String timeZoneName;
    private int size = 0;
    private int height = 0;
    private int radius = 0;
    /**
     * Zero means no cap. It is compared against the side length in onMeasure, not against the
     * radius.
     */
    private int maxRadius = 0;
    private Paint shadowPaint = null;
    /**
     * With the default 0 (fully transparent) the shadow ring is invisible.
     */
    private int shadowColor = 0;
    private boolean isLabelVisible = true;
    private boolean isNumberVisible = true;
    private boolean isClockVisible = true;

    public ClockPanelView(Context context) {
        this(context, null);
    }

    public ClockPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClockPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClockPanelView);
        this.numberColor = ta.getColor(R.styleable.ClockPanelView_number_color, getResources().getColor(R.color.clock_panel_number_color));
        this.panelColor = ta.getColor(R.styleable.ClockPanelView_panel_background_color, getResources().getColor(R.color.clock_panel_background_color));
        this.labelColor = ta.getColor(R.styleable.ClockPanelView_label_color, getResources().getColor(R.color.n1_500));
        this.isLabelVisible = ta.getBoolean(R.styleable.ClockPanelView_is_label_visible, true);
        this.isNumberVisible = ta.getBoolean(R.styleable.ClockPanelView_is_number_visible, true);
        this.shadowColor = ta.getColor(R.styleable.ClockPanelView_shadow_color, 0);
        // Before the first measure this radius is used only for the initial shader and as the size
        // argument to ClockUtils.measureSize.
        this.radius = ta.getDimensionPixelSize(R.styleable.ClockPanelView_panel_radius, getResources().getDimensionPixelSize(R.dimen.dp_0));
        if (ta.hasValue(R.styleable.ClockPanelView_max_panel_radius)) {
            this.maxRadius = ta.getDimensionPixelSize(R.styleable.ClockPanelView_max_panel_radius, R.dimen.dp_0);
        }
        ta.recycle();
        this.numberPaint = new Paint();
        // Weight 500, non-italic, on the default family.
        Typeface create = Typeface.create(Typeface.DEFAULT, 500, false);
        this.numberPaint.setTypeface(create);
        this.numberPaint.setAntiAlias(true);
        this.numberPaint.setColor(this.numberColor);
        this.labelBounds = new Rect();
        Paint paint = new Paint();
        this.panelPaint = paint;
        paint.setStyle(Paint.Style.FILL);
        this.panelPaint.setColor(this.panelColor);
        this.labelPaint = new Paint();
        this.labelPaint.setAntiAlias(true);
        this.labelPaint.setColor(this.labelColor);
        this.shadowPaint = new Paint();
        this.shadowPaint.setAntiAlias(true);
        // Shadow ring fading in over the outer edge of the panel
        if (this.radius > 0) {
            RadialGradient radialGradient = new RadialGradient(this.radius, this.radius, this.radius, new int[]{0, this.shadowColor}, new float[]{0.96428573f, 1.0f}, Shader.TileMode.CLAMP);
            // The shader starts from the attribute radius and is rebuilt when onMeasure recomputes
            // radius.
            this.shadowPaint.setShader(radialGradient);
        }
        // Captured once here, so a later zone change shows only after updateTimeZone is called.
        this.timeZoneName = getCurTimezoneName();
    }

    private String getCurTimezoneName() {
        // The long standard-time name in the default locale, so it does not switch to the
        // daylight-saving form.
        return TimeZone.getDefault().getDisplayName();
    }

    /**
     * Updates the paints directly so the next draw uses the new colors; the shadow color is left
     * as it is.
     */
    public void setColors(int panelColor, int numberColor, int labelColor) {
        this.panelColor = panelColor;
        this.panelPaint.setColor(panelColor);
        this.numberColor = numberColor;
        this.numberPaint.setColor(numberColor);
        this.labelColor = labelColor;
        this.labelPaint.setColor(labelColor);
        invalidate();
    }

    private void drawFace(Canvas canvas) {
        float centerX = this.size / 2.0f;
        float centerY = this.height / 2.0f;
        canvas.drawCircle(this.size / 2.0f, this.height / 2.0f, this.radius, this.panelPaint);
        // Drawn after the panel so the shadow ring overlays the disc's rim.
        canvas.drawCircle(this.size / 2.0f, this.height / 2.0f, this.radius, this.shadowPaint);
        if (this.isNumberVisible) {
            // Subtracting half of (ascent + descent) from centerY puts the glyph's vertical middle
            // on the center line; x right-aligns "3" at numberOffset from the edge.
            canvas.drawText("3", (this.size - this.numberPaint.measureText("3")) - this.numberOffset, centerY - ((this.numberPaint.getFontMetrics().ascent + this.numberPaint.getFontMetrics().descent) / 2.0f), this.numberPaint);
            // The baseline sits numberOffset above the bottom edge, and x centers the text
            // horizontally.
            canvas.drawText("6", centerX - (this.numberPaint.measureText("6") / 2.0f), (float) this.height - this.numberOffset, this.numberPaint);
            canvas.drawText("9", this.numberOffset, centerY - ((this.numberPaint.getFontMetrics().ascent + this.numberPaint.getFontMetrics().descent) / 2.0f), this.numberPaint);
            // A baseline at -(ascent + descent) lowers the glyph's top to roughly the top edge,
            // and numberOffset then insets it further.
            canvas.drawText("12", centerX - (this.numberPaint.measureText("12") / 2.0f), (-(this.numberPaint.getFontMetrics().ascent + this.numberPaint.getFontMetrics().descent)) + this.numberOffset, this.numberPaint);
        }
        if (this.isLabelVisible) {
            Paint paint = this.labelPaint;
            String str = this.timeZoneName;
            // Measured on each draw because updateTimeZone can replace the text.
            paint.getTextBounds(str, 0, str.length(), this.labelBounds);
            // The label is horizontally centered; its baseline is one text height plus labelOffset
            // below the center.
            canvas.drawText(this.timeZoneName, centerX - (this.labelBounds.width() / 2), centerY + this.labelBounds.height() + this.labelOffset, this.labelPaint);
        }
    }

    public void updateTimeZone() {
        // While the label is hidden the cached name is not refreshed, so it may be out of date if
        // the label is shown again.
        if (!this.isLabelVisible) {
            return;
        }
        this.timeZoneName = getCurTimezoneName();
        Logger.log(TAG, "updateTimeZone called");
        invalidate();
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawFace(canvas);
    }

    @Override // android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each spec is turned into a size, with the current radius as ClockUtils.measureSize's
        // second argument.
        int measuredWidth = ClockUtils.measureSize(widthMeasureSpec, this.radius);
        this.size = measuredWidth;
        this.height = ClockUtils.measureSize(heightMeasureSpec, this.radius);
        // Keep the panel square, capped at the maximum radius when one is set
        int min = Math.min(measuredWidth, this.height);
        this.size = min;
        int limit = this.maxRadius;
        if (limit > 0) {
            // Example: 400 wide and 300 high with maxRadius 280 gives min 300, then a side of 280.
            this.size = Math.min(min, limit);
        }
        int side = this.size;
        this.height = side;
        // From here on, radius is half the final side; for a side of 280 it is 140.
        this.radius = side / 2;
        if (this.radius > 0) {
            // The shader is rebuilt centered on the new square. Its stops keep it transparent
            // until 0.964 of the radius, so at radius 140 the shadow fades in between 135 and 140
            // pixels.
            this.shadowPaint.setShader(new RadialGradient(side / 2.0f, side / 2.0f, this.radius, new int[]{0, this.shadowColor}, new float[]{0.96428573f, 1.0f}, Shader.TileMode.CLAMP));
        }
        float sideLength = side;
        // Every size scales with the side. For 280: label text 16, numerals 25, labelOffset 28 and
        // numberOffset 15.
        this.labelPaint.setTextSize(0.057142857f * sideLength);
        this.numberPaint.setTextSize(sideLength * 0.08928572f);
        this.labelOffset = this.size * 0.1f;
        this.numberOffset = sideLength * 0.05357143f;
        setMeasuredDimension(this.size, this.height);
    }
}
