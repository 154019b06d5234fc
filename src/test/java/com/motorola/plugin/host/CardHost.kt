package com.motorola.plugin.host

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.motorola.plugin.sdk.channel.RemoteService
import com.motorola.plugins.ViewTypePlugin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream

/**
 * What a host screen does with a card, in the order a host calls it: a host context (its
 * activity) and a separate plugin context, a channel bound in-process to the app's service, then
 * onCreate, onCreateView, onViewCreated and onPluginShown.
 */
class CardHost(val app: Application, val activity: Activity, val channel: HostChannel) {

    lateinit var cardView: View
        private set

    fun show(plugin: ViewTypePlugin, heightDp: Int): View {
        val pluginContext: Context = ContextThemeWrapper(app, 0)
        plugin.onCreate(activity, pluginContext, channel)
        val container = FrameLayout(activity)
        activity.setContentView(container)
        val view = plugin.onCreateView(LayoutInflater.from(pluginContext), container, null)!!
        val height = (heightDp * activity.resources.displayMetrics.density).toInt()
        container.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height))
        plugin.onViewCreated(view, null)
        plugin.onPluginShown()
        cardView = view
        return view
    }

    /**
     * A finger tap at the middle of [view] where it shows on the host's screen, slides included;
     * it must show whole inside the card.
     */
    fun tap(view: View) {
        layOut(activity)
        val at = shown(view)
        check(shown(cardView).contains(at)) { "not wholly inside the card" }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(0, 0, action, at.exactCenterX(), at.exactCenterY(), 0)
            activity.window.decorView.dispatchTouchEvent(event)
        }
        idle()
    }

    /** Whether [a] and [b] share any pixel where they show on the host's screen, slides included. */
    fun overlap(a: View, b: View): Boolean {
        layOut(activity)
        return Rect.intersects(shown(a), shown(b))
    }

    private fun shown(view: View): Rect {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        return Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
    }

    companion object {
        /**
         * Creates the app's service as the system does for the first bind, and lets bindService
         * hand its binder to the host.
         */
        fun <T : RemoteService> startService(app: Application, cls: Class<T>): T {
            val service = Robolectric.buildService(cls).create().get()
            shadowOf(app).setComponentNameAndServiceForBindService(
                ComponentName(app, cls), service.onBind(Intent(app, cls))
            )
            return service
        }

        fun connect(app: Application, cls: Class<out RemoteService>): CardHost {
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val channel = InProcessRemoteChannel(activity)
            channel.connect(cls)
            idle()
            return CardHost(app, activity, channel)
        }

        /**
         * The same host part, with core's channel (RemoteServiceChannelImpl) in place of the
         * in-process one: it binds on core's IO dispatcher, so this waits until it is connected.
         */
        fun connectCore(app: Application, cls: Class<out RemoteService>, classLoader: ClassLoader): CardHost {
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val channel = CoreChannel(activity, cls, classLoader)
            channel.core.connect()
            idleUntil { channel.core.isConnected }
            return CardHost(app, activity, channel)
        }

        fun idle() {
            shadowOf(Looper.getMainLooper()).idle()
        }

        /** Runs the main looper until [done] (replies come from worker threads) or 5 s pass. */
        fun idleUntil(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 5000
            while (true) {
                idle()
                if (done() || System.currentTimeMillis() > end) return
                Thread.sleep(10)
            }
        }

        /** One line per view: class, id, visibility and text. */
        fun dump(view: View, indent: String = ""): String {
            val sb = StringBuilder(indent).append(view.javaClass.simpleName)
            if (view.id != View.NO_ID) {
                sb.append(" #").append(runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("?"))
            }
            when (view.visibility) {
                View.GONE -> sb.append(" [gone]")
                View.INVISIBLE -> sb.append(" [invisible]")
            }
            if (view is TextView && view.text.isNotEmpty()) sb.append(" \"").append(view.text).append('"')
            sb.append('\n')
            if (view is ViewGroup && view.visibility == View.VISIBLE) {
                for (i in 0 until view.childCount) sb.append(dump(view.getChildAt(i), "$indent  "))
            }
            return sb.toString()
        }

        /** Lays the activity's window out at its size. */
        fun layOut(activity: Activity): View {
            val root = activity.window.decorView
            val metrics = activity.resources.displayMetrics
            root.measure(
                View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY)
            )
            root.layout(0, 0, root.measuredWidth, root.measuredHeight)
            return root
        }

        /** Lays the activity's window out at its size and writes what it draws as a PNG. */
        fun writePng(activity: Activity, file: File) {
            val root = layOut(activity)
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
