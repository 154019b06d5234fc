/*
 * Custom view that fills only the four corner pieces outside a rounded rectangle covering its
 * laid-out area, with a 12 dp radius. onDraw subtracts the rounded rectangle from a closed plain
 * rectangle of the same bounds and fills the remainder. It uses the corner background and bg
 * colors when the isPlugin XML flag is set and the world background color otherwise. onMeasure
 * fixes the height to a dimension resource, and onLayout records the final size used for drawing.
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

public class RounderCornerWorldViewToday extends View {

  private int defaultRadius = 0;
  private Context mContext;

  private int radius;  //圆角的大小
  private int rightTopRadius;  //右上角圆角大小
  private int leftTopRadius;  //左上角圆角大小
  private int rightBottomRadius;   //右下角圆角大小
  private int leftBottomRadius;   //左下角圆角大小
  float width, height;

  private boolean isPlugin;

  public RounderCornerWorldViewToday(Context context) {
    this(context, null);
    init(context, null);
  }


  public RounderCornerWorldViewToday(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
    init(context, attrs);
  }

  public RounderCornerWorldViewToday(Context context, AttributeSet attrs, int defStyleAttr) {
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
    // 12 dp in pixels, truncated by the cast, e.g., 24 px at density 2.0 and 18 px at 1.5.
    radius = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources()
                    .getDisplayMetrics());
    leftTopRadius = radius;
    rightTopRadius = radius;
    rightBottomRadius = radius;
    leftBottomRadius = radius;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    Path topViewPath = new Path();
    topViewPath.reset();
    // leftBottomRadius equals radius, so all four arcs share that size.
    topViewPath.addRoundRect(0, 0, width, height, leftBottomRadius, leftBottomRadius, Path.Direction.CW);
    Path borderPath = new Path();
    borderPath.moveTo(0, 0);
    borderPath.lineTo(width, 0);
    borderPath.lineTo(width, height);
    borderPath.lineTo(0, height);
    borderPath.close();
    Paint paint = new Paint();
    if (isPlugin) {
      Path outerPath = new Path();
      Path innerPath = new Path();
      // borderPath minus the rounded rectangle, leaving only the corner slivers to fill.
      outerPath.op(topViewPath, borderPath, Path.Op.REVERSE_DIFFERENCE);
      innerPath.op(topViewPath, borderPath, Path.Op.REVERSE_DIFFERENCE);

      paint.setColor(mContext.getResources().getColor(R.color.world_clock_cornor_bg_color));
      canvas.drawPath(outerPath, paint);
      paint.setColor(mContext.getResources().getColor(R.color.bg));
      canvas.drawPath(innerPath, paint);
    } else {
      // In-place form of the same subtraction, so this branch fills the same corner area.
      topViewPath.op(borderPath, Path.Op.REVERSE_DIFFERENCE);
      paint.setColor(mContext.getResources().getColor(R.color.world_background_color));
      canvas.drawPath(topViewPath, paint);
    }
    super.onDraw(canvas);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    width = getWidth();
    height = getHeight();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Width keeps the spec's size whatever its mode, and height becomes the screen_line_height
    // dimension truncated, e.g., 10.75 px measures as 10. onLayout later stores the laid-out
    // height that onDraw uses.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    height = mContext.getResources().getDimension(R.dimen.screen_line_height);
    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) height);
  }
}
