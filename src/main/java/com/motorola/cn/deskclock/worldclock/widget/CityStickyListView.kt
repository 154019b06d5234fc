package com.motorola.cn.deskclock.worldclock.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import listener.PreviewListener
import se.emilsjolander.stickylistheaders.StickyListHeadersListView

/**
 * The city list of CitiesChoseActivity: a sticky-header list with an A-Z index bar beside it.
 * Touches on the bar show the touched letter in the preview view and jump the list to the first
 * city of that letter.
 */
class CityStickyListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : StickyListHeadersListView(context, attrs, defStyle), PreviewListener {

    private var indexBarView: IndexBarView? = null
    private var previewView: TextView? = null
    private var indexBarVisible = true

    val isIndexBarVisibility: Boolean
        get() = indexBarVisible

    fun setIndexBarVisibility(visible: Boolean) {
        indexBarVisible = visible
        indexBarView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setIndexBarView(view: IndexBarView?) {
        indexBarView = view
        setIndexBarVisibility(indexBarVisible)
    }

    fun setPreviewView(view: TextView) {
        previewView = view
    }

    override fun setPreviewVisibility(visible: Boolean) {
        previewView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun filterList(y: Float, position: Int, letter: String, present: Boolean) {
        previewView?.text = letter
        if (present && position >= 0) {
            setSelectionFromTop(position, 0)
        }
    }
}
