/*
 * Keeps a foreground service with one ongoing notification alive while any stopwatch widget is
 * running. The receiver calls startService when a widget starts and removeWidget when it pauses or
 * resets. Both reach onStartCommand through intents with an action and a widgetId extra. The
 * static runningWidgetIds lists the running widgets, and pendingStarts counts
 * startForegroundService calls not yet handled, so each one can be answered with startForeground
 * before the service stops.
 */
package com.motorola.cn.widget.stopWatch;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.motorola.cn.deskclock.R;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

import clock.notification.NotificationHelper;

public class StopWatchWidgetService extends Service {

    private static final String TAG = StopWatchWidgetService.class.getSimpleName();

    /**
     * Static and shared with the receiver's calls; onStartCommand adds each widget id at most
     * once.
     */
    public static List<Integer> runningWidgetIds = new ArrayList<>();

    /**
     * Starts sent through startForegroundService that onStartCommand has not answered yet.
     */
    private static int pendingStarts;

    Notification foregroundNotification;

    public static void startService(Context context, int appWidgetId) {
        Intent serIntent = new Intent();
        serIntent.setClass(context, StopWatchWidgetService.class);
        serIntent.putExtra("action", "start");
        serIntent.putExtra("widgetId", appWidgetId);
        // Example: a start sets it to 1; if a pause comes before onStartCommand runs, removeWidget
        // sees 1, sends the stop the same way and raises it to 2; the two onStartCommand calls
        // bring it back to 0.
        pendingStarts++;
        context.startForegroundService(serIntent);
    }

    public static void removeWidget(Context context, int appWidgetId) {
        if (runningWidgetIds.contains(appWidgetId)) {
            // Integer.valueOf selects remove(Object); a plain int would be taken as a list index.
            runningWidgetIds.remove(Integer.valueOf(appWidgetId));
        }
        if (runningWidgetIds.isEmpty()) {
            Intent serIntent = new Intent();
            serIntent.setClass(context, StopWatchWidgetService.class);
            // A start not yet answered with startForeground is followed by the stop the same way.
            if (pendingStarts > 0) {
                serIntent.putExtra("action", "stop");
                serIntent.putExtra("widgetId", appWidgetId);
                pendingStarts++;
                context.startForegroundService(serIntent);
            } else {
                // No start is outstanding, so the service can be stopped directly without a
                // foreground request.
                context.stopService(serIntent);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Built once per service instance and reused by every startForeground call.
        Notification.Builder builder = NotificationHelper.Companion.getInstance(this).createBuilderWithStyle(false);
        builder.setContentText(getString(R.string.stopwatch_widget_running_text))
                .setSmallIcon(R.drawable.ic_notification_small)
                .setAutoCancel(true)
                .setOngoing(true)
                .setLocalOnly(true)
                .setCategory(Notification.CATEGORY_ALARM);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On Android 12 and later this shows the notification right away instead of letting
            // the system defer it.
            builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
        }
        foregroundNotification = builder.build();
    }

    @Override
    public void onDestroy() {
        Logger.debug(TAG, "onDestroy");

        super.onDestroy();

        // Also removes the notification.
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info(TAG, "onStartCommand");

        if (intent != null) {
            // A null intent, as a restarted service may receive, skips all handling and leaves the
            // counter untouched.
            pendingStarts--;

            int widgetId = intent.getIntExtra("widgetId", -1);
            String action = intent.getStringExtra("action");
            // -1 means the extra was missing, so the service stops itself.
            if (widgetId == -1) {
                stopSelf();
            } else {
                if ("start".equals(action)) {
                    if (!runningWidgetIds.contains(widgetId)) {
                        runningWidgetIds.add(widgetId);
                    }
                    // Every startForegroundService is answered with startForeground, whichever
                    // widget asked; the notification id stays 272.
                    if (!runningWidgetIds.isEmpty()) {
                        startForeground(272, foregroundNotification);
                        Logger.info(TAG, "startForeground");
                    }
                } else if ("stop".equals(action)) {
                    // A stop request also comes through startForegroundService, so it is answered
                    // with startForeground before the service stops.
                    startForeground(272, foregroundNotification);
                    runningWidgetIds.remove(Integer.valueOf(widgetId));
                    if (runningWidgetIds.isEmpty()) {
                        // The service stops only when no other widget is still running.
                        stopSelf();
                    }
                }
            }
        }

        // Returns the base class's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }
}
