/*
 * Creates a silent notification channel with default importance when an instance is built, and
 * hands out platform Notification.Builder objects tied to that channel id. When the round corner
 * feature flag is on, each builder also gets the accent colour, and custom builders get the
 * decorated custom view style. getInstance creates one shared instance on first use and keeps it
 * in a static field. Because the channel is created in init, any builder taken from an instance
 * refers to a channel that already exists.
 */
package com.motorola.plugin.aura.notif

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.utils.FeatureFlags

class NotificationCompatHelper(context: Context) {
    /**
     * Keeping the application context means the static shared instance does not hold an activity.
     */
    private val mContext: Context? = context.applicationContext
    private var mNotificationManager: NotificationManager? = null
    private var mChannel: NotificationChannel? = null

    /**
     * Locks on the instance, the same monitor that the init block uses.
     */
    @Synchronized
    private fun getBuilder(isCustom: Boolean): Notification.Builder {
        lateinit var builder: Notification.Builder
        // The channel is created in init on every device, so each builder uses its id.
        // The colour is set only on this path.
        if (FeatureFlags.isRoundCornerSupported()) {
            builder = Notification.Builder(mContext, DEFAULT_ID)
            if(isCustom) {
                // Wraps custom content in the system's standard header and actions.
                builder.setStyle(Notification.DecoratedCustomViewStyle())
            }
            builder.setColor(mContext!!.resources.getColor(R.color.notification_btn))
        } else {
            builder = Notification.Builder(mContext, DEFAULT_ID)
        }
        return builder
    }

    fun getBuilder() = getBuilder(false)
    fun getCustomBuilder() = getBuilder(true)

    private fun getManager(): NotificationManager? {
        // Cached on first use; if the context is null, null is returned and no channel is created.
        if (mNotificationManager == null) {
            if (mContext != null) {
                mNotificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            }
        }
        return mNotificationManager
    }

    init {
        synchronized(this@NotificationCompatHelper) {
            // The name is null if there is no context.
            val name = mContext?.resources?.getString(R.string.notification_channel_name)
            mChannel = NotificationChannel(DEFAULT_ID, name, NotificationManager.IMPORTANCE_DEFAULT)
            mChannel!!.setSound(null, null)
            if (getManager() != null) {
                // If a channel with this id already exists, Android updates only fields such as
                // the name, so the sound and importance set here take effect only on first
                // creation.
                getManager()!!.createNotificationChannel(mChannel!!)
            }
        }
    }

    companion object {
        private const val TAG = "TimerNotificationCompatHelper"

        @SuppressLint("StaticFieldLeak")
        var mInstance : NotificationCompatHelper? = null
        /**
         * Created on the first call; later calls return the same instance and ignore the context
         * that is passed in.
         */
        fun getInstance(context: Context) : NotificationCompatHelper? {
            if (mInstance == null) {
                mInstance = NotificationCompatHelper(context);
            }
            return mInstance;
        }
        /* channelId used in notification channel */
        private const val DEFAULT_ID = "cli_timer_in_use_channel_id"
    }
}
