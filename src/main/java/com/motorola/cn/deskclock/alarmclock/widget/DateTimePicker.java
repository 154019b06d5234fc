/*
 * Lays out an hour wheel, a minute wheel and an AM/PM wheel side by side, and keeps the chosen
 * time in currentHour (always 0-23) and currentMinute. The wheel listeners and the setters both
 * write these fields. applyFormat reads the system 12/24-hour setting, sets the hour wheel to 0-23
 * or 1-12, hides or shows the AM/PM wheel, and then showValues copies the stored time onto the
 * wheels. Only a turn of a wheel calls notifyChanged; the setters redraw the wheels without
 * calling it. Call onActivityResume on return so a changed clock setting is applied, and
 * onActivityDestroy to drop the listener.
 */
package com.motorola.cn.deskclock.alarmclock.widget;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.Nullable;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * Hour and minute wheels, plus an AM/PM wheel when the system uses the 12-hour clock. The hour
 * is always reported as 0-23.
 */
public class DateTimePicker extends LinearLayout {

    public interface OnDateTimeChangedListener {
        void onDateTimeChanged(DateTimePicker view, int hour, int minute);
    }

    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final NumberPicker amPmPicker;
    private OnDateTimeChangedListener listener;
    private boolean is24Hour;
    private int currentHour;
    private int currentMinute;

    public DateTimePicker(Context context) {
        this(context, null);
    }

    public DateTimePicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateTimePicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        hourPicker = new NumberPicker(context);
        minutePicker = new NumberPicker(context);
        amPmPicker = new NumberPicker(context);
        addView(hourPicker);
        addView(minutePicker);
        addView(amPmPicker);

        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setFormatter(value -> String.format(Locale.getDefault(), "%02d", value));
        // The AM/PM strings come from the default locale, with AM at index 0 and PM at index 1,
        // which matches the wheel values 0 and 1 and the "newVal == 1 adds 12" rule below.
        String[] amPm = new DateFormatSymbols(Locale.getDefault()).getAmPmStrings();
        amPmPicker.setMinValue(0);
        amPmPicker.setMaxValue(1);
        amPmPicker.setDisplayedValues(amPm);

        // The wheels start at the current time of day until a caller sets another.
        Calendar now = Calendar.getInstance();
        currentHour = now.get(Calendar.HOUR_OF_DAY);
        currentMinute = now.get(Calendar.MINUTE);

        hourPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (is24Hour) {
                currentHour = newVal;
            } else {
                // The 12-hour wheel shows 1-12, so 12 % 12 gives 0, and the half of the day is
                // kept from the old hour: picking 12 when currentHour is 15 gives 12 (noon), and
                // picking 12 when currentHour is 9 gives 0 (midnight).
                currentHour = newVal % 12 + (currentHour >= 12 ? 12 : 0);
            }
            notifyChanged();
        });
        minutePicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            currentMinute = newVal;
            notifyChanged();
        });
        amPmPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            // This moves the hour between the halves of the day: 9 with PM (1) gives 21, and 21
            // with AM (0) gives 9.
            currentHour = currentHour % 12 + (newVal == 1 ? 12 : 0);
            notifyChanged();
        });
        applyFormat();
    }

    public static boolean is24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    public void setOnDateTimeChangedListener(OnDateTimeChangedListener listener) {
        this.listener = listener;
    }

    public int getCurrentHour() {
        return currentHour;
    }

    /**
     * The hour is expected in 0-23, the same range the getter reports, whatever the display mode.
     */
    public void setCurrentHour(int hour) {
        currentHour = hour;
        showValues();
    }

    public int getCurrentMinute() {
        return currentMinute;
    }

    public void setCurrentMinute(int minute) {
        currentMinute = minute;
        showValues();
    }

    /**
     * The user may have switched between the 12- and 24-hour clock while the screen was away.
     */
    public void onActivityResume() {
        applyFormat();
    }

    public void onActivityDestroy() {
        listener = null;
    }

    private void applyFormat() {
        // The mode is read again on each call, so onActivityResume picks up a change made in the
        // system settings.
        is24Hour = is24HourFormat(getContext());
        if (is24Hour) {
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(23);
            amPmPicker.setVisibility(GONE);
        } else {
            hourPicker.setMinValue(1);
            hourPicker.setMaxValue(12);
            amPmPicker.setVisibility(VISIBLE);
        }
        showValues();
    }

    private void showValues() {
        if (is24Hour) {
            hourPicker.setValue(currentHour);
        } else {
            // Hours 0 and 12 both show as 12, with the AM/PM wheel telling them apart: 0 shows as
            // 12 AM, 12 as 12 PM and 13 as 1 PM.
            int hour12 = currentHour % 12;
            hourPicker.setValue(hour12 == 0 ? 12 : hour12);
            amPmPicker.setValue(currentHour >= 12 ? 1 : 0);
        }
        minutePicker.setValue(currentMinute);
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onDateTimeChanged(this, currentHour, currentMinute);
        }
    }
}
