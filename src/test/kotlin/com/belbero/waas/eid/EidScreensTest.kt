package com.belbero.waas.eid

import android.app.Application
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.eid.ui.EIDActivity
import com.belbero.waas.logger.RemoteLogger
import com.belbero.waas.ui.pinfield.PinLayout
import com.belbero.waas.utils.dynamic.DynamicVisualElementStorage
import com.belbero.waas.utils.errorhandling.LogLevel
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNfcAdapter
import standin.eid.StandInAusweisService
import com.belbero.waas.awaitOnMainLooper

/**
 * The eID flow from EIDFlowLauncher through EIDActivity's screens to the stand-in eID engine; the
 * eID server is a local HTTP server that redirects its client to the redirect url with a code.
 */
@RunWith(AndroidJUnit4::class)
class EidScreensTest {

    private val application = ApplicationProvider.getApplicationContext<Application>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val eidUrl = "http://127.0.0.1:${server.address.port}/authorize"

    private val logger = object : RemoteLogger {
        override suspend fun log(logLevel: LogLevel, message: String): WaaSResult<Unit> = Success(Unit)
        override suspend fun log(exception: WaaSException): WaaSResult<Unit> = Success(Unit)
    }

    @Before
    fun setUp() {
        server.createContext("/authorize") { exchange ->
            val query = exchange.requestURI.query.split("&").associate { it.substringBefore("=") to it.substringAfter("=") }
            exchange.responseHeaders.add("Location", "${query["redirect_uri"]}?code=code-of-${query["client_id"]}")
            exchange.sendResponseHeaders(302, -1)
            exchange.close()
        }
        server.start()
        shadowOf(application.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        ShadowNfcAdapter.setNfcHardwareExists(true)
        shadowOf(NfcAdapter.getDefaultAdapter(application)).setEnabled(true)
    }

    @After
    fun tearDown() {
        server.stop(0)
    }

    private fun engineWithCard(pin: String) {
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.drariren.ausweisapp2.START_SERVICE").setPackage(application.packageName),
            ComponentName(application, StandInAusweisService::class.java),
            StandInAusweisService.Engine(StandInAusweisService.IdCard(pin))
        )
    }

    private fun <T : Any> await(step: () -> T?): T = awaitOnMainLooper(3000, step)

    private fun launch(): Pair<Deferred<EIDResponse>, EIDActivity> {
        val launcher = EIDFlowLauncher.newInstance(application, logger)
        val response = CoroutineScope(Dispatchers.IO).async {
            launcher.launch("client-7", eidUrl, "aokident://eid", EidCardType.NFC)
        }
        val intent = await { shadowOf(application).nextStartedActivity }
        return response to Robolectric.buildActivity(EIDActivity::class.java, intent).setup().get()
    }

    private fun EIDActivity.shown(id: Int): View? = findViewById<View>(id)?.takeIf { it.isShown }

    private fun EIDActivity.click(id: Int) = await { shown(id) }.performClick()

    private fun EIDActivity.enterPin(pin: String, continueButton: Int) {
        await { shown(R.id.pin_layout) as PinLayout? }.setPin(pin)
        click(continueButton)
    }

    private fun Deferred<EIDResponse>.awaitResponse(): EIDResponse = await { takeIf { isCompleted }?.getCompleted() }

    @Test
    fun theSixDigitPinIdentifiesWithTheCodeOfTheEidServer() {
        engineWithCard("123456")
        val (response, activity) = launch()

        activity.click(R.id.card_six_digit)
        activity.enterPin("123456", R.id.btn_continue_enter_pin)

        assertEquals(EIDResponse.Success("code-of-client-7"), response.awaitResponse())
    }

    @Test
    fun aWrongPinAsksAgainWithTheInvalidPinMessage() {
        engineWithCard("123456")
        val (response, activity) = launch()

        activity.click(R.id.card_six_digit)
        activity.enterPin("111111", R.id.btn_continue_enter_pin)

        val error = await {
            activity.findViewById<TextView>(com.belbero.waas.ui.R.id.tv_error)?.takeIf { it.isShown }
        }
        assertEquals(activity.getString(DynamicVisualElementStorage.strings.eidPinErrorInvalidMessage), error.text.toString())

        activity.enterPin("123456", R.id.btn_continue_enter_pin)
        assertEquals(EIDResponse.Success("code-of-client-7"), response.awaitResponse())
    }

    @Test
    fun theTransportPinIsChangedBeforeTheCardIdentifies() {
        engineWithCard("12345")
        val (response, activity) = launch()

        activity.click(R.id.card_five_digit)
        activity.click(R.id.btn_continue_eid_intro)
        activity.enterPin("12345", R.id.btn_continue_transport_pin)
        await { activity.shown(R.id.repeat_pin_layout) as PinLayout? }.setPin("654321")
        activity.enterPin("654321", R.id.btn_continue_eid_pin)
        activity.click(R.id.btn_continue_eid_success)
        activity.enterPin("654321", R.id.btn_continue_enter_pin)

        assertEquals(EIDResponse.Success("code-of-client-7"), response.awaitResponse())
    }

    @Test
    fun leavingThePinSelectionEndsCancelled() {
        engineWithCard("123456")
        val (response, activity) = launch()

        activity.click(R.id.btn_choose_other)
        val dialog = await { ShadowDialog.getLatestDialog() as AlertDialog? }
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()

        assertEquals(EIDResponse.Cancelled, response.awaitResponse())
    }
}
