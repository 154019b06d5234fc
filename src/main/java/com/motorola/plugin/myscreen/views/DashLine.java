/*
 * Draws a thin rounded vertical bar and lets the user drag it sideways. onSizeChanged places the
 * bar within a centered segment at a point taken from the default time zone. dispatchTouchEvent
 * moves currentX by finger deltas while the bar stays inside the view and reports each step to the
 * DashChangedListener. onDraw paints the bar at currentX, the one position that the touch, draw
 * and size code all share.
 */
package com.motorola.plugin.myscreen.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.motorola.cn.deskclock.R;
import com.motorola.plugin.myscreen.utils.CardTimeUtils;
import com.motorola.plugin.myscreen.utils.ModuleLogUtil;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

public class DashLine extends View {

    public static final String TAG = "DashLine";
    private Paint mPaint;
    private int mHeight;
    private float downX = 0;
    private float downY = 0;
    public float startX = 0;
    private float currentX = 0;
    private float strokeLineWidth;
    /**
     * Corner radius for every corner of the bar; line_gap is the width the bar is drawn with.
     */
    private float line_round = 20;
    private float line_gap = 10;
    /**
     * Slop in pixels added on each side of the bar when deciding whether a down event grabs it.
     */
    public static final float RANGE = 10.0f;
    private boolean isActive = false;
    private boolean intercepted = false;
    private Path path = null;
    private DashChangedListener listener;
    private boolean canScroll = false;

    public DashLine(Context context) {
        this(context, null);
    }

    public DashLine(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public DashLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // This is 3dp in pixels; the touch hit test and the right-hand move limit treat it as the
        // bar's width.
        strokeLineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getContext().getResources().getDisplayMetrics());
        // Default bar height; onMeasure also caps the view's height at this value.
        mHeight = context.getResources().getDimensionPixelSize(R.dimen.dp_72);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(ContextCompat.getColor(context, R.color.card_world_clock_dashline_color));
        mPaint.setStrokeWidth(strokeLineWidth);
        path = new Path();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ModuleLogUtil.INSTANCE.d(TAG, "MotionEvent.ACTION_DOWN");
                downX = event.getX();
                downY = event.getY();
                // Example: with currentX 100 and strokeLineWidth 9, a down anywhere from x 90 to
                // 119 grabs the bar. Returning false on a down keeps this view out of the rest of
                // that gesture.
                if (downX < currentX - RANGE || downX > currentX + strokeLineWidth + RANGE) {
                    isActive = false;
                    ModuleLogUtil.INSTANCE.d(TAG, "Fingers did not touch the dash line");
                    return false;
                }else{
                    isActive = true;
                }
                // falls through: a touch on the line is handled like a move
            case MotionEvent.ACTION_MOVE:
                ModuleLogUtil.INSTANCE.d(TAG, "MotionEvent.ACTION_MOVE");
                float currentTouchX = event.getX();
                float currentTouchY = event.getY();
                // downX holds the finger x of the last step that was applied, so diffX is the
                // change since then; on the grabbing down event it is 0 and nothing moves.
                final float diffX = currentTouchX - downX;
                if (diffX < 0) {
                    // A step that would put the bar at or left of x 0 stops dragging for the rest
                    // of the gesture; only a new down can start it again.
                    if (currentX + diffX <= 0) {
                        ModuleLogUtil.INSTANCE.d(TAG, "dash line out of move range");
                        isActive = false;
                    }
                }
                if (diffX > 0) {
                    if (currentX + diffX + strokeLineWidth > getMeasuredWidth()) {
                        ModuleLogUtil.INSTANCE.d(TAG, "dash line out of move range");
                        isActive = false;
                    }
                }
                if (isActive) {
                    ModuleLogUtil.INSTANCE.d(TAG, "oldX:" + currentX);
                    if (diffX != 0) {
                        currentX += diffX;
                        if (listener != null) {
                            listener.onDashChanged(diffX, currentX);
                        }
                        invalidate();
                        // The reference point moves only when a step is applied, so diffX stays
                        // incremental and no distance is counted twice.
                        downX = currentTouchX;
                        downY = currentTouchY;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                downX = event.getX();
                downY = event.getY();
                isActive = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                ModuleLogUtil.INSTANCE.d(TAG, "MotionEvent.ACTION_CANCEL");
                downX = event.getX();
                downY = event.getY();
                isActive = false;
                break;
            default:
                break;
        }
        // Every event except a missed down is consumed, including moves that arrive after dragging
        // has stopped.
        return true;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();
        List<Float> rounds = Arrays.asList(line_round, line_round, line_round, line_round,
                line_round, line_round, line_round, line_round);
        // Eight radii, an x and y pair for each corner, all set to line_round.
        float[] radii = new float[8];
        for (int i = 0;i < rounds.size();i++){
            radii[i] = rounds.get(i);
        }
        // The bar runs from currentX to currentX + line_gap across and the full mHeight down; the
        // path.reset above stops earlier bars from piling up in the reused path.
        path.addRoundRect(currentX,0,currentX + line_gap,mHeight,radii,Path.Direction.CW);
        canvas.drawPath(path,mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width is the spec size in every measure mode, and height is the spec size capped at
        // mHeight.
        int height = Math.min(MeasureSpec.getSize(heightMeasureSpec), mHeight);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float eachWidth = getContext().getResources().getDimensionPixelSize(R.dimen.card_scroll_clock_each_width);
        // Example: a view width of 1000 and eachWidth of 600 give 200; a day-second value of 43200
        // adds 600*43200/86400 = 300, so startX is 500 before half the stroke width is taken off
        // to center the bar on that point.
        startX = (getMeasuredWidth()-eachWidth)/2f;
        startX += ((eachWidth * CardTimeUtils.getDaySecondByTimeZone(TimeZone.getDefault()))/86400f);
        startX -= (strokeLineWidth / 2f);
        // Any drag offset is lost here, because each size change puts the bar back at the computed
        // point.
        currentX = startX;
    }

    public void setHeight(int height) {
        // Only redraws; the measured height from the last onMeasure stays until a new layout pass.
        mHeight = height;
        invalidate();
    }

    public void setOnDashChangedListener(DashChangedListener listener) {
        this.listener = listener;
    }

    public interface DashChangedListener {
        /**
         * moveX is the step that was applied, in pixels, and currentX is the bar's new left edge.
         */
        void onDashChanged(float moveX, float currentX);
    }
}
