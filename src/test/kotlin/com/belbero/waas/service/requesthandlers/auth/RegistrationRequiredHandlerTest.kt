package com.belbero.waas.service.requesthandlers.auth

import android.content.Context
import com.belbero.waas.User
import com.belbero.waas.UserRegisterer
import com.belbero.waas.account.AccountStatus
import com.belbero.waas.account.AuthServiceImpl
import com.belbero.waas.account.AuthenticationFlowType
import com.belbero.waas.account.ResponseToAccountStatusMapper
import com.belbero.waas.utils.errorhandling.Success
import java.time.LocalDate
import com.belbero.waas.service.requesthandlers.StandInRest
import kotlinx.coroutines.Dispatchers
import org.junit.After
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RegistrationRequiredHandlerTest {

    private val rest = StandInRest()
    private val server = rest.server
    private val authService = AuthServiceImpl(ResponseToAccountStatusMapper(), rest.httpClient)
    private val shownForms = mutableListOf<UserRegisterer.Params>()
    private var userCancels = false

    // The user fills in the form with the health insurance number it was given, and corrects the number when the
    // form comes back with an error.
    private val registerer = object : UserRegisterer {
        override fun openRegisterScreen(context: Context, listener: UserRegisterer.Listener, params: UserRegisterer.Params) {
            shownForms += params
            if (userCancels) return listener.cancelUserRegistration()
            listener.continueUserRegistration(
                User("Anna", "Berg", LocalDate.of(1990, 5, 4), if (params.errorTitle.isEmpty()) params.user.healthInsuranceNumber else "B987654321")
            )
        }
    }

    private val handler = RegistrationRequiredHandler(
        RuntimeEnvironment.getApplication(),
        registerer,
        Dispatchers.Unconfined,
        authService,
    )

    private val requestUrl = "https://sp.example/authorize?client_id=shop&redirect_uri=https://sp.example/cb"

    private val loginSession = runBlocking {
        server.addServiceProvider("shop", "Shop", false)
        (authService.checkStatus(requestUrl, "anna@example.org", null, "seal-5", null) as Success).data.loginSession
    }

    private val status = AccountStatus.Prerequisites.RegistrationRequired(loginSession, "anna@example.org,A123456789")

    private val credentials = AuthCredentials(
        requestUrl = requestUrl,
        email = "anna@example.org",
        loginSession = loginSession,
        fenbeVexId = "seal-5",
    )

    @After
    fun stop() = server.stop()

    @Test
    fun theFilledFormRegistersTheUser() = runBlocking {
        val result = handler.handle(status, credentials)

        assertEquals(
            RegistrationResult(
                AccountStatus.Prerequisites.EmailVerificationRequired(loginSession, "anna@example.org"),
                credentials.copy(kvnr = "A123456789"),
            ),
            (result as Success).data
        )
        assertNotNull(server.lastCodeTo("anna@example.org"))
    }

    @Test
    fun aKnownErrorReopensTheFormWithTheServersMessage() = runBlocking {
        server.setInsuranceNumber(server.addAccount("bert@example.org", "+491700000002", "seal-6"), "A123456789")

        handler.handle(status, credentials)

        assertEquals(
            listOf("" to "", "Konto vorhanden" to "Zu dieser Versichertennummer gibt es schon ein Konto."),
            shownForms.map { it.errorTitle to it.errorMessage }
        )
        assertEquals("Anna", shownForms[1].user.firstName)
    }

    @Test
    fun aCancelledRegistrationGoesBackToLogin() = runBlocking {
        userCancels = true

        val result = handler.handle(status, credentials)

        assertEquals(
            RegistrationResult(
                AccountStatus.Prerequisites.LoginRequired(loginSession, AuthenticationFlowType.LOGIN, null),
                credentials.copy(kvnr = "A123456789"),
            ),
            (result as Success).data
        )
        assertNull(server.lastCodeTo("anna@example.org"))
    }
}
