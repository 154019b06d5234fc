/*
 * Reports whether edge-to-edge layout applies. That needs two things: the device runs API 35
 * (VANILLA_ICE_CREAM) or later, and the app's declared target SDK, read through the package
 * manager, is also 35 or higher.
 */
package app.consent;

import android.content.Context;
import android.os.Build;
import android.util.Log;

abstract class EdgeToEdgeUtils {
    static boolean isTargetSdk35OrAbove(Context context) {
        boolean isAppTargetSdkOnV;
        try {
            int appVersionCode = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).targetSdkVersion;
            isAppTargetSdkOnV = appVersionCode >= Build.VERSION_CODES.VANILLA_ICE_CREAM;
        } catch(Exception e) {
            // Any lookup failure, such as the package not being found, counts as an older target,
            // so edge-to-edge stays off.
            Log.e("CommonUtils", "isAppTargetSdkOnV get target sdk version exception", e);
            isAppTargetSdkOnV = false;
        }
        return isAppTargetSdkOnV;
    }

    static boolean isEdgeToEdgeEnabled(Context context) {
        return isAndroid15OrAbove() && isTargetSdk35OrAbove(context);
    }

    static boolean isAndroid15OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM;
    }
}
