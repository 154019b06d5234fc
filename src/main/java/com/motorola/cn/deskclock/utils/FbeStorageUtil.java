package com.motorola.cn.deskclock.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import logging.DebugLog;

public abstract class FbeStorageUtil {
    private static final String TAG = "FbeUtils";

    /**
     * Take a context which stored in the credential encrypted storage, and migrate the shared
     * preferences associated with the preferenceName to the device protected shared preference.
     * @param context The application's context.
     * @param preferenceName The preference name intends to access.
     * @return Shared preferences stored in device protected storage.
     */
    public static SharedPreferences getMigratedPreferences(Context context, String preferenceName) {
        // Migration runs only when FeatureFlags.isMultiWindowSupported() is true. Otherwise
        // preferences come from the original context under the given name.
        if (FeatureFlags.isMultiWindowSupported()) {
            // An empty name falls back to the app's default preferences file.
            if (TextUtils.isEmpty(preferenceName)) {
                preferenceName = PreferenceManager.getDefaultSharedPreferencesName(context);
            }
            DebugLog.log(TAG, false, "Default shared preference name is : " +  preferenceName);
            Context deviceContext = getDeviceProtectedContext(context);
            // On failure the device-protected preferences are still returned, so values that did
            // not move stay in credential storage and are not seen there.
            if (!deviceContext.moveSharedPreferencesFrom(context, preferenceName)) {
                DebugLog.log(TAG, false, "Failed to migrate shared preferences");
            }
            context = deviceContext;
        }

        return context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    /**
     * Take a context which stored in the credential encrypted storage, and migrate the database
     * associated with the database to the device protected storage.
     * @param context The application's context stored in credential encrypted storage.
     * @return The context stored in device protected storage once migration.
     */
    public static Context migrateDatabase(Context context, String dbName) {
        if (FeatureFlags.isMultiWindowSupported()) {

            Context deviceContext = getDeviceProtectedContext(context);
            // Failure is only logged. The device-protected context is returned anyway, and the
            // success message is logged in both cases.
            if (!deviceContext.moveDatabaseFrom(context, dbName)) {
                DebugLog.log(TAG, false, String.format("Failed to migrate database: %s", dbName));
            }
            context = deviceContext;
            DebugLog.log(TAG, false, "Migrate database success ");
        }

        return context;
    }

    /**
     * Take a context which stored in the credential encrypted storage, which
     * returns a new Context object that is associated with the same
     * application's storage in the device protected storage.
     * <p/>
     * This Context object can be used to access files and databases that are
     * available before the user enters their credentials to unlock their device.
     * @param  context The application's context stored in credential encrypted storage.
     * @return The context stored in device protected storage.
     */

    public static Context getDeviceProtectedContext(Context context) {
        // Device-protected storage can be read before the user unlocks; credential-encrypted
        // storage cannot.
        return context.createDeviceProtectedStorageContext();
    }
}
