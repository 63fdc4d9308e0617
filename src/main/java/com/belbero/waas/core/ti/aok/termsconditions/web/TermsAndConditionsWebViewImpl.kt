/*
 * Inflates the page layout and sets up its WebView with JavaScript, a fixed user agent and the
 * progress-reporting client. It wires the close button to the listener, and loadUrl just passes
 * the URL to the WebView.
 */
package com.belbero.waas.core.ti.aok.termsconditions.web

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import com.belbero.waas.core.ti.aok.R

@SuppressLint("SetJavaScriptEnabled")
internal class TermsAndConditionsWebViewImpl(
    parent: ViewGroup?,
    inflater: LayoutInflater,
    listener: TermsAndConditionsWebView.Listener
) : TermsAndConditionsWebView {

    /**
     * Inflated without attaching to parent, which the activity passes as null; the activity calls
     * setContentView itself.
     */
    override val rootView: View = inflater.inflate(R.layout.activity_terms_conditions_web, parent, false)
    private val webView: WebView = rootView.findViewById(R.id.webView)
    private val progressBar: ProgressBar = rootView.findViewById(R.id.progress_bar)

    init {
        // The close button only notifies the listener; it does not close anything itself.
        rootView.findViewById<AppCompatImageView>(R.id.btn_close)
            .setOnClickListener {
                listener.onCloseClicked()
            }
        webView.settings.javaScriptEnabled = true
        webView.webChromeClient = WebChromeClient()
        // The client receives this layout's progress bar so it can toggle it on page start and
        // finish.
        webView.webViewClient = TermsAndConditionsWebViewClient(progressBar)
        webView.settings.userAgentString = "HealthPortalClient"
        // History and cache, including disk files, are cleared on each construction, so a new view
        // starts without earlier pages.
        webView.clearHistory()
        webView.clearCache(true)
    }

    override fun loadUrl(url: String) {
        webView.loadUrl(url)
    }
}
