/*
 * Watches the system's close-system-dialogs broadcast and maps its "reason" extra to the listener:
 * "homekey" calls onHomePressed, "recentapps" calls onHomeLongPressed, and any other reason is
 * ignored. setOnHomePressedListener has to come first, since it creates the receiver, and
 * startWatch and stopWatch do nothing until it has been called. Each call builds a new receiver,
 * so stop watching before setting another listener; stopWatch unregisters only the current
 * receiver.
 */
package com.motorola.cn.deskclock.alarmclock.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports presses of the Home key (and its long press, the recent-apps key) while watching, from
 * the system's close-system-dialogs broadcast.
 */
public class HomeWatcher {

    public interface OnHomePressedListener {
        void onHomePressed();

        void onHomeLongPressed();
    }

    private final Context context;
    private final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private OnHomePressedListener listener;
    private BroadcastReceiver receiver;

    public HomeWatcher(Context context) {
        this.context = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.listener = listener;
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                String reason = intent.getStringExtra("reason");
                // A broadcast without a reason, or one that arrives with no listener set, is
                // ignored.
                if (reason == null || HomeWatcher.this.listener == null) {
                    return;
                }
                if ("homekey".equals(reason)) {
                    HomeWatcher.this.listener.onHomePressed();
                } else if ("recentapps".equals(reason)) {
                    HomeWatcher.this.listener.onHomeLongPressed();
                }
            }
        };
    }

    public void startWatch() {
        if (receiver != null) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        }
    }

    public void stopWatch() {
        if (receiver != null) {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, for example after stopWatch without startWatch or after a second
            // stopWatch.
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // never registered
            }
        }
    }
}
