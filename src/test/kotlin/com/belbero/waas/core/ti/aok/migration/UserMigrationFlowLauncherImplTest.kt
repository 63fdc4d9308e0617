package com.belbero.waas.core.ti.aok.migration

import android.app.Application
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.UserMigrationFlowLauncher
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.utils.MessengerThread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.startNextActivity

@RunWith(AndroidJUnit4::class)
class UserMigrationFlowLauncherImplTest {

    private fun <T : Any> await(step: () -> T?): T = awaitOnMainLooper(500, step)

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun theMigrationPageRedirectIsHandedToTheCaller() {
        MessengerThread.start()
        val application = ApplicationProvider.getApplicationContext<Application>()
        var redirect: String? = null
        UserMigrationFlowLauncherImpl().launch(
            application,
            "https://web.example/migration/start",
            object : UserMigrationFlowLauncher.Listener {
                override fun handleRedirect(url: String) {
                    redirect = url
                }

                override fun handleFailure(exception: Throwable) = throw exception
            }
        )

        val activity = startNextActivity(UserMigrationActivity::class.java).get()
        val webView = activity.findViewById<WebView>(R.id.webView)
        assertEquals("https://web.example/migration/start", shadowOf(webView).lastLoadedUrl)

        // Other pages of the flow stay in the web view; the redirect ends it.
        val client = shadowOf(webView).webViewClient
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://web.example/migration/login")))
        val end = "https://web.example/waas/user-migration/redirect?code=4711"
        client.shouldOverrideUrlLoading(webView, request(end))

        assertEquals(end, await { redirect })
    }
}
