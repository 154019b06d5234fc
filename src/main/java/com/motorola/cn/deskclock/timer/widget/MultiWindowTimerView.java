/*
 * A TimerView variant that only swaps the layout resource reported by getCustomLayout; its
 * constructors forward to TimerView unchanged.
 */
package com.motorola.cn.deskclock.timer.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.motorola.cn.deskclock.R;

public class MultiWindowTimerView extends TimerView {
    public MultiWindowTimerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MultiWindowTimerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiWindowTimerView(@NonNull Context context) {
        super(context);
    }

    /**
     * Overrides the parent's layout id with the multi-window timer layout.
     */
    @Override
    public int getCustomLayout() {
        return R.layout.layout_timer_view_in_multi_window;
    }
}
