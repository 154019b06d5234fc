package com.motorola.cn.deskclock.alarmclock

import android.content.Context
import android.util.AttributeSet
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.utils.DeviceUtils

/**
 * The alarm list on the external (CLI) display: the list and its switches only, with no add
 * button, edit mode or settings entry.
 */
class AlarmClockCliView(context: Context, attrs: AttributeSet?) : AlarmClockBaseView(context, attrs) {

    override fun getLayoutRes() =
        if (DeviceUtils.isMaven()) R.layout.layout_alarm_clock_cli_view_maven else R.layout.layout_alarm_clock_cli_view

    override fun isEditable() = false
}
