/*
 * Supplies the small alarm clock layout resource to the base view and adds no behavior of its own.
 */
package com.motorola.cn.deskclock.alarmclock

import android.content.Context
import android.util.AttributeSet
import com.motorola.cn.deskclock.R

class AlarmClockSmallView(context: Context, attrs: AttributeSet?)
    : AlarmClockInnerBaseView(context, attrs) {

    override fun getLayoutRes() = R.layout.layout_alarm_clock_small_view

}
