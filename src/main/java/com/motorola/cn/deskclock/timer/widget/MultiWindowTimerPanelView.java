/*
 * A TimerPanelView variant whose only change is the layout resource it reports; its three
 * constructors forward to the parent unchanged.
 */
package com.motorola.cn.deskclock.timer.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.motorola.cn.deskclock.R;

public class MultiWindowTimerPanelView extends TimerPanelView {
    public MultiWindowTimerPanelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MultiWindowTimerPanelView(@NonNull Context context) {
        super(context);
    }

    public MultiWindowTimerPanelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reports the multi-window panel layout instead of the parent's, so any parent code that
     * inflates getCustomLayout() picks up this layout.
     */
    @Override
    public int getCustomLayout() {
        return R.layout.layout_timer_panel_view_in_multi_window;
    }
}
