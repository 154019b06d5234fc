/*
 * Draws one bar with rounded ends, in the color from the timeline_color attribute. isTodayView
 * switches between the today and non-today height and color. setWidth lets a parent shorten the
 * drawn length without a new layout. Both change only what is drawn, not the view's bounds.
 */
package com.motorola.plugin.myscreen.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.motorola.cn.deskclock.R;

public class TimeAxisView extends View {

    private final String TAG = "TimeAxisView";
    private Paint mAxisPaint;
    private int mAxisColor = 0;
    private int mWidth = 0;
    private int mHeight = 0;

    public TimeAxisView(Context context) {
        this(context, null);
    }

    public TimeAxisView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeAxisView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimeAxisView);
        mAxisColor = typedArray.getColor(R.styleable.TimeAxisView_timeline_color,
                ContextCompat.getColor(context, R.color.card_world_clock_time_line_unselected_color));
        typedArray.recycle();
        initPaint();
    }


    private void initPaint() {
        mAxisPaint = new Paint();
        mAxisPaint.setAntiAlias(true);
        mAxisPaint.setDither(true);
        mAxisPaint.setColor(mAxisColor);

    }

    /**
     * This replaces the color from the attribute; the height set here changes only the drawn bar,
     * which starts at the top.
     */
    public void isTodayView(boolean isToday) {
        if (isToday) {
            mHeight = getResources().getDimensionPixelSize(R.dimen.card_clock_today_each_height);
            mAxisPaint.setColor(ContextCompat.getColor(getContext(), R.color.card_world_clock_time_line_selected_color));
        } else {
            mHeight = getResources().getDimensionPixelSize(R.dimen.card_clock_no_today_each_height);
            mAxisPaint.setColor(ContextCompat.getColor(getContext(), R.color.card_world_clock_time_line_unselected_color));
        }
        invalidate();
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        // Used only when no size has been stored yet, as for a draw that comes before
        // onSizeChanged.
        if (mWidth == 0) {
            int width = getMeasuredWidth() == 0 ? getWidth() : getMeasuredWidth();
            mWidth = width;
        }
        if (mHeight == 0) {
            int height = getMeasuredHeight() == 0 ? getHeight() : getMeasuredHeight();
            mHeight = height;
        }
        // A radius of half the height rounds both ends, e.g. a height of 12 gives a radius of 6.
        canvas.drawRoundRect(0, 0, mWidth, mHeight, mHeight >> 1, mHeight >> 1, mAxisPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change discards any width set by setWidth and any height set by isTodayView.
        mWidth = w;
        mHeight = h;
    }

    public void setWidth(int width) {
        // Only redraws; the view's measured width and layout stay the same.
        this.mWidth = width;
        invalidate();
    }
}
