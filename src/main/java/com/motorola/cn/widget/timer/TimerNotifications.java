/*
 * Raises the alert when a widget countdown finishes. showTimesUpNotification first stops any
 * running NotificationService with isResetPrevious true. It then reads the screen, keyguard and
 * top-activity state to decide whether to also launch TimesUpFullScreenActivity. In both branches
 * it ends by starting NotificationService in the foreground, with the widget id, countdown time
 * and title as extras. The stop and start helpers target the same service and differ in the
 * openService flag they set.
 */
package com.motorola.cn.widget.timer;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.motorola.cn.deskclock.timer.NotificationService;
import com.motorola.cn.deskclock.timer.TimesUpFullScreenActivity;

public abstract class TimerNotifications {


    /**
     * Asks the system to stop NotificationService, tagging the intent with openService false and
     * the caller's reset choice.
     */
    public static void stopNotificationService(Context context, boolean isResetPrevious) {
        Intent isService = new Intent(context, NotificationService.class);
        isService.putExtra("openService", false);
        isService.putExtra("isResetPrevious", isResetPrevious);
        context.stopService(isService);
    }

    public static void showTimesUpNotification(Context context, int widgetId, long countdownTime, String title) {
        // The earlier service run is stopped before anything else, so the foreground start at the
        // end of this method begins from a stopped service.
        stopNotificationService(context, true);
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean mIsScreenOff = !pm.isInteractive();
        boolean keyguardLocked = keyguardManager.isKeyguardLocked();
        logging.Logger.log("WidgetNotification", "showNotification mIsScreenOff ==  " + mIsScreenOff);
        logging.Logger.log("WidgetNotification", "showNotification keyguardLocked ==  " + keyguardLocked);

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Starts empty so that, if reading the top task throws (for example an empty task list
        // making get(0) fail), the equals check below is false and only the screen and keyguard
        // state decide.
        String currentActivityName = "";
        try {
            ActivityManager.RunningTaskInfo runningTaskInfo = manager.getRunningTasks(1).get(0);
            ComponentName componentInfo = runningTaskInfo.topActivity;
            currentActivityName = componentInfo.getClassName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        logging.Logger.log("WidgetNotification", "showNotification :: mCurrentActivityName ==  " + currentActivityName);
        // Full screen is chosen when the screen is off, the keyguard is locked, or the full-screen
        // activity is already on top. With the screen on, the device unlocked and another app in
        // front, this is false and only the service starts.
        boolean fullfalg = (mIsScreenOff || keyguardLocked || currentActivityName.equals(TimesUpFullScreenActivity.class.getName()));
        logging.Logger.log("WidgetNotification", "showNotification fullfalg  ==   " + fullfalg);
        if (fullfalg) {
            Intent intent = new Intent(context, TimesUpFullScreenActivity.class);
            intent.putExtra("widgetId", widgetId);
            intent.putExtra("countdownTime", countdownTime);
            intent.putExtra("title", title);
            // NEW_TASK lets a non-activity context start the activity; CLEAR_TOP brings an
            // existing instance forward by clearing the activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            startCountdownService(context, widgetId, countdownTime, title);
        } else {
            startCountdownService(context, widgetId, countdownTime, title);
        }
    }

    /**
     * openService true marks this intent as a start, as opposed to the stop intent built above;
     * the countdown data rides along as extras.
     */
    private static void startCountdownService(Context context, int widgetId, long countdownTime, String title) {
        Intent serviceIntent = new Intent(context, NotificationService.class);
        serviceIntent.putExtra("openService", true);
        serviceIntent.putExtra("widgetId", widgetId);
        serviceIntent.putExtra("countdownTime", countdownTime);
        serviceIntent.putExtra("title", title);
        context.startForegroundService(serviceIntent);
    }
}
