package com.belbero.waas.core.ti.aok.settings

import android.app.Application
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.FurtherSettingsLauncher
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.settings.device.DeviceInfoActivity
import com.belbero.waas.core.ti.aok.settings.device.DeviceInfoScreenLauncherImpl
import com.belbero.waas.service.requesthandlers.settings.ConfirmActionInfoScreenLauncher
import com.belbero.waas.service.requesthandlers.settings.device.DeviceInfoScreenLauncher
import com.belbero.waas.startNextActivity
import com.belbero.waas.utils.MessengerThread
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class SettingsScreensTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val application = ApplicationProvider.getApplicationContext<Application>()

    private fun confirmDeviceInfo(params: DeviceInfoScreenLauncher.Params, button: String): List<Any> {
        MessengerThread.start()
        val answers = mutableListOf<Any>()
        DeviceInfoScreenLauncherImpl().launch(application, object : DeviceInfoScreenLauncher.Listener {
            override fun onConfirm(params: DeviceInfoScreenLauncher.Params) {
                answers += "confirmed" to params
            }

            override fun cancelled(params: DeviceInfoScreenLauncher.Params) {
                answers += "cancelled" to params
            }
        }, params)
        startNextActivity(DeviceInfoActivity::class.java)
        awaitOnMainLooper(500) { runCatching { compose.onNodeWithText(button).assertExists() }.getOrNull() }
        compose.onNodeWithText(button).performClick()
        return awaitOnMainLooper(500) { answers.takeIf { it.isNotEmpty() } }
    }

    @Test
    fun anotherDeviceIsConfirmedWithItsName() {
        val params = DeviceInfoScreenLauncher.Params("Pixel", false)
        assertEquals(listOf("confirmed" to params), confirmDeviceInfo(params, "Switch device btn unsecure"))
    }

    @Test
    fun theSecurityDeviceItselfIsAnsweredAsCancelled() {
        val params = DeviceInfoScreenLauncher.Params("Pixel", true)
        assertEquals(listOf("cancelled" to params), confirmDeviceInfo(params, "Switch device btn secure"))
    }

    @Test
    fun confirmActionInfoNamesTheDeviceAndClosesWhenTheCallerFinishes() {
        MessengerThread.start()
        val launched = runBlocking {
            ConfirmActionInfoScreenLauncherImpl().launch(application, ConfirmActionInfoScreenLauncher.Params("Pixel"))
        }
        val activity = startNextActivity(ConfirmActionInfoActivity::class.java).get()
        compose.onNodeWithText("Confirm action info2 desc Pixel").assertExists()

        launched.finish()

        assertTrue(awaitOnMainLooper(500) { activity.isFinishing.takeIf { it } })
    }

    @Test
    fun furtherSettingsLoadTheGivenPage() {
        MessengerThread.start()
        FurtherSettingsLauncherImpl().launch(application, "https://settings.example/further", object : FurtherSettingsLauncher.Listener {
            override fun handleFailure(exception: Throwable) = Unit
        })
        val webView = startNextActivity(FurtherSettingsWebViewActivity::class.java).get().findViewById<WebView>(R.id.webView)

        assertEquals("https://settings.example/further", shadowOf(webView).lastLoadedUrl)
    }
}
