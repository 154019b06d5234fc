/*
 * Drives one countdown widget instance: it holds the preset (name, a time stored as "H:M:S", and
 * flags), the widget's RemoteViews and its pixel size, and ticks the countdown. start() schedules
 * a java.util.Timer task once a second that posts a message to a main-looper Handler. The handler
 * advances elapsed, redraws the remaining time and, on reaching zero, calls stop() and
 * resetMode(), then either shows the time's-up notification or just pushes the views. updateSize()
 * must run before the layout and text-size code, because width and height are only set there and
 * every size is scaled from them. Timers are shared per widget id through WidgetTimerCache, and
 * stop() clears both the field and the cache entry.
 */
package com.motorola.cn.widget.timer;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.motorola.cn.deskclock.R;
import com.motorola.cn.deskclock.alarmclock.uitls.DeviceUtils2;
import com.motorola.cn.deskclock.timer.TimerServiceHelper;
import com.motorola.cn.deskclock.utils.DensityUtils;

import java.util.Timer;
import java.util.TimerTask;

import logging.Logger;

public class TimerInfo implements Parcelable {

    private static final String TAG = "TimerInfo";
    /**
     * Stays -1 unless the main constructor supplies an id; the Parcel constructor never sets it.
     */
    private long id = -1;
    private int widgetId;
    private RemoteViews remoteViews;
    private String name;
    private String cover;
    private String anim;
    private String time;
    private boolean chosen;
    private String chineseTitle;
    private int order;
    /**
     * True while a countdown is scheduled: start() and each tick set it and stop() clears it, and
     * it decides which button updateButtons() shows and which name size is used.
     */
    private boolean running;
    /**
     * stop() sets this to null; start() then takes the widget's timer from WidgetTimerCache or
     * creates one.
     */
    private Timer timer;
    /**
     * The task currently scheduled; the handler ignores any message whose obj is not this exact
     * instance, so ticks from a task replaced by stop() and start() are dropped.
     */
    private TimerTask timerTask;
    private AppWidgetManager appWidgetManager;
    private Context context;
    private boolean invalid;
    /**
     * Usable widget size in pixels, set only by updateSize(): the dp size minus padding, capped at
     * dp_160 by dp_90.
     */
    private float width;
    private float height;

    public static final Creator<TimerInfo> CREATOR = new Creator<TimerInfo>() {
        @Override
        public TimerInfo createFromParcel(Parcel in) {
            return new TimerInfo(in);
        }

        @Override
        public TimerInfo[] newArray(int size) {
            return new TimerInfo[size];
        }
    };

    /**
     * Takes the views and AppWidgetManager that the handler and updateButtons() push to; width and
     * height stay 0 until updateSize() runs.
     */
    public TimerInfo(Context context, long id, int widgetId, RemoteViews remoteViews,
            AppWidgetManager appWidgetManager, String name, String cover, String anim, String time, boolean chosen,
            String chineseTitle, int order, boolean invalid) {
        this.context = context;
        this.widgetId = widgetId;
        this.remoteViews = remoteViews;
        this.appWidgetManager = appWidgetManager;
        this.name = name;
        this.cover = cover;
        this.anim = anim;
        this.time = time;
        this.chosen = chosen;
        this.chineseTitle = chineseTitle;
        this.order = order;
        this.invalid = invalid;
        this.id = id;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; id, context, manager, timer
     * and size are not in the parcel, so id stays -1 and context must be set with setContext
     * before any method that uses it.
     */
    protected TimerInfo(Parcel in) {
        widgetId = in.readInt();
        remoteViews = in.readParcelable(RemoteViews.class.getClassLoader());
        name = in.readString();
        cover = in.readString();
        anim = in.readString();
        time = in.readString();
        chosen = in.readByte() != 0;
        chineseTitle = in.readString();
        order = in.readInt();
        elapsed = in.readInt();
        invalid = in.readBoolean();
    }

    /**
     * Only runs on Android 12 (S) and later, where RemoteViews can set layout sizes. It scales the
     * root, the buttons, the icons, the time text and the margins from one base length, smaller.
     * smaller is the width, unless the box is wider than 16:9 (ratio below 0.5625); then it is the
     * width a 16:9 box of this height would have. Example: 320 by 90 px gives ratio 0.28 and
     * smaller 160, so buttons are 48, icons 24, time text 12 and margins 16 px.
     */
    private void applyLayout(RemoteViews remoteViews) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (remoteViews != null) {
                float smaller = width;
                float ratio = height / width;
                if (ratio < 0.5625f) {
                    smaller = height * 160 / 90f;
                }
                remoteViews.setViewLayoutWidth(R.id.root_layout, width,
                        TypedValue.COMPLEX_UNIT_PX);
                remoteViews.setViewLayoutHeight(R.id.root_layout, height,
                        TypedValue.COMPLEX_UNIT_PX);

                float buttonSize = smaller * 0.3f;
                remoteViews.setViewLayoutWidth(R.id.widget_rl_timer_start, buttonSize,
                        TypedValue.COMPLEX_UNIT_PX);
                remoteViews.setViewLayoutHeight(R.id.widget_rl_timer_start, buttonSize,
                        TypedValue.COMPLEX_UNIT_PX);

                remoteViews.setViewLayoutWidth(R.id.widget_rl_timer_stop, buttonSize,
                        TypedValue.COMPLEX_UNIT_PX);
                remoteViews.setViewLayoutHeight(R.id.widget_rl_timer_stop, buttonSize,
                        TypedValue.COMPLEX_UNIT_PX);

                float iconSize = smaller * 0.15f;
                remoteViews.setViewLayoutWidth(R.id.widget_icon_timer_start, iconSize,
                        TypedValue.COMPLEX_UNIT_PX);
                remoteViews.setViewLayoutHeight(R.id.widget_icon_timer_start, iconSize,
                        TypedValue.COMPLEX_UNIT_PX);

                remoteViews.setViewLayoutWidth(R.id.widget_icon_timer_stop, iconSize,
                        TypedValue.COMPLEX_UNIT_PX);
                remoteViews.setViewLayoutHeight(R.id.widget_icon_timer_stop, iconSize,
                        TypedValue.COMPLEX_UNIT_PX);

                float timeSize = smaller * 0.075f;
                remoteViews.setTextViewTextSize(R.id.widget_timer_time,
                        TypedValue.COMPLEX_UNIT_PX, timeSize);

                float margin = smaller * 0.1f;
                remoteViews.setViewLayoutMargin(R.id.widget_timer_time,
                        RemoteViews.MARGIN_START, margin, TypedValue.COMPLEX_UNIT_PX);
                remoteViews.setViewLayoutMargin(R.id.widget_timer_time,
                        RemoteViews.MARGIN_TOP, margin, TypedValue.COMPLEX_UNIT_PX);
                remoteViews.setViewLayoutMargin(R.id.widget_timer_name,
                        RemoteViews.MARGIN_START, margin, TypedValue.COMPLEX_UNIT_PX);

                remoteViews.setViewLayoutMargin(R.id.operate_layout,
                        RemoteViews.MARGIN_END, margin, TypedValue.COMPLEX_UNIT_PX);

                updateNameTextSize(remoteViews);
            }
        }
    }

    /**
     * Marks the widget invalid, sets the default name and a zero time, registers this object with
     * TimerManager, and rewrites the saved Gson record in TimerPrefs the same way, so a reload
     * shows the reset state. It returns at once unless name already equals the default name
     * string.
     */
    private void resetMode() {
        if (!name.equals(context.getString(R.string.widget_timer_name_text))) {
            return;
        }
        invalid = true;
        name = context.getString(R.string.widget_timer_name_text);
        time = "00:00:00";
        TimerManager.getInstance().putTimerInfo(context, widgetId, this);
        TimerPrefs prefs = new TimerPrefs(context);
        String timerData = prefs.getTimerData(widgetId);
        // With no saved record there is nothing to rewrite; a record that parses to null is
        // skipped too.
        if (!TextUtils.isEmpty(timerData)) {
            TimerModeInfo timerModeInfo = new Gson().fromJson(timerData, TimerModeInfo.class);
            if (timerModeInfo != null) {
                timerModeInfo.setName(context.getString(R.string.widget_timer_name_text));
                timerModeInfo.setTime("00:00:00");
                timerModeInfo.setInvalid(true);
                prefs.saveTimerData(widgetId, new Gson().toJson(timerModeInfo));
            }
        }
    }

    /**
     * Uses the same base length as applyLayout. While running, it formats the remaining time and
     * checks its length: an 8-character H:M:S string gets 0.1125 of the base and a 5-character M:S
     * string gets 0.1625. When idle it uses 0.15.
     */
    private void updateNameTextSize(RemoteViews remoteViews) {
        float smaller = width;
        float ratio = height / width;
        if (ratio < 0.5625f) {
            smaller = height * 160 / 90f;
        }
        if (running) {
            String time = formatTime(getTotalSeconds() - elapsed);
            if (time.length() == 8) {
                remoteViews.setTextViewTextSize(R.id.widget_timer_name,
                        TypedValue.COMPLEX_UNIT_PX, smaller * 0.1125f);
            } else {
                remoteViews.setTextViewTextSize(R.id.widget_timer_name,
                        TypedValue.COMPLEX_UNIT_PX, smaller * 0.1625f);
            }
        } else {
            float nameSize = smaller * 0.15f;
            remoteViews.setTextViewTextSize(R.id.widget_timer_name, TypedValue.COMPLEX_UNIT_PX,
                    nameSize);
        }
    }

    /**
     * Seconds counted since start(); each tick adds one, stop() resets it to 0, and it travels in
     * the parcel.
     */
    private int elapsed = 0;
    /**
     * Messages are handled on the main looper, so the RemoteViews edits and widget updates run
     * there rather than on the Timer's background thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what must equal this widget's id and obj must be the current timerTask; a late
            // message from a cancelled task fails this identity check.
            if (msg.what == widgetId && msg.obj != null && msg.obj == timerTask) {
                elapsed++;
                running = true;
                int totalTime = getTotalSeconds();
                Logger.debug(TAG, "totalTime === " + totalTime);
                // Example: for time 00:00:03 the total is 3, and the ticks leave 2, 1, then 0; the
                // first tick comes at once because the task is scheduled with no delay.
                int remainTime = totalTime - elapsed;
                String time = formatTime(remainTime);
                Logger.debug(TAG, "time === " + time);
                remoteViews.setTextViewText(R.id.widget_timer_time, getName());

                // A remainder of zero is still drawn before the finishing branch below runs.
                if (remainTime >= 0) {
                    float smaller = width;
                    float ratio = height / width;
                    if (ratio < 0.5625f) {
                        smaller = height * 160 / 90f;
                    }
                    if (time.length() == 8) {
                        remoteViews.setTextViewTextSize(R.id.widget_timer_name,
                                TypedValue.COMPLEX_UNIT_PX, smaller * 0.1125f);
                    } else {
                        remoteViews.setTextViewTextSize(R.id.widget_timer_name,
                                TypedValue.COMPLEX_UNIT_PX, smaller * 0.1625f);
                    }
                    remoteViews.setTextViewText(R.id.widget_timer_name, time);
                    appWidgetManager.updateAppWidget(widgetId, new RemoteViews(remoteViews));
                }
                // Finishing order: stop() cancels the schedule and zeroes elapsed, resetMode()
                // restores and saves the defaults, then the idle-service check runs. totalTime was
                // read before the reset, so the notification gets the preset length in
                // milliseconds.
                if (remainTime <= 0) {
                    stop();
                    resetMode();
                    TimerWidgetService.stopTimerServiceIfIdle(context, widgetId);
                    // If the user is in the foreground, the time's-up notification is shown and
                    // the helper is told; otherwise only the final views are pushed.
                    boolean isUserForeground = DeviceUtils2.INSTANCE.isUserForeground(context);
                    if (isUserForeground) {
                        TimerNotifications.showTimesUpNotification(context, widgetId,
                                totalTime * 1000L,
                                getName());
                        TimerServiceHelper.INSTANCE.onTimerFinished(context);
                    } else {
                        appWidgetManager.updateAppWidget(widgetId, new RemoteViews(remoteViews));
                    }

                }
            }
        }
    };

    /**
     * Splits seconds into hours, minutes and seconds as two-digit fields and leaves hours out when
     * they are zero. 3725 gives 01:02:05 (8 characters) and 125 gives 02:05 (5), the two lengths
     * the text-size code tests for.
     */
    private String formatTime(int time) {
        int hours = time / 3600;
        int lastTime = time - hours * 3600;
        int minutes = lastTime / 60;
        lastTime = lastTime - minutes * 60;
        String hoursStr = "";
        if (hours != 0) {
            if (hours < 10) {
                hoursStr = "0" + hours + ":";
            } else {
                hoursStr = hours + ":";
            }
        }
        String minutesStr = "";
        if (minutes < 10) {
            minutesStr = "0" + minutes + ":";
        } else {
            minutesStr = minutes + ":";
        }
        String secondsStr = "";
        if (lastTime < 10) {
            secondsStr = "0" + lastTime;
        } else {
            secondsStr = "" + lastTime;
        }
        return hoursStr + minutesStr + secondsStr;

    }

    /**
     * Calls stop() first, so any running schedule is cancelled and elapsed restarts at 0. Because
     * stop() leaves timer null, this method then takes the cached timer for the widget, or creates
     * a new one and caches it.
     */
    public void start() {
        Logger.debug(TAG, "start");
        stop();
        if (timer == null) {
            timer = WidgetTimerCache.getTimer(widgetId);
            if (timer == null) {
                timer = new Timer();
                WidgetTimerCache.putTimer(widgetId, timer);
            }
        }
        running = true;
        // stop() has set timerTask to null, so every start makes a new task.
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The task itself goes in as the message obj so the handler can tell it apart
                    // from older tasks.
                    Message message = Message.obtain(handler, widgetId, this);
                    handler.sendMessage(message);
                }
            };
        }
        // The first run has no delay and later runs come every 1000 ms; with fixed-rate
        // scheduling, missed runs are caught up, so each run still counts as one second.
        timer.scheduleAtFixedRate(timerTask, 0, 1000);
    }

    public void refreshWidgets() {
        TimerNotifications.stopNotificationService(context, false);
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public RemoteViews getRemoteViews() {
        return remoteViews;
    }

    public String getTime() {
        return time;
    }

    /**
     * Needs time as three colon-separated integers: 01:30:00 gives 3600 + 1800 = 5400. A missing
     * part throws ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException.
     */
    public int getTotalSeconds() {
        String[] split = time.split(":");
        int hours = Integer.parseInt(split[0]);
        int minutes = Integer.parseInt(split[1]);
        int seconds = Integer.parseInt(split[2]);
        return hours * 3600 + minutes * 60 + seconds;
    }

    /**
     * Drops the hour field when it is zero and pads one-digit hours: 00:05:00 shows as 05:00 and
     * 2:10:00 as 02:10:00; minutes and seconds are kept as stored.
     */
    public String getDisplayTime() {
        String[] split = time.split(":");
        int hours = Integer.parseInt(split[0]);
        String hoursStr = "";
        if (hours != 0) {
            if (hours < 10) {
                hoursStr = "0" + hours + ":";
            } else {
                hoursStr = hours + ":";
            }
        }
        return hoursStr + split[1] + ":" + split[2];
    }

    public int getWidgetId() {
        return widgetId;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public boolean isRunning() {
        return running;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemoteViews(RemoteViews remoteViews) {
        this.remoteViews = remoteViews;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Works even when nothing is scheduled: it falls back to the widget's cached timer, cancels
     * whatever it finds, drops the cache entry and zeroes elapsed. It always notifies
     * TimerServiceHelper, so context must be set.
     */
    public void stop() {
        Logger.debug(TAG, "stop");
        Logger.debug(TAG, "timer == " + timer);
        Logger.debug(TAG, "timerTask == " + timerTask);
        running = false;
        if (timer == null) {
            timer = WidgetTimerCache.getTimer(widgetId);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        WidgetTimerCache.cancelTimer(widgetId);
        elapsed = 0;
        TimerServiceHelper.INSTANCE.onTimerStopped(context);
        Logger.debug(TAG, "timer == " + timer);
        Logger.debug(TAG, "timerTask == " + timerTask);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(widgetId);
        dest.writeParcelable(remoteViews, flags);
        dest.writeString(name);
        dest.writeString(cover);
        dest.writeString(anim);
        dest.writeString(time);
        dest.writeByte((byte) (chosen ? 1 : 0));
        dest.writeString(chineseTitle);
        dest.writeInt(order);
        dest.writeInt(elapsed);
        dest.writeBoolean(invalid);
    }

    /**
     * Converts the dp size to pixels, then removes dp_8 padding on each side horizontally and
     * dp_10 vertically. Width is capped at dp_160 and height at dp_90 separately; the four
     * branches amount to taking the smaller value of each pair. It ends by applying the layout to
     * the current views.
     */
    public void updateSize(float widthDp, float heightDp) {
        float topDpX = context.getResources().getDimensionPixelSize(R.dimen.dp_10);
        float leftDpX = context.getResources().getDimensionPixelSize(R.dimen.dp_8);
        float w = DensityUtils.dpToPx(context, widthDp) - leftDpX * 2;
        float h = DensityUtils.dpToPx(context, heightDp) - topDpX * 2;

        float maxWidth = context.getResources().getDimensionPixelSize(R.dimen.dp_160);
        float maxHeight = context.getResources().getDimensionPixelSize(R.dimen.dp_90);

        if (w > maxWidth && h > maxHeight) {
            width = maxWidth;
            height = maxHeight;
        } else if (w <= maxWidth && h > maxHeight) {
            width = w;
            height = maxHeight;
        } else if (w > maxWidth && h <= maxHeight) {
            width = maxWidth;
            height = h;
        } else if (w <= maxWidth && h <= maxHeight) {
            width = w;
            height = h;
        }
        applyLayout(remoteViews);
    }

    /**
     * Sets the stopped look: start button visible, stop button hidden, the stored preset time and
     * name, and a name size of 0.15 of the base length. It only edits remoteViews, so the caller
     * must push them to the AppWidgetManager.
     */
    public void showIdleState() {
        remoteViews.setTextViewText(R.id.widget_timer_time, getTime());
        remoteViews.setViewVisibility(R.id.widget_rl_timer_start, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.widget_rl_timer_stop, View.GONE);
        remoteViews.setTextViewText(R.id.widget_timer_time, getDisplayTime());
        remoteViews.setTextViewText(R.id.widget_timer_name, getName());
        float smaller = width;
        float ratio = height / width;
        if (ratio < 0.5625f) {
            smaller = height * 160 / 90f;
        }
        float nameSize = smaller * 0.15f;
        remoteViews.setTextViewTextSize(R.id.widget_timer_name, TypedValue.COMPLEX_UNIT_PX,
                nameSize);
    }

    /**
     * Shows the start button when not running and the stop button when running, resizes the name
     * text to match, and pushes the views; with no views it does nothing.
     */
    public void updateButtons() {
        if (remoteViews == null) {
            return;
        }
        updateNameTextSize(remoteViews);
        remoteViews.setViewVisibility(R.id.widget_rl_timer_start,
                running ? View.GONE : View.VISIBLE);
        remoteViews.setViewVisibility(R.id.widget_rl_timer_stop,
                running ? View.VISIBLE : View.GONE);
        appWidgetManager.updateAppWidget(widgetId, remoteViews);
    }
}
