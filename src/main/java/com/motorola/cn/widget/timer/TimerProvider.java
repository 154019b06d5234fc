/*
 * Handles the timer widget's broadcasts and keeps each widget's on-screen views in step with its
 * stored mode. onUpdate, and onReceive when memory is empty, rebuild a TimerInfo from the mode
 * JSON in TimerPrefs, build its views through WidgetViewFactory, push them to the AppWidgetManager
 * and cache the TimerInfo in TimerManager. Button clicks arrive as custom actions from the
 * PendingIntents that WidgetViewFactory attaches. Starting runs the TimerInfo and brings up
 * TimerWidgetService as a foreground service; stopping or refreshing first merges any pending mode
 * change, then resets the timer and releases the service. onDeleted clears a widget's stored data,
 * Timer and pending change.
 */
package com.motorola.cn.widget.timer;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SizeF;
import android.view.View;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.motorola.cn.deskclock.R;

import java.util.List;

import logging.Logger;

public class TimerProvider extends AppWidgetProvider {
    /**
     * Swaps the start button for the stop button and starts the TimerInfo. The foreground service
     * is started only when the total is above two seconds, so a timer of 2 seconds or less runs
     * without the notification. The caller pushes the changed views.
     */
    private void showTimerRunning(Context context, TimerInfo timerInfo, RemoteViews newRemoteViews) {

        newRemoteViews.setViewVisibility(R.id.widget_rl_timer_start, View.GONE);
        newRemoteViews.setViewVisibility(R.id.widget_rl_timer_stop, View.VISIBLE);
        timerInfo.start();

        //    新建前台通知
        if (timerInfo.getTotalSeconds() > 2)
            TimerWidgetService.startTimerService(context, timerInfo.getWidgetId());

    }

    /**
     * Brings a pending mode change into the TimerInfo and into the stored mode JSON. A stored
     * invalid mode takes precedence, and the pending change is then discarded without being
     * applied. Otherwise the name and time come from the change, the change is removed, the
     * TimerInfo is cached again, and the stored JSON gets the same name and time while keeping its
     * other fields.
     */
    private void syncTimerMode(Context context, int appWidgetId, TimerInfo timerInfo) {
        final boolean applyModeInvalid = applyInvalidMode(context, appWidgetId, timerInfo);
        if (applyModeInvalid) {
            TimerManager.getInstance().removeChangeInfo(context, appWidgetId);
            return;
        }

        final TimerChangeInfo timerChangeInfo = TimerManager.getInstance().getChangeInfo(context, appWidgetId);
        if (timerChangeInfo != null) {
            timerInfo.setTime(timerChangeInfo.getTime());
            timerInfo.setName(timerChangeInfo.getName());
            TimerManager.getInstance().removeChangeInfo(context, appWidgetId);
            TimerManager.getInstance().putTimerInfo(context, appWidgetId, timerInfo);
            TimerPrefs timerPrefs = new TimerPrefs(context);
            String timerData = timerPrefs.getTimerData(appWidgetId);
            if (!TextUtils.isEmpty(timerData)) {
                TimerModeInfo modeInfo = new Gson().fromJson(timerData, TimerModeInfo.class);
                if (modeInfo != null) {
                    modeInfo.setName(timerChangeInfo.getName());
                    modeInfo.setTime(timerChangeInfo.getTime());
                    String json = new Gson().toJson(modeInfo);
                    timerPrefs.saveTimerData(appWidgetId, json);
                }
            }
        }
    }

    /**
     * Returns true only when stored mode JSON exists and has its invalid flag set, after copying
     * its name, time and flag into the TimerInfo. Empty data or a valid mode leaves the TimerInfo
     * untouched.
     */
    private boolean applyInvalidMode(Context context, int appWidgetId, TimerInfo timerInfo) {
        String timerData = new TimerPrefs(context).getTimerData(appWidgetId);
        if (!TextUtils.isEmpty(timerData)) {
            TimerModeInfo modeInfo = new Gson().fromJson(timerData, TimerModeInfo.class);
            if (modeInfo != null && modeInfo.isInvalid()) {
                timerInfo.setName(modeInfo.getName());
                timerInfo.setTime(modeInfo.getTime());
                timerInfo.setInvalid(modeInfo.isInvalid());
                return true;
            }
        }
        return false;
    }

    private RemoteViews createRemoteViews(Context context) {
        return new RemoteViews(context.getPackageName(), R.layout.widget_timer);
    }

    /**
     * NEW_TASK is required because the activity is started from a receiver context rather than
     * from an activity. The id travels under the same "appWidgetId" key that the widget intents
     * use.
     */
    private void openConfigActivity(Context context, int appWidgetId) {
        Intent intent = new Intent();
        intent.setClass(context, TimerConfigureActivity.class);
        intent.putExtra("appWidgetId", appWidgetId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns a widget to idle. A widget still showing the default name is turned back into the
     * invalid placeholder, both in memory and in the stored JSON, so the next start click opens
     * the configuration screen instead of running. Every reset then calls showIdleState and stop
     * on the TimerInfo and removes the widget from the service's running set, which stops the
     * service once that set is empty.
     */
    private void resetTimer(TimerInfo timerInfo, Context context) {
        //   如果重置时是默认模式，则设置为无效
        if (context.getString(R.string.widget_timer_name_text).equals(timerInfo.getName())) {
            timerInfo.setInvalid(true);
            timerInfo.setTime("00:00:00");
            TimerManager.getInstance().putTimerInfo(context, timerInfo.getWidgetId(), timerInfo);
            TimerPrefs timerPrefs = new TimerPrefs(context);
            String timerData = timerPrefs.getTimerData(timerInfo.getWidgetId());
            if (!TextUtils.isEmpty(timerData)) {
                TimerModeInfo modeInfo = new Gson().fromJson(timerData, TimerModeInfo.class);
                if (modeInfo != null) {
                    modeInfo.setName(context.getString(R.string.widget_timer_name_text));
                    modeInfo.setTime("00:00:00");
                    modeInfo.setInvalid(true);
                    String json = new Gson().toJson(modeInfo);
                    timerPrefs.saveTimerData(timerInfo.getWidgetId(), json);
                }
            }
        }
        //    停止通知或者服务中的计时
        timerInfo.showIdleState();
        timerInfo.stop();
        TimerWidgetService.stopTimerServiceIfIdle(context, timerInfo.getWidgetId());
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        Logger.debug("TimerProvider", "onAppWidgetOptionsChanged");
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Logger.debug("TimerProvider", "onDeleted");
        // For each removed widget: clear its stored mode, cancel its cached Timer, take it out of
        // the service's running set (stopping the service when none remain) and wipe any pending
        // change in memory and prefs.
        for (int appWidgetId : appWidgetIds) {
            TimerPrefs timerPrefs = new TimerPrefs(context);
            timerPrefs.clearTimerData(appWidgetId);
            WidgetTimerCache.cancelTimer(appWidgetId);
            TimerWidgetService.stopTimerServiceIfIdle(context, appWidgetId);
            TimerManager.getInstance().removeChangeInfo(context, appWidgetId);
        }
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Logger.debug("TimerProvider", "onDisabled");
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Logger.debug("TimerProvider", "onEnabled");
    }

    /**
     * super.onReceive runs first so that standard widget broadcasts still reach onUpdate,
     * onDeleted and the other callbacks before the custom actions below are handled. The widget id
     * comes from the "appWidgetId" extra, which is the same key as
     * AppWidgetManager.EXTRA_APPWIDGET_ID, and is -1 when the extra is absent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent.getAction();
        Logger.debug("TimerProvider", "onReceive action == " + action);
        int appWidgetId = intent.getIntExtra("appWidgetId", -1);
        Logger.debug("TimerProvider", "onReceive appWidgetId == " + appWidgetId);
        AppWidgetManager appWidgetManager = context.getSystemService(AppWidgetManager.class);

        TimerInfo timerInfo = TimerManager.getInstance().getTimerInfo(appWidgetId);
        //  内存中没有数据时，从存储中还原
        if (timerInfo == null) {
            // A null result means the widget has no stored mode; then nothing is built, and the
            // method returns below.
            final TimerModeInfo timerModeInfo = new TimerPrefs(context).getTimerModeInfo(context, appWidgetId);
            Logger.debug("TimerProvider", "data == " + timerModeInfo);
            if (timerModeInfo != null) {
                //   设置一个占位用的布局，创建完成后再设置对应的布局
                RemoteViews placeRemoteViews = createRemoteViews(context);
                final AppWidgetManager manager = AppWidgetManager.getInstance(context);
                Bundle options = manager.getAppWidgetOptions(appWidgetId);
                // The placeholder layout is pushed only when the host has not reported a non-zero
                // minimum width for the widget.
                if (options == null || options.get(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH) == null || (int) options.get(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH) == 0) {
                    appWidgetManager.updateAppWidget(appWidgetId, placeRemoteViews);
                }

                //    创建组件对应的布局
                final RemoteViews newRemoteViews = WidgetViewFactory.create(context, appWidgetId, timerModeInfo.getTime(), timerModeInfo.getName());
                appWidgetManager.updateAppWidget(appWidgetId, newRemoteViews);

                //  创建组件对应的信息
                timerInfo = TimerManager.getInstance().createTimerInfo(context, appWidgetId, newRemoteViews, appWidgetManager, timerModeInfo);
                // Only the first size reported by the host is applied.
                if (options != null) {
                    List<SizeF> sizes = options.getParcelableArrayList(AppWidgetManager.OPTION_APPWIDGET_SIZES);
                    if (sizes != null && !sizes.isEmpty()) {
                        timerInfo.setContext(context);
                        timerInfo.updateSize(sizes.get(0).getWidth(), sizes.get(0).getHeight());
                    }
                }
                // Cached so that later broadcasts for this widget skip the rebuild.
                TimerManager.getInstance().putTimerInfo(context, appWidgetId, timerInfo);
            }
        }

        // Reached without a TimerInfo when the widget has no stored mode, which also covers the -1
        // id from a missing extra.
        if (timerInfo == null) {
            return;
        }

        //  响应不同的Action，比如开始，停止，刷新，删除
        if (action.equals("com.motorola.cn.widget.timer.BEGIN_ACTION")) {
            if (timerInfo.isInvalid()) {
                //    如果是无效模式，打开配置界面
                openConfigActivity(context, appWidgetId);
            } else {
                //    正常计时
                showTimerRunning(context, timerInfo, timerInfo.getRemoteViews());
                appWidgetManager.updateAppWidget(appWidgetId, timerInfo.getRemoteViews());
            }
        } else if (action.equals("com.motorola.cn.widget.timer.STOP_ACTION")) {
            // The pending change is merged before the reset, so the default-name check in
            // resetTimer sees the new name.
            syncTimerMode(context, appWidgetId, timerInfo);
            resetTimer(timerInfo, context);
            appWidgetManager.updateAppWidget(appWidgetId, timerInfo.getRemoteViews());
            timerInfo.refreshWidgets();
        } else if (action.equals("com.motorola.cn.widget.timer.REFRESH_ACTION")) {
            syncTimerMode(context, appWidgetId, timerInfo);
            resetTimer(timerInfo, context);
            appWidgetManager.updateAppWidget(timerInfo.getWidgetId(), timerInfo.getRemoteViews());
        } else if (action.equals("com.motorola.cn.widget.timer.DELETE_ACTION")) {
            // A delete click resets only a timer that is not running; a running one keeps its
            // state and its views are pushed again.
            if (!timerInfo.isRunning())
                resetTimer(timerInfo, context);
            appWidgetManager.updateAppWidget(timerInfo.getWidgetId(), timerInfo.getRemoteViews());
        } else if (action.equals("com.motorola.cn.widget.timer.UPDATE_MODE")) {
            resetTimer(timerInfo, context);
            appWidgetManager.updateAppWidget(timerInfo.getWidgetId(), timerInfo.getRemoteViews());
        } else if (action.equals("com.motorola.cn.widget.timer.JUMP_CONFIG_ACTION")) {
            if (timerInfo.isInvalid()) {   //    如果是无效模式，打开配置界面
                openConfigActivity(context, appWidgetId);
            }
        } else if (action.equals("android.appwidget.action.APPWIDGET_UPDATE_OPTIONS")) {
            // Rebuilds the views from the current name and time and applies the new first size and
            // button state to the TimerInfo; no updateAppWidget call is made in this branch.
            final Bundle extras = intent.getExtras();
            final Bundle options = extras.getBundle(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS);

            //     更新布局
            final RemoteViews vies = WidgetViewFactory.create(context, appWidgetId, timerInfo.getTime(), timerInfo.getName());
            timerInfo.setRemoteViews(vies);
            if (options != null) {
                List<SizeF> sizes = options.getParcelableArrayList(AppWidgetManager.OPTION_APPWIDGET_SIZES);
                if (sizes != null && !sizes.isEmpty()) {
                    timerInfo.setContext(context);
                    timerInfo.updateSize(sizes.get(0).getWidth(), sizes.get(0).getHeight());
                }
            }
            timerInfo.setContext(context);
            timerInfo.updateButtons();
        } else if (action.equals("com.motorola.cn.widget.timer.WIDGET_CONFIG_CHANGED")) {
            // Returns the widget to idle and releases its hold on the foreground service without
            // touching the cached TimerInfo's mode or its stored JSON.
            timerInfo.showIdleState();
            TimerWidgetService.stopTimerServiceIfIdle(context, timerInfo.getWidgetId());
            timerInfo.refreshWidgets();
        }
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
        Logger.debug("TimerProvider", "onRestored");
    }

    /**
     * Rebuilds every listed widget from its stored mode and replaces any cached TimerInfo with a
     * fresh one. A pending mode change is merged into the stored JSON first and then removed, so
     * the rebuilt views show the changed name and time. Widgets without stored mode data are
     * skipped. Unlike the rebuild in onReceive, the real views are pushed only after the size has
     * been applied.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Logger.debug("TimerProvider", "onUpdate");
        // 遍历所有的Widget
        for (int appWidgetId : appWidgetIds) {
            Logger.debug("TimerProvider", "appWidgetId == " + appWidgetId);
            final TimerModeInfo timerModeInfo = new TimerPrefs(context).getTimerModeInfo(context, appWidgetId);
            if (timerModeInfo != null) {
                //  如果包含需要切换的模式
                TimerChangeInfo timerChangeInfo = TimerManager.getInstance().getChangeInfo(context, appWidgetId);
                if (timerChangeInfo != null) {
                    timerModeInfo.setTime(timerChangeInfo.getTime());
                    timerModeInfo.setName(timerChangeInfo.getName());
                    new TimerPrefs(context).saveTimerData(appWidgetId, new Gson().toJson(timerModeInfo));
                    TimerManager.getInstance().removeChangeInfo(context, appWidgetId);
                }

                //   设置一个占位用的布局，创建完成后再设置对应的布局
                RemoteViews placeRemoteViews = createRemoteViews(context);
                final AppWidgetManager manager = AppWidgetManager.getInstance(context);
                Bundle options = manager.getAppWidgetOptions(appWidgetId);
                // Same rule as in onReceive: the placeholder goes out only before the host reports
                // a non-zero minimum width.
                if (options == null || options.get(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH) == null || (int) options.get(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH) == 0) {
                    appWidgetManager.updateAppWidget(appWidgetId, placeRemoteViews);
                }

                //    创建组件对应的布局
                final RemoteViews newRemoteViews = WidgetViewFactory.create(context, appWidgetId, timerModeInfo.getTime(), timerModeInfo.getName());

                //  创建组件对应的信息
                TimerInfo timerInfo = TimerManager.getInstance().createTimerInfo(context, appWidgetId, newRemoteViews, appWidgetManager, timerModeInfo);
                if (options != null) {
                    List<SizeF> sizes = options.getParcelableArrayList(AppWidgetManager.OPTION_APPWIDGET_SIZES);
                    if (sizes != null && !sizes.isEmpty()) {
                        timerInfo.setContext(context);
                        timerInfo.updateSize(sizes.get(0).getWidth(), sizes.get(0).getHeight());
                    }
                }

                //   设置真正的布局
                appWidgetManager.updateAppWidget(appWidgetId, newRemoteViews);
                // Replaces whatever TimerInfo was cached for this id.
                TimerManager.getInstance().putTimerInfo(context, appWidgetId, timerInfo);
            }
        }
    }

}
