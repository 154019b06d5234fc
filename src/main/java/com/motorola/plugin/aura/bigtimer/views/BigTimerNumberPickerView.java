package com.motorola.plugin.aura.bigtimer.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.motorola.cn.deskclock.timer.widget.NumberPickerView;

/**
 * The big timer card's wheel picker: the app's NumberPickerView with the big timer's listener
 * types, readable styling, a picker that can stop at its ends instead of wrapping, and the
 * widget/enter animations. setWidgetGolValue scrolls like setGolValue; startAnim switches the
 * entering style (bold selected value) on or off.
 */
public class BigTimerNumberPickerView extends NumberPickerView {

    public interface OnValueChangeListener {
        void onValueChange(BigTimerNumberPickerView picker, int oldVal, int newVal);
    }

    public interface OnValueChangeListenerInScrolling {
        void onValueChangeInScrolling(BigTimerNumberPickerView picker, int oldVal, int newVal,
                                      boolean isAutoScrolling);
    }

    private boolean mWrapSelectorWheel = true;
    private Drawable mSelectedItemBackground;
    private int mSelectedTextColor;
    private int mHintTextColor;

    public BigTimerNumberPickerView(Context context) {
        super(context);
    }

    public BigTimerNumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BigTimerNumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean getWrapSelectorWheel() {
        return mWrapSelectorWheel;
    }

    /**
     * Without wrapping, a scroll past either end stops there: the wheel itself always wraps, so a
     * step from one end to the other is taken back.
     */
    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        mWrapSelectorWheel = wrapSelectorWheel;
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        super.setOnValueChangedListener(listener == null ? null : (picker, oldVal, newVal) -> {
            int value = unwrapped(oldVal, newVal);
            if (value != newVal) {
                setValue(value);
            }
            if (value != oldVal) {
                listener.onValueChange(BigTimerNumberPickerView.this, oldVal, value);
            }
        });
    }

    public void setOnValueChangeListenerInScrolling(final OnValueChangeListenerInScrolling listener) {
        super.setOnValueChangeListenerInScrolling(listener == null ? null
                : (picker, oldVal, newVal, isAutoScrolling) -> listener.onValueChangeInScrolling(
                        BigTimerNumberPickerView.this, oldVal, unwrapped(oldVal, newVal), isAutoScrolling));
    }

    /** A jump across the ends (e.g. 0 to 99) is a wrap; without wrapping it stays at the end. */
    private int unwrapped(int oldVal, int newVal) {
        if (mWrapSelectorWheel) {
            return newVal;
        }
        int half = (getMaxValue() - getMinValue()) / 2;
        if (newVal - oldVal > half) {
            return getMinValue();
        }
        if (oldVal - newVal > half) {
            return getMaxValue();
        }
        return newVal;
    }

    public Drawable getSelectedItemBackground() {
        return mSelectedItemBackground;
    }

    @Override
    public void setSelectedItemBackground(Drawable drawable) {
        mSelectedItemBackground = drawable;
        super.setSelectedItemBackground(drawable);
    }

    public int getSelectedTextColor() {
        return mSelectedTextColor;
    }

    @Override
    public void setSelectedTextColor(int color) {
        mSelectedTextColor = color;
        super.setSelectedTextColor(color);
    }

    public int getHintTextColor() {
        return mHintTextColor;
    }

    @Override
    public void setHintTextColor(int color) {
        mHintTextColor = color;
        super.setHintTextColor(color);
    }

    /** The widget's picker scrolls to the value like setGolValue. */
    public void setWidgetGolValue(int value) {
        setGolValue(value);
    }

    public void isShowBack(boolean showBack) {
        setShowBack(showBack);
    }

    /** The entering style (bold selected value) while the picker is being entered. */
    public void startAnim(boolean isEnter) {
        setEnterStyle(isEnter);
    }
}
