/*
 * Shows a migration web page in a WebView and passes each redirect URI the web client reports back
 * to the launcher as HandleRedirect. The page URL comes from the EXTRA_URL intent extra. Cookies,
 * history and cache are cleared before loading so the page starts without earlier session state.
 * Back presses are swallowed, so the screen goes away only when a Close request arrives.
 */
package com.belbero.waas.core.ti.aok.migration

import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.locallogger.LocalLogger
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.extendViewBehindStatusAndNavigationBarByMakingThemTransparent
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.onBackPressed
import com.belbero.waas.utils.requireNotNull
import kotlinx.parcelize.Parcelize

internal class UserMigrationActivity : MessengerActivity<UserMigrationActivity.Request, UserMigrationActivity.Response>() {

    /**
     * Requests come in from the launcher side; Close is the only one and finishes the activity.
     */
    sealed interface Request : MessageObject {
        @Parcelize
        object Close : Request
    }

    /**
     * Replies sent from this screen to whoever holds the message channel.
     */
    sealed interface Response : MessageObject {
        @Parcelize
        data class HandleRedirect(val uri: Uri) : Response
        @Parcelize
        data class HandleFailure(val failure: WaaSException) : Response
    }

    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_migration)
        extendViewBehindStatusAndNavigationBarByMakingThemTransparent(findViewById(R.id.root))

        webView = findViewById(R.id.webView)

        // The screen fails here, before any view work on the page, if the intent carries no
        // EXTRA_URL.
        val url = intent.getStringExtra(EXTRA_URL).requireNotNull("Url is not passed in")

        LocalLogger.v("<<<<<<<<<$url")

        webView.settings.javaScriptEnabled = true

        webView.webChromeClient = WebChromeClient()

        // Every URI the web client reports is forwarded; the activity does not finish itself after
        // sending, it waits for Close.
        webView.webViewClient = UserMigrationWebViewClient(
            listener = {
                send(Response.HandleRedirect(it))
            }
        )

        // Cookie removal, history clearing and cache clearing all run before loadUrl, so the page
        // loads with no leftover state.
        CookieManager.getInstance().removeAllCookies(null)

        webView.clearHistory()

        webView.clearCache(true)

        webView.loadUrl(url)

        // Back navigation is blocked while the migration page is shown
        onBackPressed {
            LocalLogger.v("Back operation not allowed")
        }
    }

    override fun onRequestReceived(request: Request) {
        when (request) {
            is Request.Close -> finish()
        }
    }

    companion object {
        /**
         * Intent key under which UserMigrationFlowLauncherImpl stores the request URL.
         */
        const val EXTRA_URL = "com.belbero.waas/Migration/url"
    }
}
