/*
 * Receives the system's widget callbacks for the stopwatch widget and keeps one StopWatchInfo per
 * widget id in StopWatchInfoCache. onUpdate creates or repairs an entry and pushes its views. An
 * options-changed broadcast rebuilds the views, resizes them to the first reported size and
 * redraws them. onDeleted stops the timer and drops the entry. In each path the size step follows
 * setRemoteViews, since updateSize lays out only views that are already set.
 */
package com.motorola.cn.widget.stopWatch;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SizeF;
import android.widget.RemoteViews;

import com.motorola.cn.deskclock.R;

import logging.Logger;

import java.util.List;

import widgets.RemoteViewsBuilder;
import widgets.StopWatchInfoCache;

public class StopWatchProvider extends AppWidgetProvider {
    private static final String TAG = "StopWatchProvider";

    /**
     * Returns a bare widget_stop_watch layout with nothing set; onUpdate pushes it first and then
     * the views built by RemoteViewsBuilder.
     */
    private RemoteViews createView(Context context, int appWidgetId, StopWatchInfo stopWatchInfo) {
        Logger.info(TAG, "createView appWidgetId == " + appWidgetId);
        return new RemoteViews(context.getPackageName(), R.layout.widget_stop_watch);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        Logger.info(TAG, "onAppWidgetOptionsChanged == ");

    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Logger.info(TAG, "onDeleted == ");
        // Each timer is stopped before its cache entry is removed, because after removal nothing
        // here still holds the instance to cancel it.
        for (int appWidgetId : appWidgetIds) {
            Logger.info(TAG, "onDeleted  appWidgetId == " + appWidgetId);
            StopWatchInfo info = StopWatchInfoCache.getInstance().get(appWidgetId);
            if (info != null) {
                info.stop();
            }
            StopWatchInfoCache.getInstance().remove(appWidgetId);
            StopWatchWidgetService.removeWidget(context, appWidgetId);
        }
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Logger.info(TAG, "onDisabled == ");
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Logger.info(TAG, "onEnabled == ");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class dispatches the standard widget broadcasts to onUpdate, onDeleted and the
        // other callbacks. The options branch below runs in addition to that dispatch.
        super.onReceive(context, intent);
        String action = intent.getAction();
        Logger.info(TAG, "onReceive action == " + action);

        if (action.equals(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)) {
            // -1 marks a missing extra; the > 0 check rejects it as well as 0, the invalid widget
            // id.
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            if (appWidgetId > 0) {
                StopWatchInfo stopWatchInfo = StopWatchInfoCache.getInstance().get(appWidgetId);
                Bundle options = intent.getExtras().getBundle(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS);
                options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
                options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
                // OPTION_APPWIDGET_SIZES exists from Android 12, so on older versions sizes is
                // null and only the resize is skipped.
                List<SizeF> sizes = options.getParcelableArrayList(AppWidgetManager.OPTION_APPWIDGET_SIZES);
                if (stopWatchInfo == null) {
                    stopWatchInfo = new StopWatchInfo(context, appWidgetId, AppWidgetManager.getInstance(context));
                    stopWatchInfo.setRemoteViews(RemoteViewsBuilder.build(context, appWidgetId, stopWatchInfo));
                } else {
                    // An existing entry keeps its time, state and timer but gets freshly built
                    // views; refresh() then puts the state and time back onto them.
                    stopWatchInfo.setRemoteViews(RemoteViewsBuilder.build(context, appWidgetId, stopWatchInfo));
                }
                if (sizes != null && !sizes.isEmpty()) {
                    stopWatchInfo.updateSize(sizes.get(0).getWidth(), sizes.get(0).getHeight());
                }
                StopWatchInfoCache.getInstance().put(stopWatchInfo);
                stopWatchInfo.refresh();
            }
        }
    }


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Logger.info(TAG, "onUpdate == ");
        Logger.info(TAG, "onUpdate appWidgetIds.length == " + appWidgetIds.length);
        // For a new id, the bare layout is pushed and then the built views; the views are stored
        // and sized, and the entry is cached. A cached entry without views gets the same rebuild
        // and stays in the cache.
        for (int appWidgetId : appWidgetIds) {
            Logger.info(TAG, "onUpdate appWidgetId == " + appWidgetId);
            StopWatchInfo stopWatchInfo = StopWatchInfoCache.getInstance().get(appWidgetId);
            if (stopWatchInfo == null) {
                stopWatchInfo = new StopWatchInfo(context, appWidgetId, appWidgetManager);
                appWidgetManager.updateAppWidget(appWidgetId, createView(context, appWidgetId, stopWatchInfo));
                RemoteViews remoteViews = RemoteViewsBuilder.build(context, appWidgetId, stopWatchInfo);
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
                stopWatchInfo.setRemoteViews(remoteViews);

                Bundle options = AppWidgetManager.getInstance(context).getAppWidgetOptions(appWidgetId);
                if (options != null) {
                    List<SizeF> sizes = options.getParcelableArrayList(AppWidgetManager.OPTION_APPWIDGET_SIZES);
                    if (sizes != null && !sizes.isEmpty()) {
                        stopWatchInfo.updateSize(sizes.get(0).getWidth(), sizes.get(0).getHeight());
                    }
                }
                StopWatchInfoCache.getInstance().put(stopWatchInfo);
            } else {
                if (stopWatchInfo.getRemoteViews() == null) {
                    appWidgetManager.updateAppWidget(appWidgetId, createView(context, appWidgetId, stopWatchInfo));
                    stopWatchInfo.setRemoteViews(RemoteViewsBuilder.build(context, appWidgetId, stopWatchInfo));
                    Bundle options = AppWidgetManager.getInstance(context).getAppWidgetOptions(appWidgetId);
                    if (options != null) {
                        List<SizeF> sizes = options.getParcelableArrayList(AppWidgetManager.OPTION_APPWIDGET_SIZES);
                        if (sizes != null && !sizes.isEmpty()) {
                            stopWatchInfo.updateSize(sizes.get(0).getWidth(), sizes.get(0).getHeight());
                        }
                    }
                }
            }
            // Each id gets its current views pushed again, including cached entries that already
            // had views.
            appWidgetManager.updateAppWidget(appWidgetId, stopWatchInfo.getRemoteViews());
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

}
