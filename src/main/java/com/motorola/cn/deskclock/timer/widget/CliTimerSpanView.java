/*
 * A TimeSpanView subclass that changes no behaviour: both constructors and onMeasure pass their
 * arguments straight to TimeSpanView, so it measures and draws exactly as its parent does.
 */
package com.motorola.cn.deskclock.timer.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.motorola.cn.deskclock.timer.TimeSpanView;

public class CliTimerSpanView extends TimeSpanView {
    public CliTimerSpanView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CliTimerSpanView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }
}
