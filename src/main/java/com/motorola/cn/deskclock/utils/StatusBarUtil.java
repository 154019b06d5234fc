/*
 * Status and navigation bar helpers. A lazily created singleton holds a list of model names and a
 * reflective lookup of a window method for dark status icons, and reports support through
 * isSupport. Static methods read the status bar height and navigation mode from framework
 * resources by name, falling back to 0 when the resource is absent, and color an activity's system
 * bars.
 */
package com.motorola.cn.deskclock.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import logging.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class StatusBarUtil {
    private static List<String> sModelsSupport = new ArrayList<>();
    private static StatusBarUtil instance;
    /**
     * Stays null when the running Window class has no such method; the lookup failure is only
     * logged.
     */
    private Method methodSetDarkStatusIcon;

    private StatusBarUtil() {
        sModelsSupport.add("Lenovo X90");
        sModelsSupport.add("ShenQi X90");
        sModelsSupport.add("ZUK Z1");
        sModelsSupport.add("SHENQI z2_row");
        try {
            methodSetDarkStatusIcon = Class.forName("android.view.Window")
                    .getMethod("romUI_setDarkStatusIcon", boolean.class);

        } catch (ClassNotFoundException e) {
            Logger.debug("StatusBarUtil", "Exception : " + e.toString());
        } catch (NoSuchMethodException e) {
            Logger.debug("StatusBarUtil", "Exception : " + e.toString());
        }
    }

    /**
     * Synchronized so concurrent first calls create one instance; the constructor appends to the
     * static model list, so a second instance would add each name again.
     */
    public static synchronized StatusBarUtil getInstance() {
        if (instance == null) {
            instance = new StatusBarUtil();
        }
        return instance;
    }

    public static int getStatusBarHeight(Context context) {
        if(context ==null){
            Logger.debug("StatusBarUtil","getStatusBarHeight: context is null");
            return 0;
        }
        int result = 0;
        // getIdentifier returns 0 when the framework has no such dimen, and the height then stays
        // 0.
        int resourceId = context.getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            // 获取status_bar_height资源的对应的值
            result = context.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        Logger.debug("StatusBarUtil","getStatusBarHeight: height = "+result);
        return result;
    }

    // 该方法是设置导航栏的颜色和透明 而不是系统虚拟导航栏上的按钮
    public static void transluentStatusBar(Activity activity, int statusBarColor, int navigationBarColor) {
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // The light-navigation-bar flag, which gives dark buttons on a light bar, is set only
        // outside dark mode.
        if (!SystemUiUtils.INSTANCE.isDarkMode(activity)) {
            flag = flag | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(statusBarColor);
        setNavigationBar(activity, navigationBarColor);
        // setSystemUiVisibility replaces the previous flags rather than adding to them, so only
        // layout-stable and possibly light-navigation-bar remain.
        activity.getWindow().getDecorView().setSystemUiVisibility(flag);
    }

    public static void setNavigationBar(Activity activity, int navigationBarColor) {
        Window window = activity.getWindow();
        window.setNavigationBarColor(navigationBarColor);
    }

    public static int getCurrentSystemNavigationMode(Context context) {
        Resources r = context.getResources();
        int resourceId = r.getIdentifier("config_navBarInteractionMode", "integer", "android");
        if (resourceId > 0) {
            return r.getInteger(resourceId);
        } else {
            return 0;
        }
    }

    @SuppressLint("NewApi")
    public boolean isSupport() {
        Log.e("jsmith", "android.os.Build.MODEL=" + android.os.Build.MODEL);
        // Reports support for every model, so ActivityUtil.configureStatusBarStyle never returns
        // early.
        return true;
    }
}
