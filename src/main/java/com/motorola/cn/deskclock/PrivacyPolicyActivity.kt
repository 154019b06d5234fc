/*
 * Shows the privacy policy in a WebView under a custom action bar. Its back image and navigate-up
 * both finish the activity. After loading the page, onCreate colours the system bars. On the
 * external display both colours are bg. Otherwise the second colour is bottomTabBar when the
 * system navigation mode equals 2, and bg for any other mode. Links followed inside the page load
 * in the same WebView through PrivacyPolicyWebViewClient.
 */
package com.motorola.cn.deskclock

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import com.motorola.cn.deskclock.utils.DeviceUtils
import com.motorola.cn.deskclock.utils.StatusBarUtil

import logging.Logger

class PrivacyPolicyActivity : BaseActivity(), View.OnClickListener {
    private var webView: WebView? = null
    private var actionBarDivider: View? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)
        webView = findViewById(R.id.web_view)
        actionBarDivider = findViewById(R.id.action_bar_divider_view)
        (findViewById<View>(R.id.actionbar_title) as TextView).setText(R.string.privacy_policy)
        val leftImgView = findViewById<View>(R.id.img_actionbar_left) as ImageView
        leftImgView.setImageResource(R.drawable.ab_back_drawable)
        leftImgView.setOnClickListener(this)
        // If the layout has no web_view, no page is loaded, but the system bars are still coloured
        // below.
        webView?.let {
            loadPrivacyPolicy(it, "https://cdn.example/web/clock/privacy_policy.html")
        }
        if (DeviceUtils.isCliDisplay(this@PrivacyPolicyActivity)) {
            StatusBarUtil.transluentStatusBar(this, resources.getColor(R.color.bg), resources.getColor(R.color.bg))
        } else {
            val currentSystemNavigationMode = StatusBarUtil.getCurrentSystemNavigationMode(this)
            Logger.log("DeskClock------>onResume", "currentSystemNavigationMode: $currentSystemNavigationMode")
            if (currentSystemNavigationMode == 2) {
                StatusBarUtil.transluentStatusBar(this, resources.getColor(R.color.bg), resources.getColor(R.color.bottomTabBar))
            } else {
                StatusBarUtil.transluentStatusBar(this, resources.getColor(R.color.bg), resources.getColor(R.color.bg))
            }
        }
    }

    override fun onClick(v: View) {
        finish()
    }

    /**
     * finish is called before the superclass handles navigate-up, so the activity closes whatever
     * the superclass returns.
     */
    override fun onNavigateUp(): Boolean {
        finish()
        return super.onNavigateUp()
    }

    private fun loadPrivacyPolicy(webView: WebView, uri: String) {
        webView.loadUrl(uri)
        webView.settings.setBuiltInZoomControls(false)
        webView.settings.setJavaScriptEnabled(true)
        // With a client set, the WebView no longer hands followed links to other apps.
        webView.webViewClient = PrivacyPolicyWebViewClient()
        // The divider under the action bar only shows once the page is scrolled.
        webView.setOnScrollChangeListener { _, _, _, _, _ ->
            if (actionBarDivider != null) {
                // scrollY is read from the WebView, not from the listener arguments: at 0 the
                // divider is GONE, and at any positive value it is VISIBLE.
                actionBarDivider!!.visibility = if (webView.scrollY > 0) View.VISIBLE else View.GONE
            }
        }
    }

    private class PrivacyPolicyWebViewClient : WebViewClient() {
        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(
            view: WebView,
            url: String,
        ): Boolean {
            // Returning true tells the WebView the URL was handled here, and the loadUrl call
            // keeps it inside the same view.
            view.loadUrl(url)
            return true
        }
    }

    companion object

}
