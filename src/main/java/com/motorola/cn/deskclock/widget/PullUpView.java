/*
 * Records vertical touch gestures on a RelativeLayout container, taking a gesture over from its
 * children once the finger moves up by more than 5 pixels. onInterceptTouchEvent and onTouchEvent
 * share the down, last and current Y positions and one velocity tracker, so whichever of them sees
 * ACTION_DOWN seeds them. On release the distance from the down point is logged. Once a second
 * finger touches, moves pass through to the superclass until release.
 */
package com.motorola.cn.deskclock.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import logging.Logger;
import prefs.PrefsManager;

@SuppressLint("ResourceAsColor")
public class PullUpView extends RelativeLayout {
// module variables
    private Context context;
    private int screenHeight = 0;

// touch event/gesture variables
    private int lastY = 0;
	private int currentY;
	private int downY = 0;
	private int deltaY;
	private VelocityTracker velocityTracker = null;
	/**
	 * Set by initialize to 500dp in pixels; e.g. density 2.75 gives 1375.
	 */
	private int swipeThresholdPx = 0;
	private int maxFlingVelocity = 0;	
	
	private boolean dragging = false;
		
	private Handler handler = null;
	
	/**
	 * Counts downs seen by onTouchEvent; the second down resets it and both tap times to zero, so
	 * it alternates between 1 and 0.
	 */
	private long tapCount = 0;
	private long firstTapTime = 0;
	private long lastTapTime = 0;
    private boolean tracking = false;
    private boolean multiTouch = false;


	/**
	 * The tracker is created on first use and then reused; callers clear it on each ACTION_DOWN so
	 * it holds only the current gesture.
	 */
	private void trackVelocity(MotionEvent paramMotionEvent) {

		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(paramMotionEvent);
	}

    /**
     * Logs the screenHeight measured by initialize.
     */
    private void logMoveDistance(int moveDistance) {

        Logger.log("PullUpView",
				"processDistanceAndVelocity :: mScreenHeight = " + screenHeight);

	}

	/**
	 * Reads the context field, so constructors must assign it before calling this.
	 */
	private void initialize() {
		
 		@SuppressWarnings("unused")
		PrefsManager sharedPrefsMgr = PrefsManager.getInstance(context);
 		sharedPrefsMgr.load();
 		
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		
		maxFlingVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
		swipeThresholdPx = (int) (500 * getContext().getResources().getDisplayMetrics().density);
		
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
        // The raw action is not masked, so pointer events fall to the default branch.
        int action = event.getAction();
		boolean intercept = false;
		
        switch (action) {		
        case MotionEvent.ACTION_DOWN:
            // Seeded here because when a child takes the down, onTouchEvent sees this gesture only
            // after interception and never gets its ACTION_DOWN.
            lastY = (int) event.getY();
            downY = lastY;
            multiTouch = false;
            if (velocityTracker != null) velocityTracker.clear();
            trackVelocity(event);
            break;
        case MotionEvent.ACTION_MOVE:
            int moveY = (int) event.getY();

            // take over upward drags of more than 5px
            if (lastY - moveY > 5) {
				// lastY is not updated on move here, so the distance is measured from the down
				// point; e.g. down at 400 and a move to 394 gives 6, which intercepts.
				intercept = true;
			}
                    
            break;
        case MotionEvent.ACTION_UP:
        	break;
        default:
            break;
        }

        return intercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masked so ACTION_POINTER_DOWN is matched whatever pointer index it carries.
		int action = event.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
                //We just started a dual finger touch event.
                //We set this flag and will not reset it until the user
                //lifts up all fingers again.
                multiTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                //Dual finger events are passed through unhandled.
                if (multiTouch)
                    return super.onTouchEvent(event);

                currentY = (int) event.getY();

                deltaY = currentY - lastY;

                lastY = currentY;
                trackVelocity(event);
                break;
            case MotionEvent.ACTION_UP:
                // After a multi-touch gesture the release position is ignored and the last
                // single-finger Y is kept.
                if (!multiTouch)
                    currentY = (int) event.getY();

                deltaY = currentY - lastY;
                multiTouch = false;

                // E.g. down at 900 and release at 300 gives 600.
                int moveDistance = Math.abs(downY - currentY);
                Logger.log("PullUpView", "moveDistance == " + moveDistance);
                logMoveDistance(moveDistance);
                break;
            case MotionEvent.ACTION_DOWN:
                downY = (int) event.getY();
                lastY = downY;
                tapCount++;

                if (tapCount == 1) {
                    firstTapTime = System.currentTimeMillis();
                } else if (tapCount == 2) {
                    lastTapTime = System.currentTimeMillis();
                    tapCount = 0;
                    firstTapTime = 0;
                    lastTapTime = 0;
                }

                if (velocityTracker != null) velocityTracker.clear();
                trackVelocity(event);

                // Returning true on down keeps the rest of this gesture coming to this view.
                return true;
            default:
                break;
        }

        return super.onTouchEvent(event);
	}

	
	
 	public PullUpView(Context context) {
		super(context);
		this.context = context;
		initialize();
		
	}
 	
	public PullUpView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initialize();
	}

	
	
}
