/*
 * Answers world clock requests from a remote card host and tells it when the shown clocks may be
 * out of date. When command 21 arrives, a coroutine on this object's own lifecycle scope reads the
 * saved city map, seeding four defaults on first use. It turns at most three entries into City
 * values and replies with a WorldClockInfo bundle. Three broadcast receivers each call
 * notifyDataChanged(URI_CLOCK_CHANGED) on the service: one for time and time-zone events, one for
 * in-process world clock updates and one for user unlock. Boolean flags keep each registration
 * paired with exactly one unregistration.
 */
package com.motorola.plugin.myscreen.command

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import prefs.PrefsManager
import com.motorola.cn.deskclock.data.CityCountReader
import com.motorola.cn.deskclock.data.CityObj
import com.motorola.plugin.City
import com.motorola.plugin.ICardCommand
import com.motorola.plugin.WorldClockInfo
import com.motorola.plugin.myscreen.utils.ModuleLogUtil
import com.motorola.plugin.myscreen.utils.URI_CLOCK_CHANGED
import com.motorola.plugin.sdk.channel.RemoteChannelRequestInfo
import com.motorola.plugin.sdk.channel.RemoteService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The class is its own LifecycleOwner, so coroutines started from lifecycleScope are cancelled
 * once onDestroy moves the registry to DESTROYED.
 */
class WorldClockCmdImpl(private val myScreenExtService: RemoteService) : ICardCommand,
    LifecycleOwner {

    /**
     * The base context of the service is used for preferences, string resource lookup and the
     * unlock receiver.
     */
    private val context: Context = myScreenExtService.baseContext

    private var isRegisteredUserUnlocked = false

    private val mLifecycleRegistry = LifecycleRegistry(this)

    /**
     * Each flag guards one receiver so repeated register or unregister calls are no-ops; Android
     * throws when unregistering a receiver that is not registered.
     */
    private var isRegisteredLocalReceiver = false
    private var isRegisteredTimerReceiver = false

    private var mMainScope: CoroutineScope? = null

    /**
     * This receiver is only registered between onConnected and onDisconnected (or onDestroy).
     */
    private val mUserReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) return
            when (intent.action) {
                // Asks the card to reload its clocks once the user has unlocked the device.
                Intent.ACTION_USER_UNLOCKED -> myScreenExtService.notifyDataChanged(URI_CLOCK_CHANGED)
            }
        }
    }
    /**
     * Fires about once a minute on TIME_TICK, so the card is asked to refresh its clocks at least
     * that often while registered.
     */
    private val mTimerReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) return
            ModuleLogUtil.i(TAG, "mTimerReceiver receive action: ${intent.action}")
            when (intent.action) {
                Intent.ACTION_TIMEZONE_CHANGED,
                Intent.ACTION_USER_PRESENT,
                Intent.ACTION_TIME_TICK -> {
                    ModuleLogUtil.d(TAG, "mTimerReceiver:" + intent.action)
                    myScreenExtService.notifyDataChanged(URI_CLOCK_CHANGED)
                }
            }
        }
    }

    /**
     * Reached only by in-process broadcasts sent through LocalBroadcastManager, not by system-wide
     * ones.
     */
    private val mLocalReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) return
            when (intent.action) {
                "com.android.deskclock.worldclock.update" -> {
                    myScreenExtService.notifyDataChanged(URI_CLOCK_CHANGED)
                }
            }
        }
    }

    override fun onCreate() {

        // Lifecycle events must be sent in order; CREATED then STARTED puts the registry in an
        // active state before any request is served.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        mMainScope = MainScope()
        registerTimerReceiver()
        registerLocalReceiver()
    }

    /**
     * Receivers are removed before ON_DESTROY; that event cancels lifecycleScope, so a load still
     * in progress may end without replying.
     */
    override fun onDestroy() {
        unregisterTimerReceiver()
        // Also dropped here in case onDisconnected was never called.
        unregisterUnlocked()
        unRegisterLocalReceiver()
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    override fun onConnected() {
        registerUnlocked()
    }

    override fun onDisconnected() {
        unregisterUnlocked()
    }

    override fun onRemoteRequest(
        command: Int,
        requestInfo: RemoteChannelRequestInfo,
        replyCallback: RemoteService.RemoteAppResolutionCallback
    ) {
        // Only command 21 does anything; other values, inside or outside 21..38, get no reply at
        // all.
        when (command) {
            in 21 until 39 -> {
                when (command) {
                    21 -> loadClockInfo(replyCallback)
                }
            }
        }
    }

    override val lifecycle: Lifecycle
        get() = mLifecycleRegistry

    private fun loadClockInfo(replyCallback: RemoteService.RemoteAppResolutionCallback) {
        // The launch starts on the main thread; loadDefaultClockInfo moves the actual work onto
        // Dispatchers.Default.
        lifecycleScope.launch {
            loadDefaultClockInfo(replyCallback)
        }
    }

    private suspend fun loadDefaultClockInfo(replyCallback: RemoteService.RemoteAppResolutionCallback) =
        withContext(Dispatchers.Default) {
            ModuleLogUtil.d(TAG, "loadDefaultClockInfo() start...")
            val prefs = PrefsManager.get(context).prefs
            // This must run before read, so that on first use the four default cities are already
            // saved when they are read.
            initDefaultData(prefs)
            val cities = CityCountReader.read(prefs)
            ModuleLogUtil.d(TAG, "cities: $cities")
            val loadClockInfos: ArrayList<City> = ArrayList<City>()
            //Only max 3 world clock,we need show in world clock card
            val showCityNumbers = cities.size.coerceAtMost(3)
            // Takes the first entries in the iteration order of the map returned by read.
            for (city in cities.entries.take(showCityNumbers)) {
                val value = city.value
                val timeZone = value.mTimeZone
                val cityId = value.mCityId
                // The city id is used as a string resource name, so each saved id needs a matching
                // string resource.
                val subCityNameInfo = context.getString(getStringResByName(context, cityId))
                // The display name sits between '=' and '|'; fall back to the time zone
                val subCityName = subString(subCityNameInfo, "=", "|")
                // Leading and trailing ':' characters are stripped; if no '='/'|' pair is found,
                // the time zone id becomes the display name.
                val strCityName = subCityName?.trim(':') ?: value.mTimeZone
                loadClockInfos.add(City(strCityName, timeZone, cityId))
            }
            val worldClockBundle = Bundle()
            val worldClockInfo = WorldClockInfo(loadClockInfos)
            worldClockBundle.putParcelable("clock_result_info", worldClockInfo)
            ModuleLogUtil.i(TAG, "transfer result is: $worldClockInfo")
            // The reply is sent from a Default dispatcher thread, not the main thread.
            replyCallback.onReplyToRemoteApp(worldClockBundle)
        }

    /**
     * Returns the text between [strStart] and [strEnd], or null if either one is not found in
     * [str].
     */
    fun subString(str: String, strStart: String, strEnd: String): String? {
        // Example: for "x=Foo|bar", '=' is at 1 and '|' at 5, substring(1, 5) gives "=Foo", and
        // dropping strStart's length leaves "Foo".
        val nRangeBeginStartLoc = str.indexOf(strStart)
        val nRangeBeginEndLoc = str.indexOf(strEnd)
        if (nRangeBeginStartLoc < 0) {
            return null
        }
        if (nRangeBeginEndLoc < 0) {
            return null
        }
        // Both markers are located by their first occurrence, and the first strEnd must come after
        // the first strStart.
        val strCutOutContent = str.substring(nRangeBeginStartLoc, nRangeBeginEndLoc)
        return strCutOutContent.substring(strStart.length)
    }

    /**
     * Seeds four cities once; the wc_first_use flag in the same preferences makes later calls
     * return straight away.
     */
    private fun initDefaultData(prefs: SharedPreferences) {
        val isFirstUse = prefs.getBoolean("wc_first_use", true)
        if (!isFirstUse) return

        ModuleLogUtil.d(TAG, "initDefaultData：start..")
        // The flag is written with synchronous commit, before the cities are saved.
        prefs.edit().putBoolean("wc_first_use", false).commit()
        // LinkedHashMap keeps insertion order, so the cities are saved in the order they are put.
        LinkedHashMap<String, CityObj>().apply {
            CityObj("B#北京（中国）", "Asia/Shanghai", "C256").let {
                put(it.mCityId!!, it)
            }
            CityObj("Z#芝加哥（美国）", "America/Chicago", "C40").let {
                put(it.mCityId!!, it)
            }
            CityObj("S#圣保罗（巴西）", "America/Sao_Paulo", "C88").let {
                put(it.mCityId!!, it)
            }
            CityObj("L#伦敦（英国）", "Europe/London", "C178").let {
                put(it.mCityId!!, it)
            }
            CityCountReader.save(prefs, this)
        }
    }


    private fun registerLocalReceiver() {
        if (!isRegisteredLocalReceiver) {
            isRegisteredLocalReceiver = true
            val filter = IntentFilter()
            filter.addAction("com.android.deskclock.worldclock.update")
            // getInstance on the application context returns the same manager that
            // unRegisterLocalReceiver uses, so the unregister matches.
            LocalBroadcastManager.getInstance(context.applicationContext)
                .registerReceiver(mLocalReceiver, filter)
        }
    }

    private fun registerTimerReceiver() {
        if (!isRegisteredTimerReceiver) {
            isRegisteredTimerReceiver = true
            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED)
            filter.addAction(Intent.ACTION_USER_PRESENT)
            filter.addAction(Intent.ACTION_TIME_TICK)
            filter.addAction("com.android.deskclock.worldclock.update")
            // RECEIVER_EXPORTED is needed so that system-sent broadcasts such as TIME_TICK reach
            // this receiver.
            myScreenExtService.registerReceiver(mTimerReceiver, filter, Context.RECEIVER_EXPORTED)
        }
    }

    //Receiver UserUnlock broadcast to update data
    private fun registerUnlocked() {
        if (!isRegisteredUserUnlocked) {
            isRegisteredUserUnlocked = true
            val filter = IntentFilter(Intent.ACTION_USER_UNLOCKED)
            // Registered on context, so unregisterUnlocked must also unregister through context.
            context.registerReceiver(mUserReceiver, filter)
        }
    }

    private fun unRegisterLocalReceiver() {
        if (isRegisteredLocalReceiver) {
            isRegisteredLocalReceiver = false
            LocalBroadcastManager.getInstance(context.applicationContext)
                .unregisterReceiver(mLocalReceiver)
        }
    }

    private fun unregisterTimerReceiver() {
        if (isRegisteredTimerReceiver) {
            isRegisteredTimerReceiver = false
            myScreenExtService.unregisterReceiver(mTimerReceiver)
        }
    }

    private fun unregisterUnlocked() {
        if (isRegisteredUserUnlocked) {
            isRegisteredUserUnlocked = false
            context.unregisterReceiver(mUserReceiver)
        }
    }

    @SuppressLint("DiscouragedApi")
    fun getStringResByName(context: Context, strName: String?): Int {
        val resources = context.resources
        var resId = resources.getIdentifier(strName, "string", context.packageName)
        return resId
    }

    companion object {
        private const val CONTENT_AUTHORITY = "com.motorola.cn.deskclock.worldcity"
        private const val USE_CONTENT_AUTHORITY = "com.motorola.cn.deskclock.firstuse"
        private const val TAG = "WorldClockCmdImpl"
    }
}
