/*
 * Main-looper Handler holding its context only weakly, so the handler does not keep it alive.
 */
package com.motorola.plugin.aura.bigtimer

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

class MyHandler(val wrActivity: WeakReference<Context>) :
    Handler(Looper.getMainLooper()) {
}
