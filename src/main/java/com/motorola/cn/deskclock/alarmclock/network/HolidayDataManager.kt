/*
 * Keeps one holiday table per year as a file on the device and fetches new ones from a holiday
 * server. downloadHolidayData checks network policy and connectivity, picks the file for the
 * current year and starts getHolidayDataFromNetwork. That function runs on a background coroutine,
 * writes the last received rule string to the file and stores the server's uptime in preferences.
 * readHolidayData later reads the file's first line, and parseHolidayData turns its JSON into a
 * map from each "t" value to its "h" value. getHolidayFile is the single place that decides where
 * the files live, so reads and writes agree on the path.
 */
package com.motorola.cn.deskclock.alarmclock.network

import android.content.Context
import android.text.TextUtils
import android.util.SparseIntArray

import com.motorola.cn.deskclock.alarmclock.uitls.DeviceUtils2
import com.motorola.cn.deskclock.alarmclock.uitls.FileNameUtils
import com.motorola.cn.deskclock.alarmclock.uitls.SharedPrefsUtils
import com.motorola.cn.deskclock.utils.FeatureFlags

import logging.DebugLog
import logging.Logger

import prefs.AlarmClockPreferences

import repository.AlarmRepository

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.util.Calendar

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

abstract class HolidayDataManager {

    companion object {
        fun hasHolidayData(context: Context, year: Int): Boolean {
            return FileNameUtils.fileExists(getHolidayFile(context, year))
        }

        /**
         * Returns null when the year has no file, when the file is empty, or when reading or JSON
         * parsing fails. Only the first line is read, so the stored JSON must fit on one line.
         */
        fun readHolidayData(context: Context, year: Int): SparseIntArray? {
            val AlarmsUtils_TAG = "AlarmsUtils"
            var reader: BufferedReader? = null
            try {
                if (!hasHolidayData(context, year)) {
                    return null
                }
                val f = getHolidayFile(context, year)
                val `in` = FileInputStream(f)
                reader = BufferedReader(InputStreamReader(`in`, "UTF-8"))
                val content = reader.readLine()
                if (content != null) {
                    Logger.d(AlarmsUtils_TAG, "getHolidayData :: $content")
                } else {
                    Logger.d(AlarmsUtils_TAG, "getHolidayData :: null")
                }
                return if (content != null) parseHolidayData(content) else null
            } catch (e: FileNotFoundException) {
                DebugLog.w(AlarmsUtils_TAG, false, "getHolidayData :: $e")
            } catch (e: IOException) {
                DebugLog.e(AlarmsUtils_TAG, false, "getHolidayData :: $e")
            } catch (e: JSONException) {
                DebugLog.e(AlarmsUtils_TAG, false, "getHolidayData :: $e")
            } finally {
                if (reader != null) {
                    try {
                        reader.close()
                    } catch (e: IOException){}
                }
            }
            return null
        }

        /**
         * Overwrites the file rather than appending, because FileOutputStream is opened with
         * append set to false. curYear is only logged, and a null file makes the call do nothing.
         */
        private fun writeHolidayData(mContext: Context, file: File?, curYear: Int, content: String) {
            val AlarmsUtils_TAG = "AlarmsUtils"
            DebugLog.i(AlarmsUtils_TAG, false, "saveHolidayData: year = $curYear" )
            if (file == null) return
            var writer: PrintWriter? = null
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
                val out = OutputStreamWriter(
                    FileOutputStream(file, false),
                    "UTF-8"
                )
                writer = PrintWriter(out, true)
                writer.println(content)
            } catch (e: IOException) {
                DebugLog.e(AlarmsUtils_TAG, false, "saveHolidayData :: $e")
            } finally {
                writer?.close()
            }
        }

        /**
         * Expects {"data":[{"t":..,"h":..},..]}. A missing t or h reads as 0, and a repeated t
         * keeps the later entry: entries t=5,h=1 and t=5,h=2 give {5:2}. A missing data array
         * throws JSONException to the caller.
         */
        @Throws(JSONException::class)
        private fun parseHolidayData(content: String): SparseIntArray {
            val root = JSONObject(content)
            val data = root.getJSONArray("data")
            val len = data.length()
            val holiday = SparseIntArray()
            for (i in 0 until len) {
                val json = data.getJSONObject(i)
                val julianDay = json.optInt("t")
                val dayType = json.optInt("h")
                holiday.put(julianDay, dayType)
            }
            return holiday
        }

        fun downloadHolidayData(context: Context) {
            val AlarmsUtils_TAG = "AlarmsUtils"
            // Returns quietly when network use is not allowed, when isRegionRow is true, or when
            // there is no connection. Nothing is scheduled to retry later.
            if (!DeviceUtils2.canUseNetwork() || DeviceUtils2.isRegionRow()) {
                DebugLog.i(AlarmsUtils_TAG, false, "downloadHolidayData: Not allow use net work" +
                        " or is rigion row");
                return
            }
            if (!DeviceUtils2.isNetworkConnected(context)) {
                DebugLog.i(AlarmsUtils_TAG, false, "downloadHolidayData: Network is not connected.");
                return
            }
            // The target file is chosen by the device's current year, not by the year the server
            // later returns.
            val year = Calendar.getInstance()[Calendar.YEAR]
            val f = getHolidayFile(context, year)
            getHolidayDataFromNetwork(context, f)
        }

        /**
         * With multi-window support, the files go under the device-protected context's files
         * directory. mkdir creates only the Holiday folder, and the returned file is named by the
         * decimal year but is not created here.
         */
        fun getHolidayFile(context: Context, year: Int): File {
            var holidayContext = context
            if (FeatureFlags.isMultiWindowSupported()) {
                holidayContext = SharedPrefsUtils.getDeviceProtectedContext(context)
            }

            val dir = File(holidayContext.getFilesDir(), "Holiday")
            if (!dir.exists()) {
                dir.mkdir()
            }
            return File(dir, year.toString())
        }

        fun getHolidayDataFromNetwork(context: Context, holidayDataFile: File?) {
            val AlarmsUtils_TAG = "AlarmsUtils"
            // Runs on GlobalScope, so the request outlives any caller and its outcome is not
            // reported back. The string that buildNetworkUrl returns is parsed below as the
            // server's JSON reply.
            GlobalScope.launch {
                DebugLog.i(AlarmsUtils_TAG, false, "getHolidayDataFromNetwork: ")
                val instance = AlarmClockPreferences.getInstance(context)
                val updatetime = instance?.getLastHolidayUptime()
                // The query carries the uptime that the previous sync saved.
                val url = "${instance?.getHolidayServerUrl()}/calendar/sub/holiday/sync?uptime=$updatetime"
                val requestUrl = AlarmRepository(context).buildNetworkUrl(url)
                DebugLog.i(AlarmsUtils_TAG, false, " url:$url")
                DebugLog.i(AlarmsUtils_TAG, false, "Holiday doGet: $requestUrl")
                if (!TextUtils.isEmpty(requestUrl)) {
                    val json = JSONObject(requestUrl)
                    val data = json.getJSONObject("data")
                    if (data != null) {
                        if (data.has("holiday_list")) {
                            val holidayList = data.getJSONArray("holiday_list")
                            if (holidayList != null && holidayList.length() > 0) {
                                // 只取最后一条
                                val h = holidayList.getJSONObject(holidayList.length() - 1)
                                val status = h.getInt("status")
                                val year = h.getInt("year")
                                val rule = h.getString("rule")
                                DebugLog.i(AlarmsUtils_TAG, false, "status: $status year:$year rule:$rule")
                                writeHolidayData(context, holidayDataFile, year, rule)
                            }
                        }
                        // The uptime is saved even when holiday_list is missing or empty, so the
                        // next request carries the newer value.
                        val uptime = data.getLong("uptime")
                        val mInstance = AlarmClockPreferences.getInstance(context)
                        mInstance?.setLastHolidayUptime(uptime)
                        DebugLog.i(AlarmsUtils_TAG, false, "Holiday set updatetime $uptime")
                    }
                }
            }
        }
    }
}
