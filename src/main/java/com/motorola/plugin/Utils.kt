/*
 * Small helpers for locating two characters after a marker and for testing portrait orientation.
 */
package com.motorola.plugin

import android.content.Context
import android.content.res.Configuration

/**
 * For example, "12:05" with ":" gives (3, 5); if the marker is absent, indexOf returns -1 and the
 * result is (0, 2).
 */
public fun getMinuteStringIndex(str:String, strStart:String,strEnd:String): Pair<Int,Int> {
    //开始位置为strStart所在位置的下一位
    val start = str.indexOf(strStart) + 1
    //结束位置为开始位置之后两位
    val end = start + 2
    return Pair(start, end)
}

public fun isScreenOrientationPortrait(context: Context): Boolean {
    return context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
}
