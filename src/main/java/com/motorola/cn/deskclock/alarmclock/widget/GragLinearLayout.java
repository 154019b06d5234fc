/*
 * Turns horizontal touch movement on a LinearLayout into pull callbacks. onTouchEvent records the
 * screen x of DOWN, reports both the per-event and the cumulative delta on each MOVE, and reports
 * the total travel on UP or CANCEL to the registered PullListener. lastX carries the previous
 * event's x from one call to the next.
 */
package com.motorola.cn.deskclock.alarmclock.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import logging.Logger;

public class GragLinearLayout extends LinearLayout {

    /**
     * Screen coordinates from getRawX, so the values do not shift with the layout's own position.
     */
    private float lastX, downX, rawX;
    private GragLinearLayout.PullListener pullListener;

    public GragLinearLayout(Context context) {
        this(context, null);
    }

    public GragLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GragLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        rawX = ev.getRawX();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = rawX;

                if (pullListener != null) {
                    pullListener.onPullStarted();
                }
                break;
            case MotionEvent.ACTION_MOVE:

                // Both deltas are in pixels: with DOWN at 100, the previous event at 130 and this
                // MOVE at 150, distanceX is 20 and sumX is 50.
                float distanceX = rawX - lastX;
                float sumX = rawX - downX;

                if (pullListener != null) {
                    pullListener.onPullMoved(distanceX, sumX);
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // Uses lastX, the x of the event before this one, not the release event's own x;
                // with DOWN at 100 and the last MOVE at 150 the reported distance is 50.
                float distance = lastX - downX;
                Logger.debug("GragLinearLayout", "distance == " + distance);
                if (pullListener != null) {
                    pullListener.onPullReleased(distance);
                }

                break;
        }

        // Stored after the switch so the next MOVE measures against this event.
        lastX = rawX;

        // Consumes every event, including DOWN, so MOVE and UP keep arriving here. ACTION_CANCEL
        // is handled like UP and calls onPullReleased.
        return true;
    }

    public interface PullListener {
        void onPullStarted();

        void onPullMoved(float distanceX, float sumX);

        void onPullReleased(float distance);
    }

    /**
     * Passing null stops the callbacks, but touch events are still consumed.
     */
    public void setOnPullListener(GragLinearLayout.PullListener listener) {
        pullListener = listener;
    }
}
