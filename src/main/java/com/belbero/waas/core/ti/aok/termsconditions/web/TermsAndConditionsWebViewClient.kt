/*
 * Shows a progress bar while a page loads and logs navigations and load errors. It keeps every
 * link inside the WebView.
 */
package com.belbero.waas.core.ti.aok.termsconditions.web

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.belbero.waas.locallogger.LocalLogger

class TermsAndConditionsWebViewClient(
    private val progressBar: ProgressBar
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        LocalLogger.v("<<<<<<URL ${request?.url}")
        // Returning false lets this WebView load the link itself instead of handing it to another
        // app.
        return false
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // Shown at each page start and hidden again in onPageFinished.
        progressBar.visibility = View.VISIBLE
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        progressBar.visibility = View.GONE
    }

    @Suppress("DEPRECATION")
    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        // The error is only logged; the progress bar is left to onPageFinished.
        LocalLogger.e("<<<<<<onReceivedError $description")
    }
}
