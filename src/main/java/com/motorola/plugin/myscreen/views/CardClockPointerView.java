/*
 * ImageView that draws its image and then sets its own rotation to the public degress field, so a
 * caller sets the angle in degrees and asks for a redraw to turn the pointer.
 */
package com.motorola.plugin.myscreen.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/**
 * Pointer view, rotated to {@link #degress} on every draw.
 */
@SuppressLint("AppCompatCustomView")
public class CardClockPointerView extends ImageView {

    public float degress = 0;
    public long updateTime = -1;

    public CardClockPointerView(Context context) {
        this(context, null);
    }

    public CardClockPointerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardClockPointerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // setRotation redraws only when the angle has changed, so a new angle shows on the next
        // frame, not on this one.
        setRotation(degress);
    }
}
