/*
 * Keeps one process-wide helper for timer notifications, which registers its own low-importance,
 * silent channel and builds Notification.Builder objects for it. The companion stores the single
 * instance, and getInstance creates it lazily from the first context given. Construction takes the
 * application context, names the channel with the same string resource as the general channel,
 * turns off its sound and registers it when a NotificationManager is available. createBuilder adds
 * the decorated custom-view style on request, and the accent color, only when the round-corner
 * feature flag is on.
 */
package clock.notification

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.utils.FeatureFlags

class TimerNotificationHelper(context: Context) {

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: TimerNotificationHelper? = null

        /**
         * Later calls return the stored helper unchanged, whatever context they pass.
         */
        fun getInstance(context: Context): TimerNotificationHelper? {
            if (peekInstance() == null) {
                setInstance(TimerNotificationHelper(context))
            }
            return peekInstance()
        }

        fun peekInstance() = instance

        /**
         * Setting null forces the next getInstance to rebuild the helper and register the channel
         * again.
         */
        fun setInstance(instance: TimerNotificationHelper?) {
            this.instance = instance
        }
    }

    private val context: Context? = context.applicationContext
    private var notificationManager: NotificationManager? = null
    private var channel: NotificationChannel? = null

    init {
        // Register the channel with the system; you can't change the importance
        // or other notification behaviors after this.
        synchronized(this) {
            val appName = this.context?.resources?.getString(R.string.notification_channel_name)
            // IMPORTANCE_LOW lets the ongoing timer notification appear without sound or a
            // heads-up pop-in. The id must equal the literal in createBuilder.
            channel = NotificationChannel("timer_in_use_channel_id", appName, NotificationManager.IMPORTANCE_LOW)
            // Configure the notification channel.
            channel!!.setSound(null, null)
            // Registration needs a manager, and with no context none can be obtained, so the
            // channel is then never created.
            if (getNotificationManager() != null) {
                getNotificationManager()!!.createNotificationChannel(channel!!)
            }
        }
    }

    private fun getNotificationManager(): NotificationManager? {
        if (notificationManager == null) {
            context?.also {
                notificationManager = it.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            }
        }
        return notificationManager
    }

    /**
     * Synchronized on the helper, the same lock the init block holds while it builds the channel.
     */
    @Synchronized
    fun createBuilder(timerStyle: Boolean): Notification.Builder {
        val builder: Notification.Builder
        if (FeatureFlags.isRoundCornerSupported()) {
            builder = Notification.Builder(context, "timer_in_use_channel_id")
            // timerStyle has effect only on the flag-on branch, so with the flag off both values
            // give the same plain builder.
            if(timerStyle) {
                builder.setStyle(Notification.DecoratedCustomViewStyle())
            }
            builder.setColor(context!!.resources.getColor(R.color.notification_btn))
        } else {
            builder = Notification.Builder(context, "timer_in_use_channel_id")
        }
        return builder
    }
}
