/*
 * Watches navigation in the embedded WebView. It shows the progress bar while a page loads, hides
 * it when loading ends, logs load errors, and turns one specific navigation into a close request
 * to the listener.
 */
package com.belbero.waas.core.ti.aok.accountselector.web

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.belbero.waas.locallogger.LocalLogger

class AccountSelectorWebViewClient(private val progressBar: ProgressBar, private val listener: AccountSelectorWebView.Listener): WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Only the URL path is checked, so any host whose path contains the restart segment closes
        // the screen. Returning true stops the WebView from loading that URL, and a null request
        // or URL falls through to false, which lets the page load normally.
        val urlToReturn = request?.url?.path
        if (urlToReturn?.contains("/auth/realms/healthid/login-actions/restart") == true) {
            listener.onCloseClicked()
            return true
        }

        return false
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        progressBar.visibility = View.VISIBLE
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        progressBar.visibility = View.GONE
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        LocalLogger.e("<<<<<<onReceivedError $description")
    }
}
