package com.belbero.waas.core.ti.aok.migration

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.belbero.waas.locallogger.LocalLogger

class UserMigrationWebViewClient(private val listener: Listener) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        LocalLogger.v("<<<<<<URL ${request?.url}")

        // A null request or URL falls through to false and lets the WebView load.
        request?.url?.let { uri ->
            if (uri.path?.contains("/waas/user-migration/redirect") == true) {
                LocalLogger.v("<<<<<<<REDIRECT_HANDLED")

                listener.handleRedirectUrl(uri)

                // In this case it's a known redirect url. Stop loading on the webview and return true
                return true
            }
        }

        // indicate that this webview should handle the rest of the loading process
        return false
    }

    fun interface Listener {
        fun handleRedirectUrl(redirectUri: Uri)
    }
}
