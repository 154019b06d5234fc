package com.motorola.cn.deskclock.data

import android.content.Context

/**
 * Entry point of the holiday data download for the application and the start screen.
 */
class HolidayRepository(private val context: Context, private val dataSource: HolidayDataSource) {
    fun downloadHoliday() {
        dataSource.download(context)
    }
}
