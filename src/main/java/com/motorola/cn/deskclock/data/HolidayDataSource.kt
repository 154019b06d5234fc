package com.motorola.cn.deskclock.data

import android.content.Context
import com.motorola.cn.deskclock.alarmclock.network.HolidayDataManager

/**
 * Fetches the holiday list from the holiday server and stores the year's file.
 */
class HolidayDataSource {
    fun download(context: Context) {
        HolidayDataManager.downloadHolidayData(context)
    }
}
