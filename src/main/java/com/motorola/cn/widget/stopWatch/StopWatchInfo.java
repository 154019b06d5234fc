/*
 * Keeps the running time of one stopwatch home-screen widget and draws it into that widget's
 * RemoteViews. start() schedules a java.util.Timer whose task fires every 10 ms on the timer's own
 * thread and posts a message to a main-looper Handler, so stopWatchTime and the views are changed
 * only on the main thread. The handler redraws once per whole second and rebuilds the views at
 * each whole minute, while refresh() and reset() redraw on demand from currentState. updateSize()
 * derives widgetScale, the pixel side of the square widget, and each layout and text size is a
 * fraction of it. Only the state, views, id and time survive parcelling; context and manager come
 * back through their setters.
 */
package com.motorola.cn.widget.stopWatch;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.motorola.cn.deskclock.R;
import com.motorola.cn.deskclock.utils.DensityUtils;

import logging.Logger;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Timer;
import java.util.TimerTask;

import widgets.RemoteViewsBuilder;

/**
 * The provider stores instances in StopWatchInfoCache and fetches them there by widget id, one
 * instance per widget.
 */
public class StopWatchInfo implements Parcelable {

    private static final String TAG = "AppWidgetStopWatchInfo";
    /**
     * Null until start() and again after stop(); each start() makes a fresh Timer, because a
     * cancelled Timer cannot schedule again.
     */
    private Timer timer;
    /**
     * Holds the task that start() scheduled. The handler matches each tick against this field, so
     * replacing or nulling it makes queued ticks from an older task be ignored.
     */
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            //需要做的事:发送消息
            Message message = Message.obtain(handler, appWidgetId);
            handler.sendMessage(message);
        }
    };
    /**
     * Side length in pixels of the square widget content, set by updateSize(). It stays 0 until
     * then, which makes every size derived from it 0.
     */
    private float widgetScale;
    private Context context;
    /**
     * Last click action string; refresh() compares it with the CLICK_BEGIN and CLICK_STOP actions.
     */
    private String currentState;
    private RemoteViews remoteViews;
    private AppWidgetManager appWidgetManager;
    /**
     * Bound to the main looper so the counter and the view updates run on one thread, even though
     * ticks come from the Timer thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ticks are tagged with appWidgetId as the message code and carry their task. Messages
            // with any other code, or from a task already cancelled, are ignored.
            if (msg.what == appWidgetId && msg.obj != null && msg.obj == timerTask) {
                //每次加10毫秒
                stopWatchTime += 10;

                // Only whole seconds are drawn: at 1,230 ms the method returns here, and at 2,000
                // ms it goes on.
                if (stopWatchTime % 1000 != 0) {
                    return;
                }

                Logger.debug(TAG, "stopwatch widget tick time = " + stopWatchTime);

                String time = formatTime(stopWatchTime);
                // At each whole minute the views are replaced by a fresh build from
                // RemoteViewsBuilder, so anything set on the old object is dropped; the text size
                // below is set again on every drawn second.
                if (stopWatchTime % 60000 == 0) {
                    remoteViews = buildViews(context, appWidgetId, StopWatchInfo.this);
                }
                // For a 168 px widgetScale the text is 44 px for the five-character MM:SS form and
                // 28 px for the eight-character HH:MM:SS form.
                float timeTextSize = widgetScale * (44f / 168f);
                float timeNumberSize = widgetScale * (28f / 168f);
                if (time.length() == 5) {
                    remoteViews.setTextViewTextSize(
                            R.id.widget_tv_time, TypedValue.COMPLEX_UNIT_PX,
                            timeTextSize
                    );
                } else {
                    remoteViews.setTextViewTextSize(
                            R.id.widget_tv_time, TypedValue.COMPLEX_UNIT_PX,
                            timeNumberSize
                    );
                }
                remoteViews.setTextViewText(R.id.widget_tv_time, time);
                // A copy is sent, so the manager gets an object separate from the one kept here
                // and changed on later ticks.
                appWidgetManager.updateAppWidget(appWidgetId, new RemoteViews(remoteViews));
            }
        }
    };
    private int appWidgetId;
    /**
     * Elapsed milliseconds, always a multiple of 10. start() does not zero it, so stop then start
     * resumes; only reset() sets it back to 0.
     */
    private int stopWatchTime = 0;

    public StopWatchInfo(Context context, int appWidgetId, AppWidgetManager appWidgetManager) {
        this.context = context;
        this.appWidgetManager = appWidgetManager;
        this.appWidgetId = appWidgetId;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. Context, appWidgetManager and
     * widgetScale are not carried, so they stay null or 0 until setContext, setAppWidgetManager
     * and updateSize run.
     */
    protected StopWatchInfo(Parcel in) {
        currentState = in.readString();
        remoteViews = in.readParcelable(RemoteViews.class.getClassLoader());
        appWidgetId = in.readInt();
        stopWatchTime = in.readInt();
    }

    private RemoteViews buildViews(Context context, int appWidgetId, StopWatchInfo stopWatchInfo) {
        return RemoteViewsBuilder.build(context, appWidgetId, stopWatchInfo);
    }

    /**
     * Splits the millisecond count into whole units by dividing with BigDecimal and flooring.
     * Under a minute, 59,990 ms gives 59.99 and so 00:59; under an hour, 125,000 ms gives 2
     * minutes with 5,000 ms left, so 02:05; from an hour on, 3,661,000 ms gives 01:01:01. The
     * first two forms are five characters and the third is eight, which the text-size choice
     * relies on; hours past 99 print in full.
     */
    private String formatTime(int stopWatchTime) {
        String result = "";
        if (stopWatchTime < 60000) {
            int seconds = (int) Math.floor(
                    new BigDecimal(stopWatchTime).divide(new BigDecimal(1000),
                            2, RoundingMode.HALF_DOWN).doubleValue());
            String secondString = seconds < 10 ? "0" + seconds : seconds + "";
            result = "00:" + secondString;
        } else if (stopWatchTime >= 60000 && stopWatchTime < (3600 * 1000)) {
            int minutes = (int) Math.floor(
                    new BigDecimal(stopWatchTime).divide(
                            new BigDecimal(60000), 4, RoundingMode.HALF_DOWN)
                            .doubleValue());
            int currentSecondsToMillc = stopWatchTime - minutes * 60000;
            int seconds = (int) Math.floor(
                    new BigDecimal(currentSecondsToMillc).divide(
                            new BigDecimal(1000), 4, RoundingMode.HALF_DOWN)
                            .doubleValue());
            String minuteString = minutes < 10 ? "0" + minutes : minutes + "";
            String secondString = seconds < 10 ? "0" + seconds : seconds + "";
            result = minuteString + ":" + secondString;
        } else {
            int hours = (int) Math.floor(new BigDecimal(stopWatchTime).divide(
                    new BigDecimal(3600 * 1000), 5, RoundingMode.HALF_DOWN)
                    .doubleValue());
            int currentHourToMillc = stopWatchTime - hours * 3600 * 1000;
            int minutes = (int) Math.floor(new BigDecimal(currentHourToMillc)
                    .divide(new BigDecimal(60000), 4, RoundingMode.HALF_DOWN)
                    .doubleValue());
            int currentSecondsToMillc = currentHourToMillc - minutes * 60000;
            int seconds = (int) Math.floor(new BigDecimal(currentSecondsToMillc)
                    .divide(new BigDecimal(1000), 4, RoundingMode.HALF_DOWN)
                    .doubleValue());
            String hourString = hours < 10 ? "0" + hours : hours + "";
            String minuteString = minutes < 10 ? "0" + minutes : minutes + "";
            String secondString = seconds < 10 ? "0" + seconds : seconds + "";
            result = hourString + ":" + minuteString + ":" + secondString;
        }
        return result;
    }

    /**
     * Sizes the widget's parts from widgetScale. The setViewLayout calls need Android 12 (S), so
     * older versions keep the XML sizes, and a null rv is skipped. For a 420 px widgetScale the
     * root is 420 square, the play and pause boxes 160 by 120, their icons and the reset icon 60
     * square, and the reset box 100 square with 10 px top and end margins.
     */
    private void applyLayout(RemoteViews rv) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || rv == null) {
            return;
        }
        rv.setViewLayoutWidth(R.id.root_layout, widgetScale, TypedValue.COMPLEX_UNIT_PX);
        rv.setViewLayoutHeight(R.id.root_layout, widgetScale, TypedValue.COMPLEX_UNIT_PX);
        float smallIconLayoutWidth = widgetScale * (160f / 420f);
        float smallIconLayoutHeight = widgetScale * (120f / 420f);
        rv.setViewLayoutWidth(R.id.widget_rl_stop_watch_pause, smallIconLayoutWidth, TypedValue.COMPLEX_UNIT_PX);
        rv.setViewLayoutHeight(R.id.widget_rl_stop_watch_pause, smallIconLayoutHeight, TypedValue.COMPLEX_UNIT_PX);
        rv.setViewLayoutWidth(R.id.widget_rl_stop_watch_play, smallIconLayoutWidth, TypedValue.COMPLEX_UNIT_PX);
        rv.setViewLayoutHeight(R.id.widget_rl_stop_watch_play, smallIconLayoutHeight, TypedValue.COMPLEX_UNIT_PX);
        float smallIconWidth = widgetScale * (60f / 420f);
        rv.setViewLayoutWidth(R.id.widget_imageView_start_play, smallIconWidth, TypedValue.COMPLEX_UNIT_PX);
        rv.setViewLayoutHeight(R.id.widget_imageView_start_play, smallIconWidth, TypedValue.COMPLEX_UNIT_PX);
        rv.setViewLayoutWidth(R.id.widget_imageView_start_pause, smallIconWidth, TypedValue.COMPLEX_UNIT_PX);
        rv.setViewLayoutHeight(R.id.widget_imageView_start_pause, smallIconWidth, TypedValue.COMPLEX_UNIT_PX);
        float resetWidth = widgetScale * (60f / 420f);
        rv.setViewLayoutWidth(R.id.widget_imageView_reset, resetWidth, TypedValue.COMPLEX_UNIT_PX);
        rv.setViewLayoutHeight(R.id.widget_imageView_reset, resetWidth, TypedValue.COMPLEX_UNIT_PX);
        float resetLayoutWidth = widgetScale * (100f / 420f);
        rv.setViewLayoutWidth(R.id.widget_rl_imageView_lap_reset, resetLayoutWidth, TypedValue.COMPLEX_UNIT_PX);
        rv.setViewLayoutHeight(R.id.widget_rl_imageView_lap_reset, resetLayoutWidth, TypedValue.COMPLEX_UNIT_PX);
        float left = widgetScale * (10f / 420f);
        rv.setViewLayoutMargin(R.id.widget_rl_imageView_lap_reset, RemoteViews.MARGIN_TOP, left, TypedValue.COMPLEX_UNIT_PX);
        rv.setViewLayoutMargin(R.id.widget_rl_imageView_lap_reset, RemoteViews.MARGIN_END, left, TypedValue.COMPLEX_UNIT_PX);
        // Uses the same 168-based ratios and length rule as the tick handler, so a resize shows
        // the size the next tick would set.
        String time = formatTime(stopWatchTime);
        float timeTextSize = widgetScale * (44f / 168f);
        float timeNumberSize = widgetScale * (28f / 168f);
        if (time.length() == 5) {
            rv.setTextViewTextSize(
                    R.id.widget_tv_time, TypedValue.COMPLEX_UNIT_PX,
                    timeTextSize
            );
        } else {
            rv.setTextViewTextSize(
                    R.id.widget_tv_time, TypedValue.COMPLEX_UNIT_PX,
                    timeNumberSize
            );
        }
    }

    /**
     * Cancels any earlier timer and task before making new ones, so ticks from an old task stop
     * counting. The first run comes 10 ms after scheduling and then every 10 ms at fixed rate.
     * Each run puts its task in the message so the handler can drop ticks from a replaced task.
     */
    public void start() {
        Logger.info(TAG, "start");
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                //需要做的事:发送消息
                Message message = Message.obtain(handler, appWidgetId, this);
                handler.sendMessage(message);
            }
        };
        timer.scheduleAtFixedRate(timerTask, 10, 10);
    }

    public String getCurrentState() {
        return currentState;
    }

    public RemoteViews getRemoteViews() {
        return remoteViews;
    }

    public int getAppWidgetId() {
        return appWidgetId;
    }

    /**
     * Zeroes the time and shows the idle layout: the play box shown, the pause and lap/reset boxes
     * hidden, and the placeholder string in the large text size. It does not cancel the timer, and
     * it needs remoteViews and context to be set.
     */
    public void reset() {
        stopWatchTime = 0;
        remoteViews.setViewVisibility(R.id.widget_rl_imageView_lap_reset,View.GONE);
        remoteViews.setViewVisibility(R.id.widget_rl_stop_watch_play, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.widget_rl_stop_watch_pause, View.GONE);
        remoteViews.setTextViewText(R.id.widget_tv_time, context.getString(R.string.widget_stopwatch_text));
        remoteViews.setTextViewTextSize(R.id.widget_tv_time, TypedValue.COMPLEX_UNIT_PX, widgetScale * (44f / 168f));
        appWidgetManager.updateAppWidget(appWidgetId, new RemoteViews(remoteViews));
    }

    public void setAppWidgetManager(AppWidgetManager appWidgetManager) {
        this.appWidgetManager = appWidgetManager;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCurrentState(String currentState) {
        this.currentState = currentState;
    }

    public void setRemoteViews(RemoteViews remoteViews) {
        this.remoteViews = remoteViews;
    }

    /**
     * Cancels and drops both. A tick already queued then fails the handler's match because
     * timerTask is null, and stopWatchTime keeps its value for a later start().
     */
    public void stop() {
        Logger.info(TAG, "stop");
        Logger.info(TAG, "timer == " + timer);
        Logger.info(TAG, "timerTask == " + timerTask);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        Logger.info(TAG, "timer == " + timer);
        Logger.info(TAG, "timerTask == " + timerTask);
    }


    /**
     * Redraws the current views by state. For CLICK_BEGIN the time is shown with the play and
     * lap/reset boxes visible and pause hidden; for CLICK_STOP the pause box is shown and the
     * other two are hidden. Any other state pushes the views unchanged. Unlike the tick handler it
     * sends remoteViews itself rather than a copy, and it needs appWidgetManager to be set.
     */
    public void refresh() {
        if (remoteViews == null) {
            return;
        }
        String currentState = getCurrentState();
        if ("com.motorola.cn.widget.CLICK_BEGIN".equals(currentState)) {
            //已经奔跑起来哟
            remoteViews.setTextViewText(R.id.widget_tv_time, formatTime(stopWatchTime));
            remoteViews.setViewVisibility(R.id.widget_rl_stop_watch_play, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.widget_rl_stop_watch_pause, View.GONE);
            remoteViews.setViewVisibility(R.id.widget_rl_imageView_lap_reset, View.VISIBLE);
        } else if ("com.motorola.cn.widget.CLICK_STOP".equals(currentState)) {
            remoteViews.setViewVisibility(R.id.widget_rl_stop_watch_play, View.GONE);
            remoteViews.setViewVisibility(R.id.widget_rl_stop_watch_pause, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.widget_rl_imageView_lap_reset, View.GONE);
            remoteViews.setTextViewText(R.id.widget_tv_time, formatTime(stopWatchTime));
        }
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    /**
     * Takes the widget size in dp and converts it to px. It removes the padding on each side and
     * uses the smaller of the inner width and height as widgetScale, capped at the dp_168 size.
     * For a 300 by 200 px widget with 8 px side and 24 px top padding, the inner box is 284 by
     * 152, giving 152 before the cap. The layout is applied only if remoteViews is already set.
     */
    public void updateSize(float widgetWidth, float widgetHeight) {
        /*
            padding: 12dp top/bottom;  4dp left/right;
         */
        float top = context.getResources().getDimensionPixelSize(R.dimen.dp_12);
        float left = context.getResources().getDimensionPixelSize(R.dimen.dp_4);

        float displayWidgetWidth = DensityUtils.dpToPx(context, widgetWidth);
        float displayWidgetHeight = DensityUtils.dpToPx(context, widgetHeight);

        widgetWidth = Math.min((displayWidgetWidth - left * 2), (displayWidgetHeight - top * 2));
        float maxWidgetWidth = context.getResources().getDimensionPixelSize(R.dimen.dp_168);
        widgetScale = Math.min(widgetWidth, maxWidgetWidth);
        applyLayout(remoteViews);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "StopWatchInfo{" +
                "timer=" + timer +
                ", timerTask=" + timerTask +
                ", context=" + context +
                ", currentState='" + currentState + '\'' +
                ", appWidgetManager=" + appWidgetManager +
                ", mHandler=" + handler +
                ", mAppWidgetId=" + appWidgetId +
                ", stopWatchTime=" + stopWatchTime +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay in step with the Parcel constructor.
        dest.writeString(currentState);
        dest.writeParcelable(remoteViews, flags);
        dest.writeInt(appWidgetId);
        dest.writeInt(stopWatchTime);
    }

    public static final Creator<StopWatchInfo> CREATOR = new Creator<StopWatchInfo>() {
        @Override
        public StopWatchInfo createFromParcel(Parcel in) {
            return new StopWatchInfo(in);
        }

        @Override
        public StopWatchInfo[] newArray(int size) {
            return new StopWatchInfo[size];
        }
    };
}
