/*
 * Handles the play, pause and reset taps on a stopwatch home-screen widget. Each tap arrives as a
 * broadcast carrying the widget id and a parcelled StopWatchInfo. onReceive swaps that parcel for
 * the cached instance when StopWatchInfoCache already holds one, refreshes its size from the
 * widget options, then dispatches to startWatch, pauseWatch or resetWatch. startWatch swaps the
 * visible buttons, rebinds the three click PendingIntents through bindClickIntents and starts
 * timing, while pause and reset stop or clear it. Each branch also tells StopWatchWidgetService
 * whether this widget still needs the foreground service.
 */
package com.motorola.cn.widget.stopWatch;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SizeF;
import android.view.View;
import android.widget.RemoteViews;

import com.motorola.cn.deskclock.R;
import com.motorola.cn.deskclock.alarmclock.uitls.ToastUtils;

import logging.Logger;

import java.util.List;

import widgets.RemoteViewsBuilder;
import widgets.StopWatchInfoCache;

public class StopWatchWidgetReceiver extends BroadcastReceiver {

    /**
     * These action strings also serve as the stored state: currentState holds the action the next
     * tap on the visible button would send, so CLICK_STOP means running and CLICK_BEGIN means
     * paused.
     */
    private static final String CLICK_BEGIN = "com.motorola.cn.widget.CLICK_BEGIN";
    private static final String CLICK_STOP = "com.motorola.cn.widget.CLICK_STOP";
    private static final String CLICK_RESET = "com.motorola.cn.widget.CLICK_RESET";

    /**
     * Reassigned on every onReceive from the cache or the intent, so it only refers to the widget
     * of the current broadcast.
     */
    private StopWatchInfo stopWatchInfo;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.debug("StopWatchWidgetReceiver", "onReceive action == " + action);
        // The key is the value of AppWidgetManager.EXTRA_APPWIDGET_ID, which bindClickIntents
        // writes; a missing extra yields 0.
        int mAppWidgetId = intent.getIntExtra("appWidgetId", 0);

        // bindClickIntents puts this parcel on every tap intent, so each broadcast here is
        // expected to carry it; it is a snapshot taken when the intents were last bound.
        StopWatchInfo stopWatchInfoFromIntent = (StopWatchInfo)intent.getParcelableExtra("stopWatchInfo");
        Logger.debug("StopWatchWidgetReceiver", "onReceive mAppWidgetId == " + mAppWidgetId);
        Logger.debug("StopWatchWidgetReceiver", "onReceive stopWatchInfo == " + stopWatchInfoFromIntent.toString());

        // The lookup is keyed by the id stored inside the parcel, not by the intent's widget id
        // extra.
        StopWatchInfo stopWatchInfoFromMap = StopWatchInfoCache.getInstance().getInfo(stopWatchInfoFromIntent.getAppWidgetId());
        if (stopWatchInfoFromMap != null) {
            Logger.debug("StopWatchWidgetReceiver", "onReceive stopWatchInfoFromMap == " + stopWatchInfoFromMap.toString());
        } else {
            Logger.debug("StopWatchWidgetReceiver", "onReceive stopWatchInfoFromMap ==  null");
        }

        // The cached object wins because it keeps the live timing state between broadcasts; the
        // parcel only seeds the cache the first time a widget is seen or after a reset removed its
        // entry.
        if (stopWatchInfoFromMap == null) {
            StopWatchInfoCache.getInstance().addInfo(stopWatchInfoFromIntent);
            stopWatchInfo = stopWatchInfoFromIntent;
        } else {
            stopWatchInfo = stopWatchInfoFromMap;
        }
        // Attached on every broadcast, before any branch below uses the object.
        stopWatchInfo.setContext(context);

        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        Bundle bundle = widgetManager.getAppWidgetOptions(mAppWidgetId);
        if (bundle != null) {
            // Only the first reported size is used; with no options or an empty list the object
            // keeps its previous size.
            List<SizeF> sizeFList = bundle.getParcelableArrayList("appWidgetSizes");
            if (sizeFList != null && !sizeFList.isEmpty()) {
                stopWatchInfo.updateSize(sizeFList.get(0).getWidth(), sizeFList.get(0).getHeight());
            }
        }

        AppWidgetManager appWidgetManager = context.getSystemService(AppWidgetManager.class);
        // An unrecognised action still updates the cache and size but changes no UI and leaves the
        // service alone.
        if (action.equals(CLICK_BEGIN)) {
            stopWatchInfo.setAppWidgetManager(appWidgetManager);
            startWatch(context, mAppWidgetId, stopWatchInfo);
            // The widget is registered with the foreground service after timing starts; pause and
            // reset drop it instead, which stops the service once no widget is left.
            StopWatchWidgetService.startService(context, mAppWidgetId);
        } else if (action.equals(CLICK_STOP)) {
            stopWatchInfo.setAppWidgetManager(appWidgetManager);
            pauseWatch(context, mAppWidgetId, appWidgetManager, stopWatchInfo);
            StopWatchWidgetService.removeWidget(context, mAppWidgetId);
        } else if (action.equals(CLICK_RESET)) {
            stopWatchInfo.setAppWidgetManager(appWidgetManager);
            resetWatch(context, mAppWidgetId, appWidgetManager, stopWatchInfo);
            StopWatchWidgetService.removeWidget(context, mAppWidgetId);
        }
    }

    /**
     * Builds the RemoteViews once per StopWatchInfo and reuses them, shows the pause button in
     * place of play and reset, binds clicks, pushes the update, and only then starts timing.
     */
    private void startWatch(Context context, int mAppWidgetId, StopWatchInfo stopWatchInfo) {
        if (stopWatchInfo.getRemoteViews() == null) {
            RemoteViews views = RemoteViewsBuilder.createRemoteViews(context, mAppWidgetId, stopWatchInfo);
            stopWatchInfo.setRemoteViews(views);
        }

        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        Bundle bundle = widgetManager.getAppWidgetOptions(mAppWidgetId);
        if (bundle != null) {
            List<SizeF> sizeFList = bundle.getParcelableArrayList("appWidgetSizes");
            if (sizeFList != null && !sizeFList.isEmpty()) {
                stopWatchInfo.updateSize(sizeFList.get(0).getWidth(), sizeFList.get(0).getHeight());
            }
        }

        // Marks running: the next expected tap is stop.
        stopWatchInfo.setCurrentState(CLICK_STOP);

        RemoteViews updateViews = stopWatchInfo.getRemoteViews();
        updateViews.setViewVisibility(R.id.widget_rl_stop_watch_play, View.GONE);
        updateViews.setViewVisibility(R.id.widget_rl_stop_watch_pause, View.VISIBLE);
        updateViews.setViewVisibility(R.id.widget_rl_imageView_lap_reset, View.GONE);

        // Clicks are bound on each start so the tap intents carry the current StopWatchInfo
        // snapshot.
        bindClickIntents(context, updateViews, mAppWidgetId, stopWatchInfo);

        widgetManager.updateAppWidget(mAppWidgetId, updateViews);

        stopWatchInfo.start();
    }

    /**
     * Refuses while running, so a reset only follows a pause. Otherwise it rebuilds missing views,
     * refreshes size, resets the timer, then drops the cache entry so the next tap seeds a fresh
     * object from its intent parcel.
     */
    private void resetWatch(Context context, int mAppWidgetId, AppWidgetManager widgetManager, StopWatchInfo stopWatchInfo) {
        // A CLICK_STOP state means the watch is running; a toast is shown and nothing else
        // changes.
        if (CLICK_STOP.equals(stopWatchInfo.getCurrentState())) {
            ToastUtils.INSTANCE.showToastSafely(context, "运行中，不可恢复");
            return;
        }

        if (stopWatchInfo.getRemoteViews() == null) {
            RemoteViews views = RemoteViewsBuilder.createRemoteViews(context, mAppWidgetId, stopWatchInfo);
            stopWatchInfo.setRemoteViews(views);
        }

        AppWidgetManager widgetManager2 = AppWidgetManager.getInstance(context);
        Bundle bundle = widgetManager2.getAppWidgetOptions(mAppWidgetId);
        if (bundle != null) {
            List<SizeF> sizeFList = bundle.getParcelableArrayList("appWidgetSizes");
            if (sizeFList != null && !sizeFList.isEmpty()) {
                stopWatchInfo.updateSize(sizeFList.get(0).getWidth(), sizeFList.get(0).getHeight());
            }
        }

        stopWatchInfo.reset();
        StopWatchInfoCache.getInstance().removeInfo(mAppWidgetId);
    }

    /**
     * Mirror of startWatch: shows play and reset, hides pause, and stops timing after the update
     * is pushed. Clicks are not rebound here, so the widget keeps the intents bound by the last
     * start.
     */
    private void pauseWatch(Context context, int mAppWidgetId, AppWidgetManager widgetManager, StopWatchInfo stopWatchInfo) {
        if (stopWatchInfo.getRemoteViews() == null) {
            RemoteViews views = RemoteViewsBuilder.createRemoteViews(context, mAppWidgetId, stopWatchInfo);
            stopWatchInfo.setRemoteViews(views);
        }

        AppWidgetManager widgetManager2 = AppWidgetManager.getInstance(context);
        Bundle bundle = widgetManager2.getAppWidgetOptions(mAppWidgetId);
        if (bundle != null) {
            List<SizeF> sizeFList = bundle.getParcelableArrayList("appWidgetSizes");
            if (sizeFList != null && !sizeFList.isEmpty()) {
                stopWatchInfo.updateSize(sizeFList.get(0).getWidth(), sizeFList.get(0).getHeight());
            }
        }

        // Marks paused: the next expected tap is begin, which also lets resetWatch proceed.
        stopWatchInfo.setCurrentState(CLICK_BEGIN);

        stopWatchInfo.getRemoteViews().setViewVisibility(R.id.widget_rl_stop_watch_play, View.VISIBLE);
        stopWatchInfo.getRemoteViews().setViewVisibility(R.id.widget_rl_stop_watch_pause, View.GONE);
        stopWatchInfo.getRemoteViews().setViewVisibility(R.id.widget_rl_imageView_lap_reset, View.VISIBLE);
        // The copy constructor sends a separate RemoteViews instance, while the cached one keeps
        // collecting later changes.
        widgetManager.updateAppWidget(mAppWidgetId, new RemoteViews(stopWatchInfo.getRemoteViews()));

        stopWatchInfo.stop();
    }


    /**
     * Each of the three buttons gets its own broadcast back to this receiver. The request code is
     * the widget id and the actions differ, so for widget 7 the three PendingIntents stay distinct
     * from each other and from those of any other widget.
     */
    private RemoteViews bindClickIntents(
        Context context,
        RemoteViews views,
        int appWidgetId, StopWatchInfo stopWatchInfo) {
        Logger.debug("StopWatchWidgetReceiver", "updateView appWidgetId == " + appWidgetId);
        // 绑定点击继续
        Intent intentRun = new Intent();
        intentRun.setClass(context, StopWatchWidgetReceiver.class);
        intentRun.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intentRun.putExtra("stopWatchInfo", stopWatchInfo);
        intentRun.setAction(CLICK_BEGIN);
        PendingIntent pendingIntentRun = PendingIntent
                .getBroadcast(context, appWidgetId, intentRun, PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.widget_rl_stop_watch_play, pendingIntentRun);
        // 绑定点击暂停
        Intent intentStop = new Intent();
        intentStop.setClass(context, StopWatchWidgetReceiver.class);
        intentStop.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intentStop.putExtra("stopWatchInfo", stopWatchInfo);
        intentStop.setAction(CLICK_STOP);
        PendingIntent pendingIntentStop = PendingIntent
                .getBroadcast(context, appWidgetId, intentStop, PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.widget_rl_stop_watch_pause, pendingIntentStop);
        // 绑定点击重置
        Intent intentReset = new Intent();
        intentReset.setClass(context, StopWatchWidgetReceiver.class);
        intentReset.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intentReset.putExtra("stopWatchInfo", stopWatchInfo);
        intentReset.setAction(CLICK_RESET);
        PendingIntent pendingIntentReset = PendingIntent
                .getBroadcast(context, appWidgetId, intentReset, PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.widget_rl_imageView_lap_reset, pendingIntentReset);
        // The views are changed in place, so callers may ignore the return value.
        return views;
    }
}
