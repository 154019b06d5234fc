/*
 * Paints the two corners that lie outside a half-ellipse at one end of the view, in the roundColor
 * attribute, which is transparent by default. The isLeft attribute picks the left or the right
 * end. Width and height come from onSizeChanged, and onDraw falls back to them when nothing has
 * been stored yet.
 */
package com.motorola.plugin.myscreen.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.motorola.cn.deskclock.R;

public class RoundShadowView extends View {
    private Paint mPaint = null;
    private Path mPath = null;
    private boolean mIsLeft = true;
    private int mRoundColor = 0;
    private int mWidth = 0;
    private int mHeight = 0;
    private int mSize = 0;

    public RoundShadowView(Context context) {
        this(context, null);
    }

    public RoundShadowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundShadowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundShadowView);
        mIsLeft = typedArray.getBoolean(R.styleable.RoundShadowView_isLeft, true);
        mRoundColor = typedArray.getColor(R.styleable.RoundShadowView_roundColor,
                ContextCompat.getColor(context, android.R.color.transparent));
        typedArray.recycle();
        init(context);

    }

    private void init(Context context) {
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setColor(mRoundColor);
        mPath = new Path();
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        // Fallback for a draw that comes before onSizeChanged has stored a size: use the laid-out
        // size, or the measured size if that is still 0.
        if (mWidth == 0) {
            int width = getWidth() == 0 ? getMeasuredWidth() : getWidth();
            mWidth = width;
        }
        if (mHeight == 0) {
            int height = getHeight() == 0 ? getMeasuredHeight() : getHeight();
            mHeight = height;
        }
        // Half the width, e.g. 41 px gives 20, so both the rectangle and the half-ellipse cover
        // one half of the view.
        mSize = mWidth >> 1;
        mPath.reset();
        if(mIsLeft){
            // The rectangle is wound counter-clockwise and the arc runs clockwise from the bottom
            // through the left side, so under the default winding fill their overlap cancels. Only
            // the part of the rectangle outside the curve is painted: the top-left and bottom-left
            // corners.
            mPath.addRect(0,0, mSize, mHeight, Path.Direction.CCW);
            mPath.addArc(0, 0,  mSize * 2, mHeight, 90, 180);
        }else{
            // Mirror of the left case, shifted one pixel right: a clockwise rectangle over the
            // right half and an arc swept back through the right side, leaving only the right-hand
            // corners painted.
            mPath.addRect(mSize + 1,0, (mSize * 2) + 1, mHeight, Path.Direction.CW);
            mPath.addArc(1, 0,  mSize * 2 + 1, mHeight, 90, - 180);
        }
        canvas.drawPath(mPath, mPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;
        mHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
