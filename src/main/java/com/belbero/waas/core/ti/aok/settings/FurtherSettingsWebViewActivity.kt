/*
 * Shows a settings page in a full-screen WebView and exchanges messages with its launcher through
 * MessengerActivity. The URL arrives in an intent extra, navigation stays inside the WebView, a
 * Close request finishes the activity and the back button is disabled. Failures go back to the
 * launcher as HandleFailure responses.
 */
package com.belbero.waas.core.ti.aok.settings

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.locallogger.LocalLogger
import com.belbero.waas.utils.extendViewBehindStatusAndNavigationBarByMakingThemTransparent
import com.belbero.waas.utils.onBackPressed
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.requireNotNull

class FurtherSettingsWebViewActivity :
    MessengerActivity<FurtherSettingsWebViewActivity.Request, FurtherSettingsWebViewActivity.Response>() {

    companion object {
        /**
         * FurtherSettingsLauncherImpl puts the URL under this same key.
         */
        const val EXTRA_URL = "com.belbero.waas/Migration/url"
    }

    /**
     * Assigned in onCreate right after setContentView; reading it earlier throws.
     */
    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_further_settings)
        extendViewBehindStatusAndNavigationBarByMakingThemTransparent(findViewById(R.id.root))
        webView = findViewById(R.id.webView)

        // A missing extra fails here, before any page is loaded.
        val url = intent.getStringExtra(EXTRA_URL).requireNotNull("Url is not passed in")
        LocalLogger.v("Further settings url: $url")

        // History and cache, disk files included, are wiped so a page from an earlier session is
        // not reused.
        webView.clearHistory()
        webView.clearCache(true)

        webView.webViewClient = object : WebViewClient() {
            // Each navigation is logged, loaded into this same WebView and reported as handled, so
            // links never leave the app.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                LocalLogger.v("Further settings redirect url: ${request?.url.toString()}")
                view?.loadUrl(request?.url.toString())
                return true
            }
        }
        // Page scripts may run, and the user agent is replaced outright rather than appended to.
        webView.settings.javaScriptEnabled = true
        webView.settings.userAgentString = "ExampleInsuranceClient"
        webView.webChromeClient = WebChromeClient()
        webView.loadUrl(url)

        // Back presses are consumed and only logged.
        onBackPressed {
            LocalLogger.v("Back operation not allowed")
        }
    }

    /**
     * Close is the only request type, and receiving it ends the activity.
     */
    override fun onRequestReceived(request: Request) {
        when (request) {
            is Request.Close -> {
                finish()
            }
        }
    }

    //region Messenger classes

    sealed interface Request : MessageObject {
        /**
         * A singleton: the int it writes is read back and discarded, so the parcel position stays
         * in step.
         */
        object Close : Request {
            override fun describeContents(): Int = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<Close> = object : Parcelable.Creator<Close> {
                // Hands back the existing instance instead of building a new one.
                override fun createFromParcel(parcel: Parcel) = Close.also { parcel.readInt() }
                override fun newArray(size: Int): Array<Close?> = arrayOfNulls(size)
            }
        }
    }

    sealed interface Response : MessageObject {
        data class HandleFailure(val failure: WaaSException) : Response {
            override fun describeContents(): Int = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // The failure is written with writeSerializable and cast back to WaaSException
                // when read.
                parcel.writeSerializable(failure)
            }

            /**
             * Naming the companion CREATOR exposes it as the static field that Parcelable
             * requires.
             */
            companion object CREATOR : Parcelable.Creator<HandleFailure> {
                override fun createFromParcel(parcel: Parcel) = HandleFailure(parcel.readSerializable() as WaaSException)
                override fun newArray(size: Int): Array<HandleFailure?> = arrayOfNulls(size)
            }
        }
    }

    //endregion
}
