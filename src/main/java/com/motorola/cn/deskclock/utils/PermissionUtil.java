/*
 * Checks runtime permissions and asks for the missing ones. Each request method collects only
 * permissions not yet granted and returns without prompting when none are missing; results arrive
 * in the activity's onRequestPermissionsResult, where request code 4 or 5 tells the two requests
 * apart.
 */
package com.motorola.cn.deskclock.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public abstract class PermissionUtil {

    public static boolean hasPermission(Context context, String permission) {
        // Reports whether the permission is currently granted to the app.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPhoneAndNotificationPermissions(Activity activity) {
        List<String> needRequest = new ArrayList<>();
        if (!hasPermission(activity, Manifest.permission.READ_PHONE_STATE)) {
            needRequest.add(Manifest.permission.READ_PHONE_STATE);
        }

        // POST_NOTIFICATIONS is a runtime permission only from TIRAMISU on, so earlier versions
        // ask for phone state alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!hasPermission(activity, Manifest.permission.POST_NOTIFICATIONS)) {
                needRequest.add(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
        if (needRequest.isEmpty()) {
            return;
        }

        ActivityCompat.requestPermissions(activity,
                needRequest.toArray(new String[needRequest.size()]), 4);
    }

    public static void requestNotificationPermission(Activity activity) {
        List<String> needRequest = new ArrayList<>();
        // Below TIRAMISU the list stays empty and the method returns without a request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!hasPermission(activity, Manifest.permission.POST_NOTIFICATIONS)) {
                needRequest.add(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
        if (needRequest.isEmpty()) {
            return;
        }

        ActivityCompat.requestPermissions(activity,
                needRequest.toArray(new String[needRequest.size()]), 5);
    }

}
