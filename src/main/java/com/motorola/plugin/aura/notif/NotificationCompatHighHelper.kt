/*
 * Creates a high-importance, silent channel named after the app label when an instance is built,
 * and hands out AndroidX NotificationCompat builders bound to it. When the round corner feature
 * flag is on, each builder gets the accent colour, and custom builders also get the decorated
 * custom view style. getInstance keeps one shared instance in a static field, built from the first
 * context it is given. The channel id is public, so other code can post to the same channel.
 */
package com.motorola.plugin.aura.notif

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.utils.FeatureFlags

class NotificationCompatHighHelper(context: Context) {
    /**
     * The application context is non-null here, so unlike the default helper this class needs no
     * null checks on it.
     */
    private val mContext: Context = context.applicationContext
    private var mNotificationManager: NotificationManager? = null
    private var mHighChannel: NotificationChannel? = null

    @Synchronized
    private fun getBuilder(isCustom: Boolean): NotificationCompat.Builder {
        lateinit var builder: NotificationCompat.Builder
        if (FeatureFlags.isRoundCornerSupported()) {
            builder = NotificationCompat.Builder(mContext, TIMER_NOTIFICATION_CHANNEL)
            if (isCustom) {
                // Applied only to builders from getCustomBuilder.
                builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
            }
            builder.setColor(mContext.resources.getColor(R.color.notification_btn))
        } else {
            // Without the flag the builder has the channel but no colour.
            builder = NotificationCompat.Builder(mContext, TIMER_NOTIFICATION_CHANNEL)
        }
        return builder
    }

    fun getBuilder() = getBuilder(false)
    fun getCustomBuilder() = getBuilder(true)

    private fun getManager(): NotificationManager? {
        if (mNotificationManager == null) {
            mNotificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        return mNotificationManager
    }

    init {
        synchronized(this@NotificationCompatHighHelper) {
            // IMPORTANCE_HIGH lets notifications on this channel appear as heads-up alerts.
            mHighChannel = NotificationChannel(
                TIMER_NOTIFICATION_CHANNEL,
                mContext.resources?.getString(R.string.app_label),
                NotificationManager.IMPORTANCE_HIGH)
            // Clearing the sound makes the channel silent even at high importance.
            mHighChannel!!.setSound(null, null)

            // The safe call skips channel creation when no manager is returned.
            getManager()?.createNotificationChannel(mHighChannel!!)
        }
    }

    companion object {
        private const val TAG = "TimerNotificationCompatHelper"

        @SuppressLint("StaticFieldLeak")
        var mInstance : NotificationCompatHighHelper? = null
        fun getInstance(context: Context) : NotificationCompatHighHelper? {
            // Created on the first call; later calls return the same instance regardless of the
            // context that is passed in.
            if (mInstance == null) {
                mInstance = NotificationCompatHighHelper(context)
            }
            return mInstance
        }

        /* channelId used in notification channel */
        const val TIMER_NOTIFICATION_CHANNEL = "timer_channel"
    }
}
