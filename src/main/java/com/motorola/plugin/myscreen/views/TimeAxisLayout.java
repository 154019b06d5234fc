/*
 * Lays three time-axis bars side by side, shifted by the offset between a chosen time zone and the
 * default one, and draws a dot over them. updateAxisTime works out where the middle bar starts,
 * posts new x positions and widths to the first three children and hides a neighbour that falls
 * outside the view. It then calls updateRound to place the dot, which onDraw paints at
 * mStartPosition. The first three children must be TimeAxisView instances.
 */
package com.motorola.plugin.myscreen.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.motorola.cn.deskclock.R;
import com.motorola.plugin.myscreen.utils.CardTimeUtils;

import java.util.TimeZone;

public class TimeAxisLayout extends LinearLayout {

    public static final String TAG = "TimeAxisLayout";

    private Paint mPaint = null;
    private int roundRadius = 0;
    private float mStartPosition = 0;
    private Path mPath;
    private int mWidth;

    public TimeAxisLayout(Context context) {
        this(context, null);
    }

    public TimeAxisLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeAxisLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        initSize(context);
    }

    private void initSize(Context context) {
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setColor(context.getColor(R.color.card_world_clock_time_point_color));
        mPath = new Path();
        roundRadius = getResources().getDimensionPixelSize(R.dimen.dp_4);
    }

    private void updateRound() {
        // Dot x is the middle child's left offset plus that child's width times the day-second
        // fraction; for example an offset of 200, a width of 600 and 43200 give 500.
        mStartPosition = (CardTimeUtils.getDaySecondByTimeZone(TimeZone.getDefault()) * getChildAt(getChildCount() >> 1).getMeasuredWidth() / 86400f) + getTodayLocation();
        invalidate();
    }

    public int getTodayLocation() {
        // Left offset that centers child getChildCount()/2, e.g. (1000 - 600) / 2 = 200; at least
        // one child is needed.
        int index = getChildCount() >> 1;
        View view = getChildAt(index);
        int cWidth = view.getMeasuredWidth();
        return (getMeasuredWidth() - cWidth) >> 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.addCircle(mStartPosition,getHeight() >> 1, roundRadius, Path.Direction.CCW);
        canvas.drawPath(mPath,mPaint);
        // Clipping the dot out keeps anything drawn later in this pass from covering it, and
        // resetting the shared path stops circles from building up across draws.
        canvas.clipOutPath(mPath);
        mPath.reset();
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // updateAxisTime replaces this with the measured width before using it.
        mWidth = w;
    }

    public void updateAxisTime(TimeZone timeZone) {
        mWidth = getMeasuredWidth();
        // Only the first three children are placed, so midIndex is always 1.
        int count = Math.min(getChildCount(), 3);
        if (count >= 3) {
            int midIndex = count >> 1;
            float time = CardTimeUtils.getSecondDiffByTimeZone(timeZone, TimeZone.getDefault());
            View centerChild = getChildAt(midIndex);
            float midWidth = centerChild.getMeasuredWidth();
            View leftChild = getChildAt(midIndex - 1);
            View rightChild = getChildAt(midIndex + 1);
            // Example: a width of 1000, a middle child of 600 and a 21600-second difference give
            // 200 - 150 = 50, and then rightPosition is 650.
            float diffW = getTodayLocation() - (int)(time * midWidth / 86400f);
            float rightPosition = diffW + midWidth;
            // The middle bar starts at or before the left edge, so it is cut to start at 0 and the
            // left bar is hidden. Example: a difference of 43200 gives diffW -100 and
            // rightPosition 500.
            if(diffW <= 0 && rightPosition < mWidth){
                // Positions and widths are posted, so they apply after this call returns, while
                // the visibility changes below take effect at once.
                centerChild.post(() -> {
                    centerChild.setX(0);
                    ((TimeAxisView) centerChild).setWidth((int)rightPosition);
                });
                rightChild.post(() -> {
                    rightChild.setX(rightPosition);
                    if(mWidth - rightPosition > rightChild.getMeasuredWidth()) {
                        ((TimeAxisView) rightChild).setWidth(rightChild.getMeasuredWidth());
                    }else{
                        ((TimeAxisView) rightChild).setWidth((int)(mWidth - rightPosition));
                    }
                });
                centerChild.setVisibility(VISIBLE);
                leftChild.setVisibility(GONE);
                rightChild.setVisibility(VISIBLE);
            }else if(diffW < mWidth && rightPosition >= mWidth) {
                centerChild.post(() -> {
                    centerChild.setX(diffW);
                    ((TimeAxisView) centerChild).setWidth((int) (mWidth - diffW));
                });
                leftChild.post(() -> {
                    if(diffW > leftChild.getMeasuredWidth()) {
                        leftChild.setX(diffW - leftChild.getMeasuredWidth());
                        ((TimeAxisView) leftChild).setWidth(leftChild.getMeasuredWidth());
                    }else{
                        leftChild.setX(0);
                        ((TimeAxisView) leftChild).setWidth((int)diffW);
                    }
                });
                centerChild.setVisibility(VISIBLE);
                leftChild.setVisibility(VISIBLE);
                rightChild.setVisibility(GONE);
            }else{
                centerChild.post(() -> {
                    centerChild.setX(diffW);
                    ((TimeAxisView) centerChild).setWidth((int) (rightPosition - diffW));
                });

                leftChild.post(() -> {
                    leftChild.setX(0);
                    ((TimeAxisView) leftChild).setWidth((int) diffW);
                });

                rightChild.post(() -> {
                    rightChild.setX(rightPosition);
                    ((TimeAxisView) rightChild).setWidth((int) (getMeasuredWidth() - rightPosition));
                });
                centerChild.setVisibility(VISIBLE);
                leftChild.setVisibility(VISIBLE);
                rightChild.setVisibility(VISIBLE);
            }

        }
        // This runs even when there are fewer than three children, and it still needs at least
        // one.
        updateRound();
    }
}
