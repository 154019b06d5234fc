/*
 * Builds a widget's idle views from the new timer layout, with the formatted time and the name
 * shown, the start button visible and the stop button hidden. It also attaches three click
 * broadcasts aimed at TimerProvider. create is the only public entry point and fixes which layout
 * is used.
 */
package com.motorola.cn.widget.timer;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.motorola.cn.deskclock.R;

public abstract class WidgetViewFactory {

    private static RemoteViews buildViews(Context context, int layoutId, final int appWidgetId, String time, String name) {
        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);
        // formatTime drops a zero hours part, so "00:05:30" is shown as "05:30".
        remoteViews.setTextViewText(R.id.widget_timer_time, TimerManager.getInstance().formatTime(time));
        remoteViews.setTextViewText(R.id.widget_timer_name, name);
        remoteViews.setViewVisibility(R.id.widget_rl_timer_start, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.widget_rl_timer_stop, View.GONE);

        ///start
        Intent startIntent = new Intent();
        startIntent.putExtra("appWidgetId", appWidgetId);
        startIntent.setAction("com.motorola.cn.widget.timer.BEGIN_ACTION");
        startIntent.setClass(context, TimerProvider.class);
        // Using the widget id as the request code keeps one widget's PendingIntents apart from
        // another's. Within one widget the three intents differ by action, which PendingIntent
        // matching compares while ignoring extras. FLAG_IMMUTABLE is required on Android 12 and
        // later.
        final PendingIntent pendingStartIntent = PendingIntent.getBroadcast(context, appWidgetId, startIntent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.widget_rl_timer_start, pendingStartIntent);

        ///stop
        Intent stopIntent = new Intent();
        stopIntent.putExtra("appWidgetId", appWidgetId);
        stopIntent.setAction("com.motorola.cn.widget.timer.STOP_ACTION");
        stopIntent.setClass(context, TimerProvider.class);
        final PendingIntent pendingStopIntent = PendingIntent.getBroadcast(context, appWidgetId, stopIntent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.widget_rl_timer_stop, pendingStopIntent);

        Intent configIntent = new Intent();
        configIntent.putExtra("appWidgetId", appWidgetId);
        configIntent.setAction("com.motorola.cn.widget.timer.JUMP_CONFIG_ACTION");
        configIntent.setClass(context, TimerProvider.class);
        final PendingIntent pendingConfigIntent = PendingIntent.getBroadcast(context, appWidgetId, configIntent, PendingIntent.FLAG_IMMUTABLE);

        // A tap anywhere on the root sends the configuration action; TimerProvider opens the
        // configuration screen only for an invalid mode.
        remoteViews.setOnClickPendingIntent(R.id.root_layout, pendingConfigIntent);
        return remoteViews;
    }

    public static RemoteViews create(Context context, int appWidgetId, String time, String name) {
        return buildViews(context, R.layout.widget_timer_new, appWidgetId, time, name);
    }

}
