package services;

import android.content.Context;
import android.content.Intent;

import logging.Logger;

/**
 * Starts one of the app's services. When the system refuses a start from the background, the
 * service is started as a foreground service instead, which must then call startForeground.
 */
public final class ServiceLauncher {

    private static final String TAG = "ServiceLauncher";

    private ServiceLauncher() {
    }

    public static void startService(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            Logger.warn(TAG, "startService: not allowed in background, starting foreground: " + intent);
            context.startForegroundService(intent);
        }
    }

    public static void start(Context context, Intent intent) {
        startService(context, intent);
    }

    public static void launch(Context context, Intent intent) {
        startService(context, intent);
    }
}
