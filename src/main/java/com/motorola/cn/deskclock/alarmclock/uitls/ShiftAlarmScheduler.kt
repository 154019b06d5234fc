/*
 * Computes the next ring time for shift-system alarms, either for a fixed hour and minute or from
 * a JSON shift schedule. computeNextAlarm moves the requested time to today or tomorrow, then
 * hands it to resolveNextValidDay. That method checks week parity, the weekday rules and the
 * yearly holiday map one day at a time, recursing until a day passes. computeNextShiftAlarm parses
 * the schedule and walks its slots in one of two modes, applying the same holiday lookup keyed by
 * Julian day. It then rewrites the alarm's shiftSystemData with the chosen nextAlarmDate, so
 * calling it changes the alarm passed in.
 */
package com.motorola.cn.deskclock.alarmclock.uitls

import android.content.Context

import com.google.gson.Gson
import com.motorola.cn.deskclock.alarmclock.activity.ShiftSystemActivity
import com.motorola.cn.deskclock.alarmclock.database.Alarm
import com.motorola.cn.deskclock.alarmclock.network.HolidayDataManager
import logging.LogUtils

import java.util.Calendar

/**
 * Shift alarm scheduler that computes the next alarm time by considering shift system parity,
 * workday skipping, holiday data, and shift-system specific scheduling.
 */
object ShiftAlarmScheduler {

    /**
     * Compute the next alarm time at the given hour and minute, skipping non-working days.
     */
    fun computeNextAlarm(
            context: Context,
            now: Calendar,
            alarmStartTimeMillis: Long,
            shiftSystemType: Int,
            hour: Int,
            minute: Int,
            skipHoliday: Boolean
    ): Calendar {
        val next = Calendar.getInstance()
        next.timeInMillis = now.timeInMillis
        next.set(Calendar.HOUR_OF_DAY, hour)
        next.set(Calendar.MINUTE, minute)
        next.set(Calendar.SECOND, 0)
        next.set(Calendar.MILLISECOND, 0)
        // Uses <= so a time equal to now also rolls over. For example, with now at 08:30, an 08:00
        // alarm becomes 08:00 tomorrow.
        if (next.timeInMillis <= now.timeInMillis) {
            next.add(Calendar.DAY_OF_MONTH, 1)
        }
        // The returned day may be several days after next, but it keeps the same hour and minute.
        val result = resolveNextValidDay(
                context, alarmStartTimeMillis, next.timeInMillis, shiftSystemType, skipHoliday
        )
        return result
    }

    /**
     * Compute next shift alarm time.
     */
    fun computeNextShiftAlarm(
            context: Context,
            now: Calendar,
            shiftSystemDataJson: String?,
            alarmStartTimeMillis: Long,
            skipHoliday: Boolean,
            alarm: Alarm
    ): Calendar? {
        // An early return here, or at the empty-list check, leaves alarm.shiftSystemData
        // untouched. Only a parsed, non-empty schedule gets written back.
        if (shiftSystemDataJson.isNullOrEmpty()) return null

        val shiftData = Gson().fromJson(shiftSystemDataJson, ShiftSystemActivity.ShiftSystemData::class.java) ?: return null

        val shiftSystemType = shiftData.type
        val list = shiftData.list
        val cycleLength = shiftData.totalDays

        if (list.isEmpty()) return null

        var nextAlarm: Calendar? = null

        // A non-zero type is treated as a list of dated single slots, and zero as a repeating loop
        // cycle.
        if (shiftSystemType != 0) {
            // Single shift: find next open slot, skip holidays
            LogUtils.d(LOG_TAG, "Single shift, calculate next alarm")
            // The first slot in list order that is open, in the future and not a holiday wins, so
            // list order decides the result.
            for (slot in list) {
                if (!slot.isOpen) {
                    LogUtils.d(LOG_TAG, "Single shift, alarm closed, continue")
                    continue
                }
                val slotTime = Calendar.getInstance()
                // slot.month is passed straight to Calendar.set, which counts months from zero.
                slotTime.set(slot.year, slot.month, slot.day, slot.hour, slot.minute, 0)
                slotTime.set(Calendar.MILLISECOND, 0)
                if (slotTime.timeInMillis <= now.timeInMillis) {
                    LogUtils.d(LOG_TAG, "Single shift, time passed, continue")
                    continue
                }
                // Holiday check
                val year = slotTime.get(Calendar.YEAR)
                // Holiday data is loaded for the slot's own year, so a slot in January of next
                // year is checked against next year's map.
                val holidayMap = HolidayDataManager.readHolidayData(context, year)
                if (skipHoliday && holidayMap != null && holidayMap.size() > 0) {
                    // Holiday keys are Julian days of local midnight, so the slot's date is
                    // truncated before lookup. A value of 1 skips the slot.
                    val dayStart = Calendar.getInstance()
                    dayStart.set(slotTime.get(Calendar.YEAR), slotTime.get(Calendar.MONTH),
                            slotTime.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
                    dayStart.set(Calendar.MILLISECOND, 0)
                    val julianDay = JulianDayCalculator.INSTANCE.toJulianDay(dayStart.timeInMillis)
                    if (holidayMap.get(julianDay) == 1) {
                        LogUtils.d(LOG_TAG, "Single shift, it's holiday, continue")
                        continue
                    }
                }
                LogUtils.d(LOG_TAG, "Single shift, next alarm = $slotTime")
                nextAlarm = slotTime
                break
            }
        } else {
            // Loop shift: use cycle offset logic
            LogUtils.d(LOG_TAG, "Loop shift, calculate next alarm")
            val startOfCycle = Calendar.getInstance()
            startOfCycle.timeInMillis = shiftData.loopStartDate
            // This finds the cycle position of today. With cycleLength 4 and a loop start 10 days
            // ago, the index is 10 % 4 = 2. With a start 3 days ahead, it is 4 - 3 = 1. The index
            // is later taken modulo list.size.
            var startIndex = if (now.timeInMillis > startOfCycle.timeInMillis) {
                val daysBetween = AlarmUtils.getDaysBetween(
                        startOfCycle.timeInMillis, now.timeInMillis)
                (daysBetween % cycleLength).toInt()
            } else {
                val daysBetween = AlarmUtils.getDaysBetween(
                        now.timeInMillis, startOfCycle.timeInMillis)
                cycleLength - (daysBetween % cycleLength).toInt()
            }

            val temp = Calendar.getInstance()
            LogUtils.d(LOG_TAG, "Loop shift, calculate next alarm start index = $startIndex")
            var offsetDays = 0
            // If no slot is open, the loop never runs and nextAlarm stays null. Each pass moves
            // one slot and one day forward together.
            while (nextAlarm == null && list.any { it.isOpen }) {
                val slot = list[startIndex % list.size]
                val hour = slot.hour
                val minute = slot.minute
                // The date is reset from now on every pass before offsetDays is added, so the
                // reused temp calendar does not drift.
                temp.set(Calendar.YEAR, now.get(Calendar.YEAR))
                temp.set(Calendar.MONTH, now.get(Calendar.MONTH))
                temp.set(Calendar.DAY_OF_YEAR, now.get(Calendar.DAY_OF_YEAR))
                temp.set(Calendar.HOUR_OF_DAY, hour)
                temp.set(Calendar.MINUTE, minute)
                temp.set(Calendar.SECOND, 0)
                temp.set(Calendar.MILLISECOND, 0)
                temp.add(Calendar.DAY_OF_MONTH, offsetDays)
                // A slot whose time today has passed, or a closed slot, is skipped by moving both
                // the slot index and the day offset.
                if (temp.timeInMillis > now.timeInMillis && slot.isOpen) {
                    // Holiday check
                    val year = temp.get(Calendar.YEAR)
                    val holidayMap = HolidayDataManager.readHolidayData(context, year)
                    if (skipHoliday && holidayMap != null && holidayMap.size() > 0) {
                        val dayStart = Calendar.getInstance()
                        dayStart.set(temp.get(Calendar.YEAR), temp.get(Calendar.MONTH),
                                temp.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
                        dayStart.set(Calendar.MILLISECOND, 0)
                        val julianDay = JulianDayCalculator.INSTANCE.toJulianDay(dayStart.timeInMillis)
                        if (holidayMap.get(julianDay) == 1) {
                            // A holiday moves on to the next day's slot, just like a passed or
                            // closed slot.
                            startIndex++
                            offsetDays++
                            LogUtils.d(LOG_TAG, "Loop shift, it's holiday, continue")
                            continue
                        }
                    }
                    LogUtils.d(LOG_TAG, "Loop shift, next alarm = $temp")
                    nextAlarm = temp
                } else {
                    startIndex++
                    offsetDays++
                    LogUtils.d(LOG_TAG, "Loop shift, alarm has passed, continue")
                }
            }
        }

        // Update nextAlarmDate in shiftData
        if (nextAlarm == null) {
            // With no alarm found, nextAlarmDate falls back to the date of the last open slot in
            // the list. Because set(year, month, day) leaves the time fields alone, it keeps the
            // current clock time.
            for (idx in list.indices.reversed()) {
                if (list[idx].isOpen) {
                    val last = Calendar.getInstance()
                    last.set(list[idx].year, list[idx].month, list[idx].day)
                    shiftData.nextAlarmDate = last.timeInMillis
                    break
                }
            }
        } else {
            shiftData.nextAlarmDate = nextAlarm.timeInMillis
        }

        // Write shiftData back to alarm
        alarm.shiftSystemData = Gson().toJson(shiftData)

        // May be null even after shiftSystemData has been rewritten above.
        return nextAlarm
    }

    /**
     * Resolve next valid day by checking cycle parity, day-of-week, and holiday data.
     */
    private fun resolveNextValidDay(
            context: Context,
            alarmStartTimeMillis: Long,
            candidateTimeMillis: Long,
            shiftSystemType: Int,
            skipHoliday: Boolean
    ): Calendar {
        // Step 1: determine parity
        val cycleCount = AlarmUtils.getWeekBetween(
                alarmStartTimeMillis, candidateTimeMillis)
        // An even week count keeps shiftSystemType and an odd one flips it. For example, type 1
        // with 3 weeks between gives (1 + 1) % 2 = 0.
        val parity = if (cycleCount % 2 == 0) {
            shiftSystemType
        } else {
            (shiftSystemType + 1) % 2
        }
        val shouldSkipOddWeekday = parity == 0

        // Step 2: check weekday skip and holidays for this day
        val dayCalendar = Calendar.getInstance()
        dayCalendar.timeInMillis = candidateTimeMillis

        // Calendar numbers Sunday as 1 and Saturday as 7. Parity 0 drops only Sunday, while other
        // parity drops both weekend days.
        val isValidDay = if (shouldSkipOddWeekday) {
            dayCalendar.get(Calendar.DAY_OF_WEEK) != 1 // Sunday
        } else {
            dayCalendar.get(Calendar.DAY_OF_WEEK) != 7 && dayCalendar.get(Calendar.DAY_OF_WEEK) != 1
        }

        val year = dayCalendar.get(Calendar.YEAR)
        val holidayMap = HolidayDataManager.readHolidayData(context, year)

        // Step 3: holiday check
        var resolved: Calendar? = null
        // The holiday table is consulted only when skipping is requested and the year has entries.
        // Otherwise the weekday rule alone decides.
        if (skipHoliday && holidayMap != null && holidayMap.size() > 0) {
            val dayStart = Calendar.getInstance()
            dayStart.set(dayCalendar.get(Calendar.YEAR), dayCalendar.get(Calendar.MONTH),
                    dayCalendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
            dayStart.set(Calendar.MILLISECOND, 0)
            val julianDay = JulianDayCalculator.INSTANCE.toJulianDay(dayStart.timeInMillis)
            if (isValidDay) {
                // A listed day other than a make-up workday is skipped
                val type = holidayMap.get(julianDay, -1)
                if (type == -1 || holidayMap.get(julianDay) == 2) {
                    resolved = dayCalendar
                }
            } else {
                // A non-working day is used only when the table lists it as 2.
                if (holidayMap.get(julianDay) == 2) { // 调休上班
                    resolved = dayCalendar
                }
            }
        } else {
            // No holiday data in use: rely on weekday rule only
            if (isValidDay) {
                resolved = dayCalendar
            }
        }

        if (resolved != null) {
            return resolved
        }

        // Next day, recursive
        dayCalendar.add(Calendar.DAY_OF_MONTH, 1)
        // Recursion advances one day per call and reloads the holiday map each time. Adding a day
        // keeps the candidate's hour and minute.
        return resolveNextValidDay(context, alarmStartTimeMillis, dayCalendar.timeInMillis,
                shiftSystemType, skipHoliday)
    }

    /**
     * Tag shared by every log line of the loop and single shift calculations.
     */
    private const val LOG_TAG = "ShiftSystem"
}
