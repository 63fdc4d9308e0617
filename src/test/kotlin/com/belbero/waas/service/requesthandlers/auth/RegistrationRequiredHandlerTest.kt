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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RegistrationRequiredHandlerTest {

    private val backend = TestBackend()
    private val shownForms = mutableListOf<UserRegisterer.Params>()
    private var userCancels = false

    // The user fills in the form with the health insurance number it was given.
    private val registerer = object : UserRegisterer {
        override fun openRegisterScreen(context: Context, listener: UserRegisterer.Listener, params: UserRegisterer.Params) {
            shownForms += params
            if (userCancels) return listener.cancelUserRegistration()
            listener.continueUserRegistration(
                User("Anna", "Berg", LocalDate.of(1990, 5, 4), params.user.healthInsuranceNumber)
            )
        }
    }

    private val handler = RegistrationRequiredHandler(
        RuntimeEnvironment.getApplication(),
        registerer,
        Dispatchers.Unconfined,
        AuthServiceImpl(ResponseToAccountStatusMapper(), backend.httpClient),
    )

    private val status = AccountStatus.Prerequisites.RegistrationRequired("ls-5", "anna@example.org,A123456789")

    private val credentials = AuthCredentials(
        requestUrl = "https://sp.example/authorize?client_id=shop",
        email = "anna@example.org",
        loginSession = "ls-5",
        fenbeVexId = "seal-5",
    )

    private val redirect = """{"status":"SP_REDIRECT","login_session":"ls-6","redirectUri":"https://sp.example/cb?code=5"}"""

    @Test
    fun theFilledFormRegistersTheUser() = runBlocking {
        backend.reply("/dipp/api/v1/waas/user-registration/temporary") { 200 to redirect }

        val result = handler.handle(status, credentials)

        assertEquals(
            RegistrationResult(
                AccountStatus.SpRedirect("https://sp.example/cb?code=5", "ls-6", false),
                credentials.copy(kvnr = "A123456789"),
            ),
            (result as Success).data
        )
        assertEquals(
            "POST /dipp/api/v1/waas/user-registration/temporary " +
                """{"login_session":"ls-5","email":"anna@example.org","firstName":"Anna","lastName":"Berg",""" +
                """"dateOfBirth":"1990-05-04","healthInsuranceNumber":"A123456789"}""",
            backend.requests.single()
        )
    }

    @Test
    fun aKnownErrorReopensTheFormWithTheServersMessage() = runBlocking {
        var attempts = 0
        backend.reply("/dipp/api/v1/waas/user-registration/temporary") {
            if (attempts++ == 0) {
                409 to """{"error":{"code":"WAAS_URE_003_INCORRECT_EMAIL","title":"E-Mail","detail":"Bitte prüfen"}}"""
            } else {
                200 to redirect
            }
        }

        handler.handle(status, credentials)

        assertEquals(listOf("" to "", "E-Mail" to "Bitte prüfen"), shownForms.map { it.errorTitle to it.errorMessage })
        assertEquals("Anna", shownForms[1].user.firstName)
    }

    @Test
    fun aCancelledRegistrationGoesBackToLogin() = runBlocking {
        userCancels = true

        val result = handler.handle(status, credentials)

        assertEquals(
            RegistrationResult(
                AccountStatus.Prerequisites.LoginRequired("ls-5", AuthenticationFlowType.LOGIN, null),
                credentials.copy(kvnr = "A123456789"),
            ),
            (result as Success).data
        )
        assertEquals(emptyList<String>(), backend.requests)
    }
}
