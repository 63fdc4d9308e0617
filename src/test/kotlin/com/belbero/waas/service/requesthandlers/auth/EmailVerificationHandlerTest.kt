package com.belbero.waas.service.requesthandlers.auth

import android.content.Context
import com.belbero.waas.EmailVerificationResultDisplay
import com.belbero.waas.EmailVerifier
import com.belbero.waas.account.AccountStatus
import com.belbero.waas.account.AuthServiceImpl
import com.belbero.waas.account.AuthenticationFlowType
import com.belbero.waas.account.ResponseToAccountStatusMapper
import com.belbero.waas.service.requesthandlers.StandInRest
import com.belbero.waas.utils.Partner
import com.belbero.waas.utils.errorhandling.Success
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EmailVerificationHandlerTest {

    private val rest = StandInRest()
    private val server = rest.server
    private val authService = AuthServiceImpl(ResponseToAccountStatusMapper(), rest.httpClient)

    // What the user does each time the verification screen opens; with nothing left to do, the user cancels.
    private val userActions = ArrayDeque<(EmailVerifier.Listener) -> Unit>()
    private val shownNotifications = mutableListOf<EmailVerifier.Notification?>()
    private var resultsShown = 0

    private val verifier = object : EmailVerifier {
        override fun launch(context: Context, listener: EmailVerifier.Listener, params: EmailVerifier.Params) {
            shownNotifications += params.notification
            userActions.removeFirstOrNull()?.invoke(listener) ?: listener.onEmailVerificationCancelled()
        }
    }

    private val resultDisplay = object : EmailVerificationResultDisplay {
        override fun launch(context: Context, listener: EmailVerificationResultDisplay.Listener) {
            resultsShown++
            listener.onResultAcknowledged()
        }
    }

    private val handler = EmailVerificationHandler(
        RuntimeEnvironment.getApplication(),
        Dispatchers.Unconfined,
        verifier,
        resultDisplay,
        authService,
        object : Partner {
            override fun isAOK() = false
        },
    )

    private val requestUrl = "https://sp.example/authorize?client_id=shop&redirect_uri=https://sp.example/cb"

    private val loginSession = runBlocking {
        server.addServiceProvider("shop", "Shop", false)
        val session = (authService.checkStatus(requestUrl, "anna@example.org", null, "seal-5", null) as Success).data.loginSession
        authService.register(session, "anna@example.org", "Anna", "Berg", "1990-05-04", "A123456789")
        session
    }

    private val status = AccountStatus.Prerequisites.EmailVerificationRequired(loginSession, "anna@example.org")
    private val credentials = AuthCredentials(requestUrl = requestUrl, email = "anna@example.org", loginSession = loginSession, fenbeVexId = "seal-5")

    @After
    fun stop() = server.stop()

    @Test
    fun theRightCodeMakesTheRegistrationPermanentAndRedirects() = runBlocking {
        val code = server.lastCodeTo("anna@example.org")!!
        userActions += { it.onVerifyEmail(code) }

        val result = (handler.handle(status, credentials) as Success).data

        assertTrue(result.status.toString(), (result.status as AccountStatus.SpRedirect).redirectUrl.startsWith("https://sp.example/cb?code="))
        assertEquals(1, resultsShown)
    }

    @Test
    fun aWrongCodeIsRefusedAndShown() = runBlocking {
        userActions += { it.onVerifyEmail("wrong") }

        val result = (handler.handle(status, credentials) as Success).data

        assertEquals(listOf(null, EmailVerifier.Notification.CODE_NOT_VALID), shownNotifications)
        assertEquals(AccountStatus.Prerequisites.LoginRequired(loginSession, AuthenticationFlowType.LOGIN, null), result.status)
        assertEquals(0, resultsShown)
    }

    @Test
    fun onlyTheNewCodeIsAcceptedAfterANewOneIsRequested() = runBlocking {
        val oldCode = server.lastCodeTo("anna@example.org")!!
        userActions += { it.onRequestNewVerificationCode() }
        userActions += { it.onVerifyEmail(oldCode) }
        userActions += { it.onVerifyEmail(server.lastCodeTo("anna@example.org")!!) }

        val result = (handler.handle(status, credentials) as Success).data

        assertEquals(
            listOf(null, EmailVerifier.Notification.NEW_CODE_REQUESTED, EmailVerifier.Notification.CODE_NOT_VALID),
            shownNotifications
        )
        assertTrue(result.status is AccountStatus.SpRedirect)
    }
}
