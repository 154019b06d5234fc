package com.motorola.cn.deskclock.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewDebug;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * TextView that shows the time in a zone string. It ticks every second while attached, follows
 * time broadcasts and reports DST transitions.
 */
@RemoteViews.RemoteView
public class TextClock extends TextView {
    /**
     * onTimeTick fires on each minute-tick broadcast. onDstChanged fires when two consecutive
     * updates disagree on daylight time.
     */
    public interface DstChangeListener {
        void onTimeTick();

        void onDstChanged();
    }

    public static final CharSequence DEFAULT_FORMAT_12_HOUR = "h:mm a";
    public static final CharSequence DEFAULT_FORMAT_24_HOUR = "H:mm";

    /**
     * Set once a format has been chosen.
     */
    private boolean formatReady;

    private CharSequence format;
    private CharSequence format12Hour;
    private CharSequence format24Hour;
    private Calendar calendar;
    private String timeZone;

    /**
     * Any system settings change re-picks the 12/24-hour pattern and redraws.
     */
    private final ContentObserver settingsObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            refreshFormat();
            updateTime();
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            refreshFormat();
            updateTime();
        }
    };

    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The calendar switches to the broadcast zone only when no explicit zone is set.
            if (timeZone == null && Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
                String tz = intent.getStringExtra("time-zone");
                updateCalendar(tz);
            }
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction()) && dstListener != null) {
                dstListener.onTimeTick();
            }
            updateTime();
        }
    };


    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            updateTime();

            long now = SystemClock.uptimeMillis();
            // This aligns the next tick to a whole uptime second. For example, now = 12345 gives
            // next = 13000.
            long next = now + (1000 - now % 1000);

            // getHandler is available only while attached, and ticks are removed on detach.
            getHandler().postAtTime(tickRunnable, next);
        }
    };
    private boolean attached;

    private DstChangeListener dstListener;
    /**
     * 0 means not yet known, so the first update never reports a DST change.
     */
    private int dstState = 0;   //TimeZone.inDaylightTime: 1 true; 2 false


    @SuppressWarnings("UnusedDeclaration")
    public TextClock(Context context) {
        super(context);
        init();
    }

    @SuppressWarnings("UnusedDeclaration")
    public TextClock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("UnusedDeclaration")
    public TextClock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Explicit patterns here mean init does not consult LocaleData. The one-argument
        // constructor leaves both patterns null.
        format12Hour = "hh:mm";
        format24Hour = "HH:mm";

        // SimpleDateFormat formats with the default zone, not the calendar's GMT zone. The offset
        // is only logged; the zone stays unset so the calendar follows the default zone.
        Date date = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("Z", Locale.getDefault());
        String timezone =  sdf.format(date);

        // turn an offset such as "+0800" into "GMT+08:00"
        try {
            timezone = "GMT" + timezone.substring(0,3) + ":" + timezone.substring(3);
            Log.v("time_zone", timezone);
        }catch (Exception e){
        }

        init();
    }

    /**
     * Returns the first non-null value of preferred, other and default.
     */
    private static CharSequence pickFormat(CharSequence format12Hour,
                                           CharSequence format24Hour, CharSequence defaultFormat) {
        CharSequence chosenFormat =
                format12Hour == null ? format24Hour : format12Hour;
        if (chosenFormat == null) chosenFormat = defaultFormat;
        return chosenFormat;
    }

    private void refreshFormat() {
        updateFormat(true);
    }

    /**
     * The tick loop starts here only on the first call that makes the format ready while attached
     * and forceUpdateTime is true.
     */
    private void updateFormat(boolean forceUpdateTime) {

        if (is24Hour()) {
            format = pickFormat(format24Hour, format12Hour, "HH:mm");
        } else {
            format = pickFormat(format12Hour, format24Hour, "hh:mm");
        }
        final boolean wasReady = formatReady;
        formatReady = true;
        if (forceUpdateTime && attached && !wasReady) {
            if (wasReady) {
                getHandler().removeCallbacks(tickRunnable);
            } else {
                tickRunnable.run();
            }
        }
    }

    /**
     * A null id uses the default zone. An unknown id gives GMT through TimeZone.getTimeZone.
     */
    private void updateCalendar(String tz) {
        if (tz != null) {
            calendar = Calendar.getInstance(TimeZone.getTimeZone(tz));
        } else {
            calendar = Calendar.getInstance();
        }
    }

    /**
     * Missing patterns are filled from LocaleData for the current locale before the first format
     * is picked.
     */
    private void init() {
        if (format12Hour == null || format24Hour == null) {
            final LocaleData ld = LocaleData.forLocale(getContext().getResources().getConfiguration().locale);
            if (format12Hour == null) {
                format12Hour = ld.format12Hour;
            }
            if (format24Hour == null) {
                format24Hour = ld.format24Hour;
            }
        }

        updateCalendar(timeZone);
        updateFormat(false);
    }

    /**
     * dstState 1 means in daylight time and 2 means not. A listener call happens only on a change
     * between them.
     */
    private void updateTime() {
        long currentMillis = System.currentTimeMillis();


        calendar.setTimeInMillis(currentMillis);
        setText(DateFormat.format(format, calendar));

        if (calendar.getTimeZone().inDaylightTime(new Date(currentMillis))) {
            if (dstState == 2 && dstListener != null) {
                dstListener.onDstChanged();
            }
            dstState = 1;
        } else {
            if (dstState == 1 && dstListener != null) {
                dstListener.onDstChanged();
            }
            dstState = 2;
        }

    }

    /**
     * Descendant URIs are included, so a change to any Settings.System key, including the 24-hour
     * setting, triggers a refresh.
     */
    private void registerSettingsObserver() {
        getContext().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true, settingsObserver);
    }

    private void registerTimeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        // This is called only from onAttachedToWindow, where getHandler returns the view's
        // handler.
        getContext().registerReceiver(timeReceiver, filter, null, getHandler());
    }

    private void unregisterSettingsObserver() {
        getContext().getContentResolver().unregisterContentObserver(settingsObserver);
    }

    private void unregisterTimeReceiver() {
        getContext().unregisterReceiver(timeReceiver);
    }

    /**
     * Returns the formatting pattern used to display the date and/or time
     * in 24-hour mode. The formatting pattern syntax is described in
     * {@link DateFormat}.
     *
     * @return A {@link CharSequence} or null if none has been specified.
     */
    @SuppressWarnings("UnusedDeclaration")
    @ViewDebug.ExportedProperty
    public CharSequence getFormat24Hour() {
        return format24Hour;
    }

    /**
     * Specifies the formatting pattern used to display the date and/or time
     * in 24-hour mode. The formatting pattern syntax is described in
     * {@link DateFormat}.
     *
     * @param format24Hour A date/time formatting pattern as described in {@link DateFormat}
     * @see #getFormat24Hour()
     */
    @SuppressWarnings("UnusedDeclaration")
    public void setFormat24Hour(CharSequence format24Hour) {
        this.format24Hour = format24Hour;

        refreshFormat();
        updateTime();
    }

    /**
     * Returns the formatting pattern used to display the date and/or time
     * in 12-hour mode. The formatting pattern syntax is described in
     * {@link DateFormat}.
     *
     * @return A {@link CharSequence} or null if none has been specified.
     */
    @ViewDebug.ExportedProperty
    public CharSequence getFormat12Hour() {
        return format12Hour;
    }

    /**
     * Specifies the formatting pattern used to display the date and/or time
     * in 12-hour mode. The formatting pattern syntax is described in
     * {@link DateFormat}.
     *
     * @param format12Hour A date/time formatting pattern as described in {@link DateFormat}
     * @see #getFormat12Hour()
     */
    @SuppressWarnings("UnusedDeclaration")
    public void setFormat12Hour(CharSequence format12Hour) {
        this.format12Hour = format12Hour;

        refreshFormat();
        updateTime();
    }

    /**
     * Returns the current format string. Always valid after constructor has
     * finished, and will never be {@code null}.
     *
     * @return The {@link CharSequence} currently used for formatting.
     * @see #setFormat12Hour(CharSequence)
     * @see #setFormat24Hour(CharSequence)
     */
    @SuppressWarnings("UnusedDeclaration")
    public CharSequence getFormat() {
        return format;
    }

    /**
     * Specifies the time zone used to display the time.
     *
     * @param timeZone the time zone to use
     * @see #getTimeZone()
     */
    @SuppressWarnings("UnusedDeclaration")
    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;

        updateCalendar(timeZone);
        updateTime();
    }

    /**
     * Sets the on-DSTChangeListener
     *
     * @param dstListener the listener
     */
    public void setDstChangeListener(DstChangeListener dstListener) {
        this.dstListener = dstListener;
    }

    /**
     * Returns the time zone used to display the time.
     *
     * @return The time zone id, or null if none has been set.
     * @see #setTimeZone(String)
     */
    public String getTimeZone() {
        return timeZone;
    }

    /**
     * Indicates whether the system is in 24 hour mode.
     *
     * @return {@code True} when the system is in 24 hour mode, {@code false} otherwise.
     */
    public boolean is24Hour() {
        return DateFormat.is24HourFormat(getContext());
    }

    /**
     * The attached flag keeps the receiver and observer from being registered twice, and from
     * being unregistered when they were never registered.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!attached) {
            attached = true;
            registerTimeReceiver();
            registerSettingsObserver();
            updateCalendar(timeZone);
            // With a ready format this starts the per-second loop; otherwise it only draws once.
            if (formatReady) {
                tickRunnable.run();
            } else {
                updateTime();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (attached) {
            unregisterTimeReceiver();
            unregisterSettingsObserver();
            // Pending ticks are removed so none run after the view leaves the window.
            getHandler().removeCallbacks(tickRunnable);
            attached = false;
        }
    }
}
