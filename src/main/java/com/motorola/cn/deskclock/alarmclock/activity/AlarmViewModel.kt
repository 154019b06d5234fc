/*
 * A view model that keeps the application, a loading flag that starts as false, and a handler.
 */
package com.motorola.cn.deskclock.alarmclock.activity

import android.app.Application
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class AlarmViewModel(mContext: Application) : AndroidViewModel(mContext) {
    private val application : Application

    private var loading = MutableLiveData(false)

    /**
     * The view model must be built on a thread that has a Looper, or the non-null assertion
     * throws.
     */
    private val handler = Handler(Looper.myLooper()!!)

    init {
        this.application = mContext
    }
}
