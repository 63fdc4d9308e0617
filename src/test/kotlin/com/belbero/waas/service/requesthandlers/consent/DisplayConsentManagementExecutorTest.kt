package com.belbero.waas.service.requesthandlers.consent

import android.app.Application
import android.content.Context
import com.belbero.waas.ConsentManagementLauncher
import com.belbero.waas.ConsentsForClientLauncher
import com.belbero.waas.GenericErrorLauncher
import com.belbero.waas.RevokeOidcConsentLauncher
import com.belbero.waas.account.AccountStatus
import com.belbero.waas.account.ConsentEndpointImpl
import com.belbero.waas.account.ResponseToAccountStatusMapper
import com.belbero.waas.consent.MobileAuthBasket
import com.belbero.waas.consent.data.ClientWithAcceptedConsent
import com.belbero.waas.inprogress.InProgressActivityLauncher
import com.belbero.waas.service.FailureHandlerImpl
import com.belbero.waas.service.ResponseHandler
import com.belbero.waas.service.SuccessHandlerImpl
import com.belbero.waas.service.launchTrackable
import com.belbero.waas.service.requesthandlers.StandInRest
import com.belbero.waas.service.requesthandlers.Subscriber
import com.belbero.waas.service.requesthandlers.auth.BelberoErrorDescriptorImpl
import com.belbero.waas.service.response.Operation
import com.belbero.waas.service.response.OperationUpdate
import com.belbero.waas.utils.errorhandling.LogLevel
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSErrorHandler
import com.belbero.waas.utils.errorhandling.WaaSException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The consents the user gave, listed, viewed and revoked against the stand-in backend, with
 * DisplayConsentManagementExecutor joined as WaaSServiceComponent joins it; only the screens are
 * replaced.
 */
@RunWith(RobolectricTestRunner::class)
class DisplayConsentManagementExecutorTest {

    private val context: Application = RuntimeEnvironment.getApplication()
    private val rest = StandInRest()
    private val server = rest.server
    private val subscriber = Subscriber()
    private val shown = mutableListOf<String>()
    private val endpoint = ConsentEndpointImpl(rest.httpClient, ResponseToAccountStatusMapper())
    private val authId = server.addAccount("anna@example.org", "+491700000001", "4711")

    init {
        server.addServiceProvider("shop", "Shop", true)
        runBlocking {
            rest.tokenStorage.updateAccessToken(server.signIn(authId))
            val consent = endpoint.giveConsent(
                server.askForConsent(authId, "shop"),
                "https://sp.example/authorize?client_id=shop&redirect_uri=https://shop.example/cb",
                MobileAuthBasket("basket-shop", listOf(MobileAuthBasket.MobileAuthScope("profile", "email", true))),
            )
            check((consent as Success).data is AccountStatus.SpRedirect)
        }
    }

    @After
    fun stop() = server.stop()

    private val executor = DisplayConsentManagementExecutor(
        inProgressActivityLauncher = object : InProgressActivityLauncher {
            override suspend fun launch() = object : InProgressActivityLauncher.LaunchedActivity {
                override fun finish() = Unit
            }
        },
        context = context,
        consentEndpoint = endpoint,
        consentManagementLauncher = object : ConsentManagementLauncher {
            override fun launch(context: Context, listener: ConsentManagementLauncher.Listener, clientList: List<ClientWithAcceptedConsent>, withSnackbar: Boolean) {
                shown += "apps ${clientList.map { it.clientName }}" + if (withSnackbar) " revoked" else ""
                if (clientList.isEmpty()) listener.onComplete() else listener.onClientSelected(clientList.first().clientId)
            }
        },
        consentForClientLauncher = object : ConsentsForClientLauncher {
            override fun launch(context: Context, listener: ConsentsForClientLauncher.Listener, clientId: String, clientName: String) {
                shown += "consents of $clientName"
                listener.onOidcSelected()
            }
        },
        revokeOidcConsentLauncher = object : RevokeOidcConsentLauncher {
            override fun launch(context: Context, listener: RevokeOidcConsentLauncher.Listener, clientName: String, scopes: List<String>) {
                shown += "revoke $scopes of $clientName"
                listener.onOidcRemovalSelected()
            }
        },
        genericErrorLauncher = object : GenericErrorLauncher {
            override fun launch(context: Context, listener: GenericErrorLauncher.Listener) {
                shown += "error"
                listener.back()
            }
        },
        responseHandler = ResponseHandler(
            SuccessHandlerImpl(subscriber.sender),
            FailureHandlerImpl(object : WaaSErrorHandler {
                override fun handle(logLevel: LogLevel, message: String) = Unit
                override fun handle(error: WaaSException) = Unit
            }, subscriber.sender, BelberoErrorDescriptorImpl()),
        ),
        errorHandler = object : WaaSErrorHandler {
            override fun handle(logLevel: LogLevel, message: String) = Unit
            override fun handle(error: WaaSException) = Unit
        },
    )

    @Test
    fun aRevokedConsentIsDeletedAtTheBackendAndTheListShownAgainWithoutIt() {
        runBlocking { CoroutineScope(Dispatchers.IO).launchTrackable { executor.execute() }.join() }

        assertNull(server.consentedItems(authId, "shop"))
        assertEquals(listOf("apps [Shop]", "consents of Shop", "revoke [profile] of Shop", "apps [] revoked"), shown)
        val message = subscriber.messages().single()
        assertEquals(Operation.CONSENT_MANAGEMENT, message.operation)
        assertEquals(OperationUpdate.Status.SUCCEEDED, message.update.status)
    }
}
