/*
 * Passes only the first argument to HttpUtils.doGet, so calling it with no arguments throws.
 */
package com.motorola.cn.deskclock.alarmclock.network

import com.motorola.cn.deskclock.alarmclock.uitls.HttpUtils

class NetworkClient {
    fun doGet(vararg args: String): String {
        return HttpUtils.doGet(args[0])
    }
}
