/*
 * Custom view that fills only the four corner pieces outside a rounded rectangle covering its
 * whole laid-out area. onDraw builds the rounded rectangle and a plain rectangle with the same
 * bounds, subtracts one from the other and fills the remainder. It uses the two world-clock corner
 * colors when the isPlugin XML flag is set and the world background color otherwise. Its size
 * comes from normal measurement, and onLayout records it for drawing.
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

public class RounderCornerWorldView extends View {

  private int defaultRadius = 0;
  private Context mContext;

  private int radius;  //圆角的大小
  private int rightTopRadius;  //右上角圆角大小
  private int leftTopRadius;  //左上角圆角大小
  private int rightBottomRadius;   //右下角圆角大小
  private int leftBottomRadius;   //左下角圆角大小
  float width, height;

  private boolean isPlugin;

  public RounderCornerWorldView(Context context) {
    this(context, null);
    init(context, null);
  }


  public RounderCornerWorldView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
    init(context, attrs);
  }

  public RounderCornerWorldView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    mContext = context;
    TypedArray ta = null;
    try {
      ta = context.obtainStyledAttributes(attrs, R.styleable.screenView);
      isPlugin = ta.getBoolean(R.styleable.screenView_isPlugin, false);
    } finally {
      if (ta != null) {
        ta.recycle();
      }
    }
    // 6 dp in pixels, truncated by the cast; at density 3.0 this gives 18 px.
    radius = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources()
                    .getDisplayMetrics());
    leftTopRadius = radius;
    rightTopRadius = radius;
    rightBottomRadius = radius;
    leftBottomRadius = radius;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    Path topViewPath = new Path();
    Paint paint = new Paint();
    paint.setColor(0xfff23a41);
    paint.setStrokeWidth((float) 0);
    // rightBottomRadius holds the same value as radius, so every corner gets equal circular arcs
    // of that size.
    topViewPath.addRoundRect(0, 0, width, height, rightBottomRadius, rightBottomRadius, Path.Direction.CW);
    Path borderPath = new Path();
    borderPath.moveTo(0, 0);
    borderPath.lineTo(width, 0);
    borderPath.lineTo(width, height);
    borderPath.lineTo(0, height);
    borderPath.lineTo(0, 0);
    if (isPlugin) {
      Path outerPath = new Path();
      Path innerPath = new Path();
      // The result is borderPath minus the rounded rectangle: the four corner slivers.
      outerPath.op(topViewPath, borderPath, Path.Op.REVERSE_DIFFERENCE);
      innerPath.op(topViewPath, borderPath, Path.Op.REVERSE_DIFFERENCE);

      paint.setColor(mContext.getResources().getColor(R.color.world_clock_cornor_bg_color));
      canvas.drawPath(outerPath, paint);
      paint.setColor(mContext.getResources().getColor(R.color.world_clock_cornor_fg));
      canvas.drawPath(innerPath, paint);
    } else {
      // Same subtraction done in place, turning topViewPath into the corner slivers before it is
      // filled.
      topViewPath.op(borderPath, Path.Op.REVERSE_DIFFERENCE);
      paint.setColor(mContext.getResources().getColor(R.color.world_background_color));
      canvas.drawPath(topViewPath, paint);
    }
    super.onDraw(canvas);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // Read after layout so drawing follows the real size; until then both are 0 and nothing
    // visible is filled.
    width = getWidth();
    height = getHeight();
  }
}
