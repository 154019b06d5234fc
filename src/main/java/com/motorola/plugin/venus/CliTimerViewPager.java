/*
 * Adds one extra page to the timer mode pager: a footer with a wrapping number picker and a stop
 * area. A click on the stop area sends the picked value to the registered
 * OnCustomTimerClickListener. initView builds that footer after the base setup, hands it to the
 * inherited adapter and hides the page indicator. Preset items go through onItemClick, which
 * forwards them to the inherited mode listener unless the click is too soon.
 */
package com.motorola.plugin.venus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.motorola.cn.deskclock.R;
import com.motorola.cn.deskclock.timer.TimerDefaultOption;
import com.motorola.cn.deskclock.timer.widget.NumberPickerView;
import com.motorola.cn.deskclock.timer.widget.TimerModeViewPager;

import java.util.List;

public class CliTimerViewPager extends TimerModeViewPager {

    private View footer;

    private OnCustomTimerClickListener mOnCustomTimerClickListener;

    public CliTimerViewPager(Context context) {
        super(context);
    }

    public CliTimerViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CliTimerViewPager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getPageNum(List<TimerDefaultOption> list) {
        // Returns one more than the base count, matching the single footer view that initView
        // adds; for example, a base count of 2 gives 3.
        int pageNum = super.getPageNum(list);
        return pageNum + 1;
    }

    @Override
    protected void initView(Context context, @Nullable AttributeSet attrs) {
        super.initView(context, attrs);

        // Inflated with no parent, so the footer stays detached until the adapter receives it at
        // the end of this method.
        footer = LayoutInflater.from(getContext()).inflate(R.layout.layout_cli_timer_footer_venus,
                null);
        NumberPickerView pickerView =
                footer.findViewById(R.id.cli_number_picker_view);
        // Wrapping lets scrolling past 60 return to 1 and the other way round; 5 is the value
        // reported if the user never scrolls.
        pickerView.setWrapSelectorWheel(true);
        pickerView.setMinValue(1);
        pickerView.setMaxValue(60);
        pickerView.setValue(5);
        pickerView.setSelectedItemBackground(
                AppCompatResources.getDrawable(pickerView.getContext(),
                        R.drawable.cli_choose_minute_bg_venus));
        LinearLayout footerLayout = footer.findViewById(R.id.cli_footer_layout_stop);
        footerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker value is read at click time, and clicks made before a listener is set
                // are dropped.
                if (mOnCustomTimerClickListener != null) {
                    mOnCustomTimerClickListener.onCustomTimerClicked(pickerView.getValue());
                }
            }
        });

        pickerView.setOnValueChangeListenerInScrolling(new NumberPickerView.OnValueChangeListenerInScrolling() {
            @Override
            public void onValueChangeInScrolling(@Nullable NumberPickerView picker, int oldVal, int newVal,
                                                 boolean isFinish) {
                // Each value change while scrolling plays a clock-tick haptic; a null picker is
                // skipped.
                if (picker != null) {
                    picker.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
                }
            }
        });
        mAdapter.addFooterView(footer);
        // Null-checked because the inherited indicator layout may be absent.
        if (indicatorLayout != null) {
            indicatorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onItemClick(View view, int position, TimerDefaultOption data) {
        long now = System.currentTimeMillis();
        // A click less than 500 ms after lastClickTime is dropped; for example, lastClickTime 1000
        // and now 1400 returns early, while now 1500 forwards the click.
        if (now - lastClickTime < 500) {
            return ;
        }
        if (mOnModeItemClickedListener != null) {
            mOnModeItemClickedListener.onModeItemClicked(position, data);
        }
    }

    public void setOnCustomTimerClickListener(
            OnCustomTimerClickListener onCustomTimerClickListener) {
        this.mOnCustomTimerClickListener = onCustomTimerClickListener;
    }

    public interface OnCustomTimerClickListener {

        /**
         * listen the onClick event of custom timer
         */
        void onCustomTimerClicked(int duration);

    }
}
