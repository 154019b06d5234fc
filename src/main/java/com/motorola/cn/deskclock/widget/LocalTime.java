/*
 * Inflates a local-time row holding a clock and two am/pm labels, then sets them from the device's
 * default time zone and 12/24-hour setting. refreshTime picks which am/pm label to show and points
 * the clock at the default zone; nothing in this class calls it again after construction.
 */
package com.motorola.cn.deskclock.widget;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.motorola.cn.deskclock.R;
import com.motorola.cn.deskclock.TimeUtils;
import com.motorola.cn.deskclock.utils.TimeTextHelper;

import java.util.Calendar;
import java.util.TimeZone;

public class LocalTime extends LinearLayout {
    private TextClock clock;
    private TextView cnAmPmView;
    private TextView enAmPmView;

    public LocalTime(Context context) {
        this(context, (AttributeSet) null);
    }

    public LocalTime(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocalTime(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.layout_local_time, this);
        // The cast relies on the layout declaring this id as this package's TextClock.
        clock = (TextClock) findViewById(R.id.clock_list_digital_clock);
        cnAmPmView = findViewById(R.id.clock_list_ampm_cn);
        enAmPmView = findViewById(R.id.clock_list_ampm_en);
        refreshTime();
    }

    public void refreshTime() {
        Context context = getContext();
        String localTimeZoneId = TimeZone.getDefault().getID();

        // In 24-hour mode neither label is shown, so no day-period text is computed.
        if (DateFormat.is24HourFormat(context)) {
            cnAmPmView.setVisibility(GONE);
            enAmPmView.setVisibility(GONE);

        } else {
            Calendar localCalendar = Calendar.getInstance(TimeZone.getTimeZone(localTimeZoneId));
            String amPm = TimeTextHelper.getDayPeriodText(getContext(), localCalendar);
            // Chinese locales use the cn label and others the en label, so exactly one is visible
            // in 12-hour mode.
            if (TimeTextHelper.isChineseLocale()) {
                cnAmPmView.setVisibility(VISIBLE);
                cnAmPmView.setText(amPm);
                enAmPmView.setVisibility(GONE);
            } else {
                cnAmPmView.setVisibility(GONE);
                enAmPmView.setVisibility(VISIBLE);
                enAmPmView.setText(amPm);
            }
        }

        clock.setTimeZone(localTimeZoneId);
        // getDimension returns pixels as a float; the cast truncates it before it is passed on.
        TimeUtils.setClockTextSize(context, clock, (int) getResources().getDimension(R.dimen.bottom_text_size));
    }
}
