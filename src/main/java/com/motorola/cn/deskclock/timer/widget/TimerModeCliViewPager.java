/*
 * Extends the timer preset pager with a footer for a custom countdown. initView inflates the
 * footer, sets its minute picker to a range of 1 to 60 starting at 5, and appends the footer to
 * the parent's adapter. A tap on the footer's stop layout passes the picked minute to the
 * registered CustomTimerClickListener. Preset taps go through onItemClick, which drops any tap
 * made within 500 ms of lastClickTime and otherwise forwards it to the mode item listener.
 */
package com.motorola.cn.deskclock.timer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.motorola.cn.deskclock.R;
import com.motorola.cn.deskclock.timer.TimerDefaultOption;

public class TimerModeCliViewPager extends TimerModeViewPager {

    public TimerModeCliViewPager(Context context) {
        super(context);
    }

    public TimerModeCliViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerModeCliViewPager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private View footerView;

    /**
     * mAdapter must be non-null by the end of super.initView, because the footer is added to it as
     * the last step.
     */
    @Override
    protected void initView(Context context, AttributeSet attributeSet) {
        super.initView(context, attributeSet);
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_timer_mode_cli_footer, null);
        final NumberPickerView numberPickerView = footerView.findViewById(R.id.cli_number_picker_view);
        numberPickerView.setCliStyleEnabled(true);
        numberPickerView.setMinValue(1);
        numberPickerView.setMaxValue(60);
        numberPickerView.setValue(5);
        numberPickerView.setSelectedItemBackground(AppCompatResources.getDrawable(numberPickerView.getContext(), R.drawable.cli_choose_minute_bg));
        final LinearLayout linearLayout = footerView.findViewById(R.id.cli_footer_layout_stop);
        // Gives haptic feedback on every value change reported here, whatever the scrolling flag
        // says.
        numberPickerView.setOnValueChangeListenerInScrolling(new NumberPickerView.OnValueChangeListenerInScrolling() {
            @Override
            public void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal, boolean scrolling) {
                if (picker != null) {
                    picker.performHapticFeedback(4);
                }
            }
        });
        linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing; the value passed is the picker's
                // current minute, for example 5 if the user never scrolled.
                if (customTimerClickListener != null) {
                    customTimerClickListener.onCustomTimerClicked(numberPickerView.getValue());
                }
            }
        });
        mAdapter.addFooterView(footerView);
    }

    @Override
    protected void onItemClick(View view, int index, TimerDefaultOption modeItem) {
        // Example: a tap 300 ms after lastClickTime gives 300, which is under 500, so it is
        // ignored; a tap 600 ms after is forwarded.
        long timeMillis = System.currentTimeMillis() - lastClickTime;
        if (timeMillis < 500) {
            return;
        }
        if (mOnModeItemClickedListener != null) {
            mOnModeItemClickedListener.onModeItemClicked(index, modeItem);
        }
    }

    /**
     * Read at tap time, so the setter may be called at any point after the view is built.
     */
    private CustomTimerClickListener customTimerClickListener;

    public interface CustomTimerClickListener {
        void onCustomTimerClicked(int minute);
    }

    public void setOnCustomTimerClickListener(CustomTimerClickListener customTimerClickListener) {
        this.customTimerClickListener = customTimerClickListener;
    }
}
