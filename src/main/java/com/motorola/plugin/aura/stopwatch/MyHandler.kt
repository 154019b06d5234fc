/*
 * A main-looper Handler that keeps its context only through a weak reference.
 */
package com.motorola.plugin.aura.stopwatch

import android.content.Context
import android.os.Handler
import android.os.Looper

import java.lang.ref.WeakReference

class MyHandler(val wrActivity: WeakReference<Context>) : Handler(Looper.getMainLooper()) {

}
