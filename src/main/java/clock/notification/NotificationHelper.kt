/*
 * Keeps one process-wide helper that registers a silent, default-importance notification channel
 * and hands out Notification.Builder objects bound to that channel. The companion stores the
 * single instance, and getInstance builds it on first use from the caller's context. Construction
 * keeps the application context, creates the channel with the localized name and no sound, and
 * registers it once a NotificationManager can be obtained. Builders get a decorated style and an
 * accent color only when the round-corner feature flag is on. updateChannelName re-registers the
 * same channel id so that a changed name shows up.
 */
package clock.notification

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.utils.FeatureFlags
import logging.DebugLog

class NotificationHelper(context: Context) {

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: NotificationHelper? = null

        /**
         * Returns the stored instance and builds one only when none is stored, so the context
         * passed on later calls is ignored.
         */
        fun getInstance(context: Context) : NotificationHelper? {
            if (peekInstance() == null) {
                setInstance(NotificationHelper(context))
            }
            return peekInstance()
        }

        fun peekInstance() = instance

        /**
         * Passing null clears the stored instance, so the next getInstance builds a new helper and
         * registers the channel again.
         */
        fun setInstance(instance: NotificationHelper?) {
            this.instance = instance
        }
    }

    /**
     * The application context outlives any Activity, so the static instance does not hold a screen
     * alive.
     */
    private val context: Context? = context.applicationContext
    private var notificationManager : NotificationManager? = null
    private var channel: NotificationChannel? = null

    init {
        // Register the channel with the system; you can't change the importance
        // or other notification behaviors after this.
        synchronized(this) {
            val appName = this.context?.resources?.getString(R.string.notification_channel_name)
            // The id must match the literal used in createBuilderWithStyle, because builders refer
            // to the channel only by this string.
            channel = NotificationChannel("com_syteza_deskclock_channel_id", appName, NotificationManager.IMPORTANCE_DEFAULT)
            // Configure the notification channel.
            channel!!.setSound(null, null)
            // If no manager can be obtained, registration is skipped, and builders then name a
            // channel the system does not know.
            if (getNotificationManager() != null) {
                registerChannel()
            }
        }
    }
    /**
     * Looks the service up once and caches it, so later calls reuse the same manager.
     */
    private fun getNotificationManager(): NotificationManager? {
        if (notificationManager == null) {
            context?.also {
                notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            }
        }
        return notificationManager
    }

    private fun registerChannel() {
        // Calling createNotificationChannel with an id that already exists updates the channel's
        // name rather than adding a second channel.
        getNotificationManager()!!.createNotificationChannel(channel!!)
    }


    fun createBuilder(): Notification.Builder {
        return createBuilderWithStyle(false)
    }

    fun createDecoratedBuilder(): Notification.Builder {
        return createBuilderWithStyle(true)
    }

    /**
     * Locks the same monitor as the init block, so a builder is not made while the channel is
     * still being set up.
     */
    @Synchronized
    fun createBuilderWithStyle(decorated: Boolean): Notification.Builder {
        val builder: Notification.Builder
        // When the flag is off, the builder has only the channel id, with no style or color.
        if (FeatureFlags.isRoundCornerSupported()) {
            builder = Notification.Builder(context, "com_syteza_deskclock_channel_id")
            if(decorated) {
                builder.setStyle(Notification.DecoratedCustomViewStyle())
            }
            builder.setColor(context!!.resources.getColor(R.color.notification_btn))
        } else {
            builder = Notification.Builder(context, "com_syteza_deskclock_channel_id")
        }
        return builder
    }

    /**
     * Registering again with the same id updates the channel's name.
     */
    fun updateChannelName() {
        // When the flag is off, this does nothing, and the channel keeps the name it was
        // registered with.
        if (FeatureFlags.isRoundCornerSupported()) {
            DebugLog.log("NotificationCompatHelper", false, "updateChannelName: ")
            val appName = context!!.resources.getString(R.string.notification_channel_name)
            channel!!.name = appName
            registerChannel()
        }
    }
}
