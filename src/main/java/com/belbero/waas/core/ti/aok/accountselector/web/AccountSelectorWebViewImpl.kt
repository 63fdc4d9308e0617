/*
 * Inflates the account selector web layout and binds its web view, close icon and progress bar.
 * The close icon reports straight to the listener, while openLink sets up the web view and loads
 * the address each time it is called.
 */
package com.belbero.waas.core.ti.aok.accountselector.web

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.locallogger.LocalLogger

internal class AccountSelectorWebViewImpl(
    parent: ViewGroup?,
    inflater: LayoutInflater,
    private val listener: AccountSelectorWebView.Listener,
) : AccountSelectorWebView {

    /**
     * Inflated with attachToRoot false, because the activity attaches the view itself through
     * setContentView; parent is null there.
     */
    override val rootView: View = inflater.inflate(R.layout.activity_account_selector_web, parent, false)
    private val webView: WebView
    private val ivClose: AppCompatImageView
    private val progressBar: ProgressBar

    init {
        webView = rootView.findViewById(R.id.webView)
        ivClose = rootView.findViewById(R.id.iv_close)
        progressBar = rootView.findViewById(R.id.progress_bar)

        ivClose.setOnClickListener {
            listener.onCloseClicked()
        }
    }

    override fun openLink(url: String) {
        LocalLogger.v("FAQ: $url")
        // Each call resets the web view: JavaScript is turned off, new clients are installed, and
        // history and cache (disk files included, because of the true flag) are cleared, so a
        // second link does not reuse the previous back stack or cached content.
        webView.settings.javaScriptEnabled = false
        webView.webChromeClient = WebChromeClient()
        webView.webViewClient = AccountSelectorWebViewClient(progressBar, listener)
        webView.clearHistory()
        webView.clearCache(true)
        webView.loadUrl(url)
    }
}
