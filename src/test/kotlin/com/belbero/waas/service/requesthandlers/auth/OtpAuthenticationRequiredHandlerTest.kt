package com.belbero.waas.service.requesthandlers.auth

import android.content.Context
import com.belbero.waas.EmailVerifier
import com.belbero.waas.account.AccountStatus
import com.belbero.waas.account.AuthServiceImpl
import com.belbero.waas.account.ResponseToAccountStatusMapper
import com.belbero.waas.security.SecretValues
import com.belbero.waas.service.requesthandlers.StandInRest
import com.belbero.waas.sso.SsoSessionManagerImpl
import com.belbero.waas.storage.SsoInstanceIdStorageImpl
import com.belbero.waas.storage.SsoSessionIdStorageImpl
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
class OtpAuthenticationRequiredHandlerTest {

    private val rest = StandInRest()
    private val server = rest.server
    private val authService = AuthServiceImpl(ResponseToAccountStatusMapper(), rest.httpClient)
    private val ssoInstanceIds = SsoInstanceIdStorageImpl(rest.storage, SecretValues())
    private val ssoSessionIds = SsoSessionIdStorageImpl(rest.storage, SecretValues())

    // What the user does each time the code screen opens; with nothing left to do, the user cancels.
    private val userActions = ArrayDeque<(EmailVerifier.Listener) -> Unit>()
    private val shownNotifications = mutableListOf<EmailVerifier.Notification?>()

    private val verifier = object : EmailVerifier {
        override fun launch(context: Context, listener: EmailVerifier.Listener, params: EmailVerifier.Params) {
            shownNotifications += params.notification
            userActions.removeFirstOrNull()?.invoke(listener) ?: listener.onEmailVerificationCancelled()
        }
    }

    private val handler = OtpAuthenticationRequiredHandler(
        RuntimeEnvironment.getApplication(),
        Dispatchers.Unconfined,
        verifier,
        authService,
        AccountStatusCheckerImpl(authService),
        rest.tokenStorage,
        SsoSessionManagerImpl(authService, ssoInstanceIds, ssoInstanceIds, ssoInstanceIds, ssoSessionIds, ssoSessionIds),
    )

    private val requestUrl = "https://sp.example/authorize?client_id=shop&redirect_uri=https://sp.example/cb"

    private val status = runBlocking {
        server.addServiceProvider("shop", "Shop", false)
        val authId = server.addAccount("anna@example.org", "+491700000001", "seal-5")
        server.requireLoginOtp(authId)
        val session = (authService.checkStatus(requestUrl, "anna@example.org", null, "seal-5", null) as Success).data.loginSession
        (authService.authenticateV2("seal-5", session, authId, null, null) as Success).data as AccountStatus.Prerequisites.OtpAuthenticationRequired
    }

    private val credentials = AuthCredentials(
        requestUrl = requestUrl, email = "anna@example.org", loginSession = status.loginSession, fenbeVexId = "seal-5"
    )

    @After
    fun stop() = server.stop()

    @Test
    fun theEmailedCodeFinishesTheLogin() = runBlocking {
        userActions += { it.onVerifyEmail(server.lastCodeTo("anna@example.org")!!) }

        val result = (handler.handle(status, credentials) as Success).data

        assertTrue(result.status.toString(), (result.status as AccountStatus.SpRedirect).redirectUrl.startsWith("https://sp.example/cb?code="))
        assertEquals(listOf<EmailVerifier.Notification?>(null), shownNotifications)
    }

    @Test
    fun onlyTheNewCodeIsAcceptedAfterANewOneIsRequested() = runBlocking {
        var oldCode = ""
        userActions += { oldCode = server.lastCodeTo("anna@example.org")!!; it.onVerifyEmail("wrong") }
        userActions += { it.onRequestNewVerificationCode() }
        userActions += { it.onVerifyEmail(oldCode) }
        userActions += { it.onVerifyEmail(server.lastCodeTo("anna@example.org")!!) }

        val result = (handler.handle(status, credentials) as Success).data

        assertEquals(
            listOf(
                null,
                EmailVerifier.Notification.CODE_NOT_VALID,
                EmailVerifier.Notification.NEW_CODE_REQUESTED,
                EmailVerifier.Notification.CODE_NOT_VALID
            ),
            shownNotifications
        )
        assertTrue(result.status is AccountStatus.SpRedirect)
    }
}
