package com.motorola.cn.deskclock.alarmclock.uitls

import logging.Logger
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Blocking HTTP helpers for the holiday download.
 */
object HttpUtils {
    private const val TAG = "HttpUtils"
    private const val TIMEOUT_MILLIS = 10_000

    /**
     * GETs the url and returns the body, or "" when the request fails or the status is not 200.
     */
    @JvmStatic
    fun doGet(url: String): String {
        var connection: HttpURLConnection? = null
        return try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            connection.connectTimeout = TIMEOUT_MILLIS
            connection.readTimeout = TIMEOUT_MILLIS
            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
            } else {
                Logger.w(TAG, "doGet :: status ${connection.responseCode} for $url")
                ""
            }
        } catch (e: IOException) {
            Logger.w(TAG, "doGet :: $e")
            ""
        } finally {
            connection?.disconnect()
        }
    }
}
