/*
 * Prepares an activity's window so content draws behind a transparent status bar, and sets a
 * private window flag for lock mode. Both methods reach window constants and methods through
 * reflection and only log lookup or invoke exceptions, so a missing field or method leaves the
 * window partly configured instead of crashing the caller.
 */
package com.motorola.cn.deskclock.utils;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Window;

import logging.DebugLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class ActivityUtil {
    public static void configureStatusBarStyle(Activity activity) {
        // Window features must be requested before the activity sets its content view, so
        // configureStatusBarStyle belongs early in onCreate.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtil util = StatusBarUtil.getInstance();
        Log.e("jsmith", "util.isSupport()=" + util.isSupport());
        if (!util.isSupport()) {
            return;
        }
        Window window = activity.getWindow();
        try {
            Class<?> layoutParamsClass = Class.forName("android.view.WindowManager$LayoutParams");
            Field flagTranslucentStatus = layoutParamsClass.getDeclaredField("FLAG_TRANSLUCENT_STATUS");
            // The translucent-status flag is cleared and the draw-system-bar-backgrounds flag
            // added below, which setStatusBarColor needs before the color takes effect.
            window.clearFlags(flagTranslucentStatus.getInt(null));

            Class<?> viewClass = Class.forName("android.view.View");
            Field systemUiFlagLayoutFullscreen = viewClass.getDeclaredField("SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN");
            Field systemUiFlagLayoutStable = viewClass.getDeclaredField("SYSTEM_UI_FLAG_LAYOUT_STABLE");
            // Layout-fullscreen together with layout-stable lets content extend under the status
            // bar while the insets it lays out against stay fixed when bars show or hide.
            window.getDecorView().setSystemUiVisibility(systemUiFlagLayoutFullscreen.getInt(null) | systemUiFlagLayoutStable.getInt(null));

            Field flagDrawsSystemBarBackgrounds = layoutParamsClass.getDeclaredField("FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS");
            window.addFlags(flagDrawsSystemBarBackgrounds.getInt(null));

            Method method = Class.forName("android.view.Window").getDeclaredMethod("setStatusBarColor", int.class);
            method.invoke(window, Color.TRANSPARENT);
        } catch (ClassNotFoundException e) {
            Log.e("ActivityUtil", e.getMessage(), e);
        } catch (NoSuchFieldException e) {
            Log.e("ActivityUtil", e.getMessage(), e);
        } catch (IllegalArgumentException e) {
            Log.e("ActivityUtil", e.getMessage(), e);
        } catch (IllegalAccessException e) {
            Log.e("ActivityUtil", e.getMessage(), e);
        } catch (Exception e) {
            Log.e("ActivityUtil", e.getMessage(), e);
        }


    }

    public static void setLockMode(Activity activity) {
        try {
            Class<?> windowClass = Class.forName("android.view.Window");
            Method addPrivateFlagsMethod = windowClass.getDeclaredMethod("addPrivateFlags", int.class);
            // The flag value is passed to the non-public Window method as given; any reflection
            // failure is only logged and the window is left unchanged.
            addPrivateFlagsMethod.invoke(activity.getWindow(), 0x40000000);
        } catch (NoSuchMethodException | InvocationTargetException | ClassNotFoundException | IllegalAccessException e) {
            DebugLog.error("ActivityUtil", true, e.toString());
        }
    }
}
