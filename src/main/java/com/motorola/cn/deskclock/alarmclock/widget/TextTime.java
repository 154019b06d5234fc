/*
 * Displays a stored hour and minute, not the running clock, by formatting them with one of two
 * patterns. The 24-hour pattern is used when the system is set to the 24-hour clock at the moment
 * of formatting. Patterns come from the format12Hour and format24Hour attributes, and fall back to
 * the locale's best patterns for "hma" and "Hm". setTime stores the time and redraws. setFormat
 * replaces the 12-hour pattern with one whose AM/PM marker has its own size. The text is set only
 * in updateTime, which only setTime and setFormat reach.
 */
package com.motorola.cn.deskclock.alarmclock.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.motorola.cn.deskclock.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Shows a fixed hour and minute (an alarm's time, not the clock) in the 12- or 24-hour format the
 * system is set to.
 */
public class TextTime extends TextView {

    private CharSequence format12;
    private CharSequence format24;
    private int hour;
    private int minute;

    public TextTime(Context context) {
        this(context, null);
    }

    public TextTime(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextTime(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The TypedArray is recycled in finally, so it goes back to the pool even if a read
        // throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextTime, defStyleAttr, 0);
        try {
            format12 = a.getText(R.styleable.TextTime_format12Hour);
            format24 = a.getText(R.styleable.TextTime_format24Hour);
        } finally {
            a.recycle();
        }
        if (format12 == null) {
            format12 = DateFormat.getBestDateTimePattern(Locale.getDefault(), "hma");
        }
        if (format24 == null) {
            format24 = DateFormat.getBestDateTimePattern(Locale.getDefault(), "Hm");
        }
    }

    /**
     * Uses the locale's 12-hour pattern with the AM/PM marker drawn at amPmFontSize pixels.
     */
    public void setFormat(int amPmFontSize) {
        String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "hma");
        // The 'a' letter is the AM/PM field of the pattern; a locale pattern without it, or a size
        // of 0 or less, keeps the plain pattern.
        int amPmPos = pattern.indexOf('a');
        if (amPmPos < 0 || amPmFontSize <= 0) {
            format12 = pattern;
        } else {
            Spannable sp = new SpannableString(pattern);
            // The size span covers only the one 'a' character, so the hour and minute keep the
            // view's own text size.
            sp.setSpan(new AbsoluteSizeSpan(amPmFontSize), amPmPos, amPmPos + 1, Spannable.SPAN_POINT_MARK);
            format12 = sp;
        }
        updateTime();
    }

    public void setTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
        updateTime();
    }

    private void updateTime() {
        Calendar calendar = Calendar.getInstance();
        // Only the hour and minute are set on today's date; the patterns format no date fields, so
        // the day does not matter.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // The clock setting is checked on each redraw, so a change made in the system settings
        // shows at the next setTime or setFormat.
        CharSequence format = DateFormat.is24HourFormat(getContext()) ? format24 : format12;
        setText(DateFormat.format(format, calendar));
    }
}
