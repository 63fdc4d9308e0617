package com.belbero.waas.eid

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.eid.ui.EIDActivity
import com.belbero.waas.eid.ui.EIDProcessLauncher
import com.belbero.waas.eid.ui.FailureActions
import com.belbero.waas.eid.ui.FailureHandler
import com.belbero.waas.eid.ui.MessageParser
import com.belbero.waas.eid.ui.PostScanErrorHandler
import com.belbero.waas.eid.ui.PreScanErrorHandler
import com.belbero.waas.eid.ui.eidPinSelector.EIDPinSelectorPresenter
import com.belbero.waas.eid.ui.eidPinSelector.EIDPinSelectorPresenter.SelectedProcess
import com.belbero.waas.eid.ui.insertCard.EIDInsertCardFragment
import com.belbero.waas.eid.workflow.AccessRightsMessageHandler
import com.belbero.waas.eid.workflow.AuthFlow
import com.belbero.waas.eid.workflow.AuthMessageHandler
import com.belbero.waas.eid.workflow.CardReaderImpl
import com.belbero.waas.eid.workflow.CardVerifier
import com.belbero.waas.eid.workflow.MessagePresenter
import com.belbero.waas.eid.workflow.MessageTitleExtractorImpl
import com.belbero.waas.eid.workflow.TcTokenUrlGeneratorImpl
import com.belbero.waas.eid.workflow.TransportPinFlow
import com.belbero.waas.logger.RemoteLogger
import com.belbero.waas.utils.dialog.WaaSDialogBuilder
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.LogLevel
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.savedstate.WaaSSavedState
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNfcAdapter
import standin.eid.StandInAusweisService

/**
 * The eID flows from EIDFlowLauncher through EIDActivity, EIDProcessLauncher, AuthFlow and
 * TransportPinFlow to the stand-in eID engine, bound as the app's service; the eID server is a
 * local HTTP server that sends its client on to the redirect url with a code. The user's answers
 * on the screens come from [User].
 */
@RunWith(AndroidJUnit4::class)
class EidFlowTest {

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

    /** What the user picks and types on the eID screens, and what the PIN screen was told. */
    private class User(
        private val selection: WaaSResult<SelectedProcess>,
        private val pins: MutableList<String>,
        private val newPin: String = "",
    ) : MessagePresenter, EIDPinSelectorPresenter {
        val pinPrompts = mutableListOf<Pair<Int, EIDException.PinFailure?>>()
        val transportPinPrompts = mutableListOf<Int>()

        override suspend fun present() = selection
        override suspend fun presentEnterPin(retryCountLeft: Int, previousFailure: EIDException.PinFailure?): WaaSResult<String> {
            pinPrompts += retryCountLeft to previousFailure
            return Success(pins.removeAt(0))
        }
        override suspend fun launchTransportPinScreen(error: String?, retryCount: Int): WaaSResult<String> {
            transportPinPrompts += retryCount
            return Success(pins.removeAt(0))
        }
        override suspend fun launchActivateEIDIntroScreen() = Success(Unit)
        override suspend fun launchActivateEIDSuccessScreen() = Success(Unit)
        override suspend fun launchActivateEIDPinSetupScreen() = Success(newPin)
        override suspend fun showServiceIsBeingLaunched(): WaaSResult<*> = awaitCancellation()
        override suspend fun showOtherFailure(message: String) = Success(FailureActions.Cancel)
        override suspend fun showCardIsAboutToBeBlocked() = Success(FailureActions.Cancel)
        override suspend fun showCardIsInoperative() = Success(FailureActions.Cancel)
        override suspend fun showCardIsDeactivated() = Success(FailureActions.Cancel)
        override suspend fun displayNfcIsOff() = error("NFC is on")
        override suspend fun presentHelpDialog(title: String, description: String, link: String) = error("not opened")
        override suspend fun launchEidIsNotActivatedScreen() = error("not opened")
        override suspend fun showWaitingForScan(any: String) = error("not shown")
        override suspend fun showScanPercent(percent: Int) = error("not shown")
        override suspend fun showTransferIDDataScreen() = error("not shown")
        override suspend fun showScanWillBeRequired() = error("not shown")
        override suspend fun showScanFailure(request: EIDInsertCardFragment.Request.ShowFailure) = error("not shown")
    }

    private fun <T : Any> await(step: () -> T?): T {
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            step()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** Starts the flow as the SDK does and runs EIDActivity's process with the user's answers. */
    private fun identify(cardPin: String, user: User): EIDResponse {
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.drariren.ausweisapp2.START_SERVICE").setPackage(application.packageName),
            ComponentName(application, StandInAusweisService::class.java),
            StandInAusweisService.Engine(StandInAusweisService.IdCard(cardPin))
        )
        val launcher = EIDFlowLauncher.newInstance(application, logger)
        val response: Deferred<EIDResponse> = CoroutineScope(Dispatchers.IO).async {
            launcher.launch("client-7", eidUrl, "aokident://eid", EidCardType.NFC)
        }
        val intent = await { shadowOf(application).nextStartedActivity }
        val activity = Robolectric.buildActivity(EIDActivity::class.java, intent).setup().get()

        val cardReader = CardReaderImpl(CoroutineScope(activity.lifecycleScope.coroutineContext), MessageParser(MessageTitleExtractorImpl()))
        val serviceLauncher = EIDServiceLauncherImpl(
            AusweisServiceImpl(AndroidSystemImpl(activity), EIDServiceConnectionFactoryImpl(), AusweisServiceConnectionFactoryImpl()),
            cardReader
        )
        val failureHandler = FailureHandler(PreScanErrorHandler(WaaSDialogBuilder.factory(activity)), PostScanErrorHandler(user))
        val cardVerifier = CardVerifier()
        val processLauncher = EIDProcessLauncher(
            WaaSSavedState.Default(activity),
            user,
            TransportPinFlow(cardReader, cardVerifier, activity, user, serviceLauncher, failureHandler),
            AuthFlow(
                cardReader, serviceLauncher, TcTokenUrlGeneratorImpl("client-7", eidUrl, "aokident://eid"), cardVerifier,
                AccessRightsMessageHandler(), AuthMessageHandler(), user, activity, failureHandler
            ),
            activity,
            user,
            failureHandler
        )
        activity.lifecycleScope.launch { processLauncher.launchEidFlow() }
        return await { response.takeIf { it.isCompleted }?.getCompleted() }
    }

    @Test
    fun theSixDigitPinIdentifiesWithTheCodeOfTheEidServer() {
        val user = User(Success(SelectedProcess.LAUNCH_EID_PIN_FLOW), mutableListOf("123456"))

        assertEquals(EIDResponse.Success("code-of-client-7"), identify("123456", user))
        assertEquals(listOf(3 to null), user.pinPrompts)
    }

    @Test
    fun aWrongPinIsAskedAgainWithTheTriesLeftAndTheFailure() {
        val user = User(Success(SelectedProcess.LAUNCH_EID_PIN_FLOW), mutableListOf("111111", "123456"))

        assertEquals(EIDResponse.Success("code-of-client-7"), identify("123456", user))
        assertEquals(listOf(3, 2), user.pinPrompts.map { it.first })
        assertEquals(EIDException.PinFailure("Wrong PIN"), user.pinPrompts[1].second)
    }

    @Test
    fun theTransportPinIsChangedAndTheNewPinIdentifies() {
        val user = User(Success(SelectedProcess.LAUNCH_TRANSPORT_PIN_FLOW), mutableListOf("12345", "654321"), newPin = "654321")

        assertEquals(EIDResponse.Success("code-of-client-7"), identify("12345", user))
        assertEquals(listOf(3), user.transportPinPrompts)
        assertEquals(listOf(3 to null), user.pinPrompts)
    }

    @Test
    fun leavingThePinSelectionEndsCancelled() {
        val user = User(Failure(EIDException.OperationCancelled), mutableListOf())

        assertEquals(EIDResponse.Cancelled, identify("123456", user))
    }
}
