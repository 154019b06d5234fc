package widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.motorola.cn.deskclock.R;
import com.motorola.cn.widget.stopWatch.StopWatchInfo;
import com.motorola.cn.widget.stopWatch.StopWatchWidgetReceiver;

/**
 * Builds the views of a stopwatch widget: the buttons shown for the info's current state and the
 * play, pause and reset taps, which go to StopWatchWidgetReceiver with the widget id and the info.
 */
public final class RemoteViewsBuilder {

    private static final String CLICK_BEGIN = "com.motorola.cn.widget.CLICK_BEGIN";
    private static final String CLICK_STOP = "com.motorola.cn.widget.CLICK_STOP";
    private static final String CLICK_RESET = "com.motorola.cn.widget.CLICK_RESET";

    private RemoteViewsBuilder() {
    }

    /**
     * The current state is the action the next tap sends: CLICK_STOP while running (pause shown),
     * CLICK_BEGIN while paused (play and reset shown). Without a state the stopwatch is idle and
     * shows play and its title.
     */
    public static RemoteViews build(Context context, int appWidgetId, StopWatchInfo stopWatchInfo) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_stop_watch);
        String state = stopWatchInfo.getCurrentState();
        boolean running = CLICK_STOP.equals(state);
        boolean paused = CLICK_BEGIN.equals(state);
        if (!running && !paused) {
            views.setTextViewText(R.id.widget_tv_time, context.getString(R.string.widget_stopwatch_text));
        }
        views.setViewVisibility(R.id.widget_rl_stop_watch_play, running ? View.GONE : View.VISIBLE);
        views.setViewVisibility(R.id.widget_rl_stop_watch_pause, running ? View.VISIBLE : View.GONE);
        views.setViewVisibility(R.id.widget_rl_imageView_lap_reset, paused ? View.VISIBLE : View.GONE);

        views.setOnClickPendingIntent(R.id.widget_rl_stop_watch_play,
                clickIntent(context, appWidgetId, stopWatchInfo, CLICK_BEGIN));
        views.setOnClickPendingIntent(R.id.widget_rl_stop_watch_pause,
                clickIntent(context, appWidgetId, stopWatchInfo, CLICK_STOP));
        views.setOnClickPendingIntent(R.id.widget_rl_imageView_lap_reset,
                clickIntent(context, appWidgetId, stopWatchInfo, CLICK_RESET));
        return views;
    }

    public static RemoteViews createRemoteViews(Context context, int appWidgetId, StopWatchInfo stopWatchInfo) {
        return build(context, appWidgetId, stopWatchInfo);
    }

    private static PendingIntent clickIntent(Context context, int appWidgetId, StopWatchInfo info, String action) {
        Intent intent = new Intent();
        intent.setClass(context, StopWatchWidgetReceiver.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.putExtra("stopWatchInfo", info);
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
