/*
 * Sets up process-wide state when the app starts. onCreate passes the application context to
 * several singletons, registers a user-switch receiver, then builds the holiday repository and
 * registers a connectivity receiver. That receiver starts a background holiday download whenever
 * the network is connected. The repository and a device-protected storage context are kept in
 * companion fields, so downLoadHoliday depends on initHolidayRepository having run first.
 */
package com.motorola.cn.deskclock

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.motorola.cn.deskclock.alarmclock.receiver.UserChangeReceiver
import com.motorola.cn.deskclock.alarmclock.uitls.AppRuntimeState
import com.motorola.cn.deskclock.alarmclock.uitls.DeviceUtils2
import com.motorola.cn.deskclock.data.HolidayDataSource
import com.motorola.cn.deskclock.data.HolidayRepository
import com.motorola.cn.deskclock.uidata.UiDataModel
import com.motorola.cn.deskclock.utils.XuiCloudUtil

import dagger.hilt.android.HiltAndroidApp

import logging.EventLogger
import logging.Logger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The Hilt application (its component lives in Hilt_DeskClockApplication) and registers its broadcast receivers in onCreate. Those receivers are
 * never unregistered here, so they last as long as the process.
 */
@HiltAndroidApp(Application::class)
class DeskClockApplication : Hilt_DeskClockApplication() {
    private fun initHolidayRepository() {
        // The repository is assigned before the receiver is registered, so a connectivity
        // broadcast cannot reach downLoadHoliday while holidayRepository is still uninitialised.
        holidayRepository = HolidayRepository(this, HolidayDataSource())
        val filter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        registerReceiver(connectivityReceiver, filter)
    }

    private fun registerUserChangeReceiver() {
        val receiver = UserChangeReceiver()
        val filter = IntentFilter()
        // Both user-switch actions go to the same UserChangeReceiver instance created just above.
        filter.addAction("android.intent.action.USER_BACKGROUND")
        filter.addAction("android.intent.action.USER_FOREGROUND")
        registerReceiver(receiver, filter)
        Logger.log("DeskClockApplication", "registerUserChange:")
    }

    // Retries the holiday download whenever the network comes back.
    private val connectivityReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == null) {
                return
            }
            if (intent.action == "android.net.conn.CONNECTIVITY_CHANGE") {
                // A change to a disconnected state does nothing; only a connected network starts a
                // download.
                if (DeviceUtils2.isNetworkConnected(context)) {
                    downLoadHoliday()
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        Logger.log("DeskClockApplication", "onCreate: ")
        // A device-protected storage context can reach storage before the user unlocks the device,
        // unlike the plain applicationContext handed to the other singletons below.
        appContext = applicationContext.createDeviceProtectedStorageContext()
        AppRuntimeState.INSTANCE.setContext(applicationContext)
        val model = UiDataModel.instance
        model.setContext(applicationContext)
        EventLogger.init(this)
        XuiCloudUtil.initCloudSdk(applicationContext)
        registerUserChangeReceiver()
        // Runs last, so until onCreate finishes, holidayRepository is unset and downLoadHoliday
        // would fail on the lateinit field.
        initHolidayRepository()
    }

    fun downLoadHoliday() {
        // GlobalScope ties the download to no lifecycle, and the caller returns at once while the
        // work runs on the IO dispatcher.
        GlobalScope.launch(Dispatchers.IO) {
            holidayRepository.downloadHoliday()
        }
    }

    companion object {
        /**
         * Stays null until onCreate runs, so getAppContext returns null before that.
         */
        private var appContext: Context? = null
        private lateinit var holidayRepository: HolidayRepository;
        private var state = -1;

        fun getAppContext(): Context? {
            return appContext
        }
    }
}
