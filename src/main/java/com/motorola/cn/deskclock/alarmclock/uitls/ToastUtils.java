/*
 * Shows toasts through a single INSTANCE. showToastSafely checks whether the calling thread owns
 * the main looper and either shows a short toast at once or posts the work to a Handler on the
 * main looper. The makeTextAndShow overloads always show on the calling thread with the caller's
 * duration and only log a warning when the context is not an Activity.
 */
package com.motorola.cn.deskclock.alarmclock.uitls;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;

import logging.Logger;

/**
 * Toast 简单的工具类
 */
public final class ToastUtils {
    private static final String TAG = "ToastUtils";

    public static final ToastUtils INSTANCE = new ToastUtils();

    private ToastUtils() {
    }

    /**
     * A new Handler is built for each post; because it is bound to the main looper, the posted
     * work runs on the UI thread whichever thread calls.
     */
    private final Handler createMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    private final boolean isOnMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    private final void postToMainThread(Runnable task) {
        this.createMainHandler().post(task);
    }

    private static final void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 防止在多线程环境下调用 Toast 出现的异常
     */
    public final void showToastSafely(final Context context, final String message) {
        // 判断是否在主线程
        if (isOnMainThread()) {
            // 直接在主线程中弹出 toast
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            // 使用 Handler 切换到主线程执行弹窗
            postToMainThread(() -> showToast(context, message));
        }
    }

    public final void makeTextAndShow(@NonNull Context context, int resId, int duration) {
        // The warning does not stop the toast; it is still shown with the given context.
        if (!(context instanceof Activity)) {
            Logger.warn(TAG, "makeTextAndShow :: context is not activity, the cli display maybe not show toast");
        }
        Toast.makeText(context, resId, duration).show();
    }

    public final void makeTextAndShow(@NonNull Context context, String text, int duration) {
        if (!(context instanceof Activity)) {
            Logger.warn(TAG, "makeTextAndShow :: context is not activity, the cli display maybe not show toast");
        }
        Toast.makeText(context, text, duration).show();
    }


}
