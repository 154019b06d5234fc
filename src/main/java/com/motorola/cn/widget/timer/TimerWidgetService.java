/*
 * Foreground service that keeps one ongoing notification up while widget timers are running.
 * runningWidgetIds is a static list shared by the static helpers and the service instance.
 * startTimerService sends a start intent whose widget id onStartCommand adds once, and
 * stopTimerServiceIfIdle removes an id and stops the service when the list becomes empty. The
 * notification is built once in onCreate and reused for each startForeground call.
 */
package com.motorola.cn.widget.timer;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.motorola.cn.deskclock.R;

import logging.Logger;
import clock.notification.NotificationHelper;

import java.util.ArrayList;
import java.util.List;

public class TimerWidgetService extends Service {
    private static final String TAG = TimerWidgetService.class.getSimpleName();
    Notification notification;
    /**
     * Holds boxed widget ids; the contains checks keep each id in the list at most once.
     */
    public static List runningWidgetIds = new ArrayList();

    public static void startTimerService(Context context, int widgetId) {
        Intent intent = new Intent();
        intent.setClass(context, TimerWidgetService.class);
        intent.putExtra("action", "start");
        intent.putExtra("widgetId", widgetId);
        context.startForegroundService(intent);
    }

    /**
     * Removal uses Integer.valueOf so that List.remove(Object) is chosen; passing the plain int
     * would select remove(int index) and remove by position. stopService is sent whenever the list
     * is empty, even if the service is not running.
     */
    public static void stopTimerServiceIfIdle(Context context, int widgetId) {
        //          如果该widgetId存在，则移除
        if (runningWidgetIds.contains(widgetId))
            runningWidgetIds.remove(Integer.valueOf(widgetId));
        if (runningWidgetIds.isEmpty()) {
            Intent intent = new Intent();
            intent.setClass(context, TimerWidgetService.class);
            context.stopService(intent);
        }
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        NotificationHelper helper = NotificationHelper.Companion.getInstance(this);
        Notification.Builder builder = helper.createBuilderWithStyle(false);
        builder.setContentText(getString(R.string.timer_widget_running_text))
                .setSmallIcon(R.drawable.ic_notification_small).setAutoCancel(true)
                .setOngoing(true).setLocalOnly(true).setCategory(Notification.CATEGORY_ALARM);
        // On Android 12 and later, this asks for the notification to be shown at once rather than
        // after the system's foreground-service delay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
        }
        notification = builder.build();
    }

    public void onDestroy() {
        Logger.debug(TAG, "onDestroy");
        super.onDestroy();
        // Passing true also removes the notification.
        stopForeground(true);
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info(TAG, "onStartCommand");
        if (intent != null) {
            final int widgetId = intent.getIntExtra("widgetId", -1);
            final String action = intent.getStringExtra("action");
            // An intent without a widget id stops the service.
            if (widgetId == -1)
                stopSelf();
            else if ("start".equals(action)) {
                if (!runningWidgetIds.contains(widgetId))
                    runningWidgetIds.add(widgetId);
                // Every startForegroundService is answered with startForeground, using notification
                // id 273 for the notification built in onCreate.
                if (!runningWidgetIds.isEmpty()) {
                    startForeground(273, notification);
                    Logger.info(TAG, "startForeground");
                }
            }
        }
        // The default return makes the system restart a killed service with a null intent
        // (START_STICKY on current targets), and the null check above ignores that intent.
        return super.onStartCommand(intent, flags, startId);
    }
}
