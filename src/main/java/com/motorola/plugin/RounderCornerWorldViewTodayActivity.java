/*
 * Paints the four corner areas that lie outside a rounded rectangle spanning the whole view in a
 * solid color, leaving the inside of that rectangle unpainted. The constructors run init, which
 * reads the isPlugin attribute and fixes a 12dp radius. onLayout stores the view's size in width
 * and height. onDraw builds both paths from that size and fills the corner region with one color,
 * or with two colors drawn in turn when isPlugin is set.
 */
package com.motorola.plugin;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.motorola.cn.deskclock.R;

public class RounderCornerWorldViewTodayActivity extends View {
    private Context mContext;
    private int radius;
    private int leftTopRadius;
    private int rightTopRadius;
    private int rightBottomRadius;
    private int leftBottomRadius;
    private int defaultRadius = 0;
    private boolean isPlugin;

    /**
     * Set only in onLayout. They stay 0 until the first layout, and onDraw then builds empty paths
     * and paints nothing.
     */
    float width, height;

    /**
     * Each constructor chains down to the three-argument one, so init runs once per level. It only
     * reassigns fields from the same inputs, so the repeated runs end in the same state.
     */
    public RounderCornerWorldViewTodayActivity(Context context) {
        this(context, null);
        init(context, null);
    }

    public RounderCornerWorldViewTodayActivity(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    public RounderCornerWorldViewTodayActivity(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        TypedArray ta = null;
        try {
            // The typed array is recycled in finally, so it is released even if reading the flag
            // throws. isPlugin is false when the attribute is absent.
            ta = context.obtainStyledAttributes(attrs, R.styleable.screenView);
            isPlugin = ta.getBoolean(R.styleable.screenView_isPlugin, false);
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
        // Converts 12dp to pixels with the display density and truncates the result; a density of
        // 3.0, for example, gives 36 px. All four corner fields get this same value.
        radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        leftTopRadius = radius;
        rightTopRadius = radius;
        rightBottomRadius = radius;
        leftBottomRadius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path clipPath = new Path();
        clipPath.reset();
        // Only leftBottomRadius is read here, for both the x and y radius. All four fields hold
        // the same value, so the corners match.
        clipPath.addRoundRect(0, 0, width, height, leftBottomRadius,
                leftBottomRadius, Path.Direction.CW);
        Path clipBgPath = new Path();
        clipBgPath.moveTo(0, 0);
        clipBgPath.lineTo(width, 0);
        clipBgPath.lineTo(width, height);
        clipBgPath.lineTo(0, height);
        clipBgPath.close();
        Paint paint = new Paint();

        if(isPlugin){

            Path clipBgTopPath = new Path();
            Path clipBgBottomPath = new Path();
            // REVERSE_DIFFERENCE keeps the second path minus the first: the full rectangle minus
            // the rounded one, which is the four corner slivers outside each arc.
            clipBgTopPath.op(clipPath, clipBgPath, Path.Op.REVERSE_DIFFERENCE);
            clipBgBottomPath.op(clipPath, clipBgPath, Path.Op.REVERSE_DIFFERENCE);
            paint.setColor(mContext.getResources().getColor(R.color.world_clock_cornor_bg_color));
            canvas.drawPath(clipBgTopPath, paint);
            paint.setColor(mContext.getResources().getColor(R.color.world_clock_cornor_fg));
            canvas.drawPath(clipBgBottomPath, paint);
        }else {
            // Computes the same corner region in place on clipPath, replacing the rounded
            // rectangle it held.
            clipPath.op(clipBgPath, Path.Op.REVERSE_DIFFERENCE);
            paint.setColor(mContext.getResources().getColor(R.color.world_background_color));
            canvas.drawPath(clipPath, paint);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }
}
