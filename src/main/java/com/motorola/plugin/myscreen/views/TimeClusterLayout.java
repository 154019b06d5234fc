/*
 * Horizontal row of TimeAxisView children whose content scrolls by the offset between a chosen
 * time zone and the default one. onSizeChanged takes the first child's width as one day's width
 * and marks the middle child as today. scrollByTimeZone turns the zone offset into pixels and
 * scrolls. When the offset is negative and the child count is even, it first moves the today mark
 * to the upper middle child.
 */
package com.motorola.plugin.myscreen.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.motorola.cn.deskclock.R;
import com.motorola.plugin.myscreen.utils.CardTimeUtils;
import com.motorola.plugin.myscreen.utils.ModuleLogUtil;

import logging.Logger;

import java.util.TimeZone;

public class TimeClusterLayout extends LinearLayout {

    private static final String TAG = "TimeClusterLayout";
    private int eachWidth = 0;
    private float mStartPosition = 0;
    private Paint mPaint = null;
    private int roundRadius = 0;

    public TimeClusterLayout(Context context) {
        this(context, null);

    }

    public TimeClusterLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeClusterLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        initSize(context);
    }

    private void changeTodayLocation(TimeAxisView view,boolean change) {
        view.isTodayView(change);
        // The layout height is set as well, because isTodayView alone changes only the drawn
        // height.
        setLayout(view,change);
    }

    private void init(Context context) {
        setWillNotDraw(false);
        setOrientation(HORIZONTAL);
    }

    private void initSize(Context context) {
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setColor(context.getColor(R.color.card_world_clock_time_point_color));
        roundRadius = getResources().getDimensionPixelSize(R.dimen.dp_4);
    }

    private void setLayout(TimeAxisView item,boolean change) {
        // The cast holds for children of this LinearLayout, and setting the params requests a new
        // layout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item.getLayoutParams();
        if (change) {
            params.height = getContext().getResources().getDimensionPixelSize(R.dimen.card_clock_today_each_height);
        } else {
            params.height = getContext().getResources().getDimensionPixelSize(R.dimen.card_clock_no_today_each_height);
        }
        item.setLayoutParams(params);
    }

    public int getTodayLocation() {
        int pWidth = getMeasuredWidth();
        // For an even count this is index count/2, the upper of the two middle children.
        View view = getChildAt(getChildCount() >> 1);
        int cWidth = view.getMeasuredWidth();
        ModuleLogUtil.INSTANCE.d(TAG,"pWidth:" + pWidth + ",cWidth:" + cWidth);
        return (pWidth - cWidth) >> 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ModuleLogUtil.INSTANCE.d(TAG,"onSizeChanged()");
        int count = getChildCount();
        if(count == 0){
            return;
        }
        // eachWidth stays 0 until this runs with at least one child, so an earlier
        // scrollByTimeZone scrolls by 0.
        eachWidth = getChildAt(0).getMeasuredWidth();
        Logger.log(TAG,"eachWidth:" + eachWidth);
        // Even counts pick the lower middle: 4 children give index 1, and 5 give index 2.
        TimeAxisView child = (TimeAxisView) getChildAt(count % 2 == 0 ? count / 2 - 1 : count / 2);
        child.isTodayView(true);
    }

    public void scrollByTimeZone(TimeZone timeZone){
        ModuleLogUtil.INSTANCE.d(TAG,"scrollByTimeZone(" + timeZone.toZoneId() + ")");
        float time = CardTimeUtils.getSecondDiffByTimeZone(timeZone,TimeZone.getDefault());
        // Example: an eachWidth of 300 and a difference of -21600 seconds give -75; the cast
        // truncates toward zero.
        int diffWidth = (int) (eachWidth * time / 86400f);
        ModuleLogUtil.INSTANCE.d(TAG,"diffWidth:" + diffWidth);
        if(diffWidth < 0){
            int count = getChildCount();
            if(count % 2 == 0){
                changeTodayLocation((TimeAxisView) getChildAt(count / 2),true);
                changeTodayLocation((TimeAxisView) getChildAt(count / 2 - 1),false);
            }
            // A negative offset first jumps to scrollX = eachWidth, so the example ends at 300 -
            // 75 = 225. A positive offset is added to the current scroll position, so repeated
            // calls add up.
            scrollTo(eachWidth,0);
        }
        scrollBy(diffWidth,0);

    }

    public void updateRound() {
        ModuleLogUtil.INSTANCE.d(TAG,"updateRound()");
        // Same formula as in TimeAxisLayout: the middle child's left offset plus its width times
        // the day-second fraction.
        mStartPosition = (CardTimeUtils.getDaySecondByTimeZone(TimeZone.getDefault()) * getChildAt(getChildCount() >> 1).getMeasuredWidth() / 86400f) + getTodayLocation();
        invalidate();
    }

}
