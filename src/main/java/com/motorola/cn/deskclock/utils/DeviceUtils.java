/*
 * Device and environment queries: which display the app runs on, system properties read by
 * reflection, the region, whether network use is permitted and connected, device family matched
 * from Build.DEVICE, installed apps, the current user id, and a debug log of screen size. The
 * methods are independent static helpers. canUseNetwork, and isCliDisplay when given null, read
 * the application context held by AppRuntimeState. Failures in reflection or package lookup are
 * logged and turned into null, false or 0 rather than thrown.
 */
package com.motorola.cn.deskclock.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.motorola.cn.deskclock.alarmclock.uitls.AppRuntimeState;

import prefs.PrefsManager;

import logging.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class DeviceUtils {
    private static final String TAG = "DeviceUtils";

    /**
     * Whether the default display of the given context (or the application context when null)
     * is display 1, the cli display.
     */
    public static boolean isCliDisplay(Context context) {

        if (context == null) {
            context = AppRuntimeState.INSTANCE.getContext();
        }

        // A missing window manager service gives false rather than an error.
        WindowManager wm = context.getSystemService(WindowManager.class);
        if (wm != null) {
            return wm.getDefaultDisplay().getDisplayId() == Display.DEFAULT_DISPLAY + 1;
        }

        return false;
    }

    public static String getSystemProperty(String key) {
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method method = c.getMethod("get", String.class);
            if (method != null) {
                // SystemProperties.get is static, so the receiver passed to invoke is ignored; a
                // null result from this method means the reflective lookup or call failed.
                return (String) method.invoke(c, key);
            }
        } catch (Exception e) {
            Logger.debug(TAG, "getSystemProperty Exception");
        }
        return null;
    }

    public static boolean isRegionRow() {
        String region = getSystemProperty("ro.config.zui.region");
        Logger.debug(TAG, "isRegionRow: region is " + region);
        // An unset or empty property gives false; otherwise the comparison ignores case, so "ROW"
        // and "row" both match.
        if (!TextUtils.isEmpty(region)) {
            return "row".equalsIgnoreCase(region);
        }
        return false;
    }

    public static boolean canUseNetwork() {
        Context applicationContext = AppRuntimeState.INSTANCE.getContext();
        if (applicationContext == null) {
            Logger.warn(TAG, "canUseNetwork: application is null ,so return false");
            return false;
        }
        // Network use is allowed when either the stored preference or AppRuntimeState's enabled
        // flag is set.
        return PrefsManager.getInstance(applicationContext).isNetworkAllowed() || AppRuntimeState.INSTANCE.isEnabled();
    }

    public static boolean isNetWorkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which is reported as not
        // connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            return info.isConnected();
        }
        return false;
    }

    public static boolean isJuno() {
        String device = Build.DEVICE;
        Log.d("dicegame", device);
        // Each device check here and below is a substring test on Build.DEVICE, so any device name
        // containing the fixed text matches, and a null name gives false.
        return device != null && device.contains("zeekr");
    }

    public static boolean isAura() {
        String device = Build.DEVICE;
        return device != null && device.contains("arcfox");
    }

    public static boolean isOrion() {
        String device = Build.DEVICE;
        return device != null && device.contains("leap");
    }

    public static boolean isVenus() {
        String device = Build.DEVICE;
        return device != null && device.contains("lynkco");
    }

    public static boolean isMaven() {
        String device = Build.DEVICE;
        return device != null && device.contains("oneli");
    }

    public static boolean isCliFullFunction() {
        return isAura() || isOrion();
    }


    public static boolean isAppInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        ApplicationInfo appInfo = null;
        try {
            info = pm.getPackageInfo(packagename, 0);
            appInfo = pm.getApplicationInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Both lookups must succeed and the application must be enabled; an unknown package throws
        // NameNotFoundException, which leaves info null and so returns false.
        return info != null && appInfo != null && appInfo.enabled;
    }

    public static int getCurrentUserId() {
        UserHandle userHandle = android.os.Process.myUserHandle();
        Class<? extends UserHandle> userHandleClass = userHandle.getClass();
        int id = 0;
        try {
            // UserHandle.getIdentifier is called reflectively; if the lookup or call fails, the id
            // stays at 0.
            id = (int) userHandleClass.getMethod("getIdentifier").invoke(userHandle);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return id;
    }

    public static void logcatDisplayMetrics(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        if(configuration ==null){
            return;
        }
        int wdp = configuration.screenWidthDp;
        int hdp = configuration.screenHeightDp;
        String direction;
        switch (configuration.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                direction = "land";
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                direction = "port";
                break;
            default:
                direction="";
        }
        Logger.debug(TAG," => (w"+resources.getDisplayMetrics().widthPixels+"xh"+resources.getDisplayMetrics().heightPixels+")");
        // Builds a resource-qualifier style name from the configuration, for example 360 by 780 dp
        // in portrait gives "values-w360dp-h780dp-port"; an undefined orientation leaves nothing
        // after the last dash.
        String values = String.format("values-w%1$ddp-h%2$ddp-%3$s", wdp, hdp,direction);
                Log.d(TAG,values);
    }
}
