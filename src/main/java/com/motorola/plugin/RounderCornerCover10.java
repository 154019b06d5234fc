/*
 * Custom view that fills only the corner pieces lying outside a rounded rectangle with a solid
 * color. The rounded rectangle spans the laid-out width and runs vertically between two dimension
 * resources; onDraw subtracts it from a plain rectangle of the same bounds and fills the
 * remainder. The isPlugin flag, read in init, chooses between the two world-clock corner colors
 * and the world background color. onMeasure forces the height to a dimension resource, while
 * onLayout records the width that onDraw uses.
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

public class RounderCornerCover10 extends View {

    private int defaultRadius = 0;
    private Context mContext;

    private int radius;  //圆角的大小
    private int rightTopRadius;  //右上角圆角大小
    private int leftTopRadius;  //左上角圆角大小
    private int rightBottomRadius;   //右下角圆角大小
    private int leftBottomRadius;   //左下角圆角大小
    float width, height;

    private boolean isPlugin;

    public RounderCornerCover10(Context context) {
        this(context,null);
        init(context,null);
    }


    public RounderCornerCover10(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context,attrs);
    }

    public RounderCornerCover10(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        mContext = context;
        TypedArray ta = null;
        try {
            ta = context.obtainStyledAttributes(attrs, R.styleable.screenView);
            // Defaults to false when the attribute is absent, which selects the world background
            // color branch in onDraw.
            isPlugin = ta.getBoolean(R.styleable.screenView_isPlugin, false);
        }finally {
                if (ta != null) {
                    ta.recycle();
                }
        }
        // 6 dp converted to pixels and truncated by the int cast, e.g., 12 px at density 2.0 and 9
        // px at 1.5.
        radius = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources()
                        .getDisplayMetrics());
        // All four corner fields take the same value as radius, and onDraw here uses radius
        // itself.
        leftTopRadius = radius;
        rightTopRadius = radius;
        rightBottomRadius = radius;
        leftBottomRadius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas){
        Path topViewPath = new Path();
        Paint paint = new Paint();
        paint.setColor(0xfff23a41);
        paint.setStrokeWidth((float)0);
        // The shape's top and bottom come from dimension resources, not from the view's height, so
        // the filled band need not match the measured height.
        float bottom = mContext.getResources().getDimension(R.dimen.notoday_height);
        float top = mContext.getResources().getDimension(R.dimen.space_);
        topViewPath.addRoundRect(0, top, width, bottom,radius,radius, Path.Direction.CW);
        Path borderPath = new Path();
        borderPath.moveTo(0, top);
        borderPath.lineTo(width, top);
        borderPath.lineTo(width, bottom);
        borderPath.lineTo(0, bottom);
        borderPath.lineTo(0, top);
        if (isPlugin) {
            Path outerPath = new Path();
            Path innerPath = new Path();
            // REVERSE_DIFFERENCE keeps borderPath minus topViewPath, which is just the four
            // slivers between the square corners and the arcs.
            outerPath.op(topViewPath, borderPath, Path.Op.REVERSE_DIFFERENCE);
            innerPath.op(topViewPath, borderPath, Path.Op.REVERSE_DIFFERENCE);

            paint.setColor(mContext.getResources().getColor(R.color.world_clock_cornor_bg_color));
            canvas.drawPath(outerPath, paint);
            paint.setColor(mContext.getResources().getColor(R.color.world_clock_cornor_fg));
            canvas.drawPath(innerPath, paint);
        } else {
            // Same subtraction done in place, turning topViewPath into the corner slivers before
            // it is filled.
            topViewPath.op(borderPath, Path.Op.REVERSE_DIFFERENCE);
            paint.setColor(mContext.getResources().getColor(R.color.world_background_color));
            canvas.drawPath(topViewPath, paint);
        }
        super.onDraw(canvas);
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Before the first layout, width is 0 and the rectangle has no width, so nothing is
        // filled.
        width = getWidth();
        height = getHeight();
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measurement is replaced: width takes the spec's size whatever its mode, and
        // height takes the screen_line_height dimension truncated, e.g., 10.75 px becomes 10.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        height = mContext.getResources().getDimension(R.dimen.screen_line_height);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int)height);
    }
}
