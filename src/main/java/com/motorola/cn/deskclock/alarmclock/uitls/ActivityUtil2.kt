/*
 * Makes an activity's status bar transparent, with content laid out beneath it, and opens
 * NoPermissionActivity from any context. makeStatusBarTransparent removes the title bar before it
 * checks StatusBarUtil, so the title bar goes even on devices that report no support. It then
 * looks up every window flag, system UI flag and the status bar colour setter by reflection and
 * applies them in turn. Any failure is only logged, and the steps that already ran stay in effect.
 */
package com.motorola.cn.deskclock.alarmclock.uitls

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.Window
import com.motorola.cn.deskclock.alarmclock.activity.NoPermissionActivity
import com.motorola.cn.deskclock.utils.StatusBarUtil

/**
 * 该类实现了状态栏透明效果
 */
object ActivityUtil2 {

    /**
     * 将状态栏设置为透明
     *
     * @param activity
     */
    fun makeStatusBarTransparent(activity: Activity) {
        //去掉标题栏
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val statusBarUtil = StatusBarUtil.getInstance()
        Log.e("StatusBarCheck", "util.isSupport()=" + statusBarUtil.isSupport())
        //判断是否支持沉浸式
        if (!statusBarUtil.isSupport()) {
            //不支持
            return
        }

        val window = activity.window

        try {
            //去除半透明状态栏
            val layoutParamsClazz = Class.forName("android.view.WindowManager\$LayoutParams")
            // The translucent status flag must be cleared, or the status bar colour set at the end
            // does not take effect.
            val clearFlags =
                layoutParamsClazz.getDeclaredField("FLAG_TRANSLUCENT_STATUS").getInt(null)

            window.clearFlags(clearFlags)

            val viewClazz = Class.forName("android.view.View")
            val SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN =
                viewClazz.getDeclaredField("SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN").getInt(null)

            val SYSTEM_UI_FLAG_LAYOUT_STABLE =
                viewClazz.getDeclaredField("SYSTEM_UI_FLAG_LAYOUT_STABLE").getInt(null)

            //获得decorview
            val decorView = window.getDecorView()
            // Fullscreen layout lets content draw under the status bar, while the stable flag
            // keeps insets as if the bar were shown. The assignment replaces any visibility bits
            // set earlier.
            decorView.systemUiVisibility = SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or (SYSTEM_UI_FLAG_LAYOUT_STABLE)

            // This flag is needed for the window to paint the status bar with the colour passed to
            // setStatusBarColor.
            val addFlags =
                layoutParamsClazz.getDeclaredField("FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS").getInt(null)
            window.addFlags(addFlags)


            val windowClazz = Class.forName("android.view.Window")
            val setStatusBarColor = windowClazz.getDeclaredMethod("setStatusBarColor", Int::class.javaPrimitiveType)

            setStatusBarColor.invoke(window, Color.TRANSPARENT)
        } catch (e: ClassNotFoundException) {
            Log.e("ActivityUtil", e.message, e)
        } catch (e: NoSuchFieldException) {
            Log.e("ActivityUtil", e.message, e)
        } catch (e: IllegalArgumentException) {
            Log.e("ActivityUtil", e.message, e)
        } catch (e: IllegalAccessException) {
            Log.e("ActivityUtil", e.message, e)
        } catch (e: Exception) {
            // NoSuchMethodException from the setter lookup and failures from invoke reach only
            // this catch. Like the others, it logs and returns without undoing flags already set.
            Log.e("ActivityUtil", e.message, e)
        }
    }

    /**
     *   Start the NoPermissionActivity.
     * @param context Context
     */
    fun startNoPermissionActivity(context: Context) {
        val startMain = Intent(context, NoPermissionActivity::class.java)
        // A new task flag is required because the context passed in may not be an Activity.
        startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(startMain)

    }

}
