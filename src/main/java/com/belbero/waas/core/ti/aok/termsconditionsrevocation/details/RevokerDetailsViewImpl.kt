/*
 * Builds the details screen from a layout and wires its close button to the listener. It
 * configures the embedded WebView with JavaScript enabled, a default chrome client and a client
 * that receives the progress bar, and it clears history and cache once at construction. Loading a
 * URL is forwarded directly to the WebView.
 */
package com.belbero.waas.core.ti.aok.termsconditionsrevocation.details

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.termsconditions.web.TermsAndConditionsWebViewClient

internal class RevokerDetailsViewImpl(
    parent: ViewGroup?,
    inflater: LayoutInflater,
    private val listener: RevokerWebView.Listener,
) : RevokerWebView {

    /**
     * The layout is inflated without attaching it to the parent; the activity passes null and sets
     * it as content itself.
     */
    override val rootView: View = inflater.inflate(R.layout.activity_terms_and_conditions_revoker_web, parent, false)

    private val progressBar: ProgressBar

    private val webView: WebView

    init {
        rootView.findViewById<AppCompatImageView>(R.id.btn_close).setOnClickListener {
            listener.onCloseClicked()
        }

        // The progress bar must be looked up before the WebView is set up, because the web view
        // client's constructor takes it.
        progressBar = rootView.findViewById(R.id.progress_bar)

        webView = rootView
            .findViewById<WebView>(R.id.wv_details)
            .apply {
                settings.javaScriptEnabled = true
                webChromeClient = WebChromeClient()
                webViewClient = TermsAndConditionsWebViewClient(progressBar)
                // Clearing history and cache once at construction means each new screen starts
                // without back history or pages cached by earlier loads.
                clearHistory()
                clearCache(true)
            }
    }

    override fun loadUrl(url: String) = webView.loadUrl(url)
}
