/*
 * Contract for clock cards: expose a root view, wire up taps, and redraw for a clock count.
 */
package com.motorola.plugin.myscreen.fragment

import android.view.View

import com.motorola.plugin.WorldClockInfo

interface ICardFragment {

    fun initView()

    fun updateClockResult(size: Int?, worldClockInfo: WorldClockInfo?)

    fun getRootView(): View



}
