package com.belbero.waas.service.requesthandlers.auth

import android.content.Context
import com.belbero.waas.account.AccountStatus
import com.belbero.waas.account.CacheCleanerHandler
import com.belbero.waas.account.AuthServiceImpl
import com.belbero.waas.account.ResponseToAccountStatusMapper
import com.belbero.waas.activationcode.ActivationCodeArrivedScreen
import com.belbero.waas.activationcode.ActivationCodeConfirmScreen
import com.belbero.waas.activationcode.ActivationCodeConfirmSuccessScreenLauncher
import com.belbero.waas.activationcode.ActivationCodeException
import com.belbero.waas.activationcode.ActivationCodeRequestScreen
import com.belbero.waas.activationcode.ActivationCodeRequestSuccessScreenLauncher
import com.belbero.waas.activationcode.ActivationCodeServiceImpl
import com.belbero.waas.activationcode.CodeArrivedHandler
import com.belbero.waas.activationcode.CodeConfirmationHandler
import com.belbero.waas.activationcode.CodeRequestHandler
import com.belbero.waas.service.cache.WaaSServiceCache
import com.belbero.waas.service.requesthandlers.StandInRest
import com.belbero.waas.storage.InMemoryCacheImpl
import com.belbero.waas.storage.TokenCleaner
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ActivationCodeHandlersTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val rest = StandInRest()
    private val server = rest.server
    private val activationCodeService = ActivationCodeServiceImpl(rest.httpClient.activationCodeApi)
    private val authService = AuthServiceImpl(ResponseToAccountStatusMapper(), rest.httpClient)
    private val authId = server.addAccount("anna@example.org", "+491700000001", "seal-9")
    private val token = server.signIn(authId)

    init {
        server.addServiceProvider("c1", "Shop", false)
        runBlocking { rest.tokenStorage.updateAccessToken(token) }
    }

    @After
    fun stop() = server.stop()

    private fun arrivedScreen(answer: ActivationCodeArrivedScreen.Response) = object : ActivationCodeArrivedScreen {
        override fun launchCodeArrivedScreen(context: Context, listener: ActivationCodeArrivedScreen.ChannelListener) =
            listener.onChannelResponse(answer)
    }

    private val confirmScreen = object : ActivationCodeConfirmScreen {
        override fun launch(
            context: Context,
            listener: ActivationCodeConfirmScreen.ChannelListener,
            params: ActivationCodeConfirmScreen.Params,
        ) = listener.onChannelResponse(ActivationCodeConfirmScreen.Response.ConfirmActivationCode(server.lastCodeTo(authId)))
    }

    private val confirmSuccess = object : ActivationCodeConfirmSuccessScreenLauncher {
        override fun launch(context: Context, listener: ActivationCodeConfirmSuccessScreenLauncher.Listener) =
            listener.onConfirm()
    }

    private val requestSuccess = object : ActivationCodeRequestSuccessScreenLauncher {
        override fun launch(context: Context, listener: ActivationCodeRequestSuccessScreenLauncher.Listener) =
            listener.onConfirm()
    }

    private val cleared = mutableListOf<String>()

    private val cacheCleaner = CacheCleanerHandler(
        object : TokenCleaner {
            override suspend fun deleteToken() = Success(Unit).also { cleared += "token" }
        },
        { Success(Unit).also { cleared += "config" } },
        WaaSServiceCache(InMemoryCacheImpl()),
    )

    private val codeRequestHandler = CodeRequestHandler(
        context,
        object : ActivationCodeRequestScreen {
            override fun launch(context: Context, listener: ActivationCodeRequestScreen.ChannelListener) =
                listener.onChannelResponse(ActivationCodeRequestScreen.Response.RequestActivationCode)
        },
        requestSuccess,
        activationCodeService,
        authService,
        cacheCleaner,
    )

    private val credentials = AuthCredentials(
        requestUrl = "https://sp.example/authorize?client_id=c1&redirect_uri=https://sp.example/cb",
        email = "anna@example.org",
        loginSession = null,
        fenbeVexId = "seal-9",
    )

    private fun handler(arrived: ActivationCodeArrivedScreen.Response) = ActivationCodeHandlerImpl(
        codeRequestHandler = codeRequestHandler,
        codeArrivedHandler = CodeArrivedHandler(context, arrivedScreen(arrived), activationCodeService),
        codeConfirmationHandler = CodeConfirmationHandler(
            context, confirmScreen, confirmSuccess, requestSuccess, activationCodeService
        ),
        accountStatusChecker = AccountStatusCheckerImpl(authService),
    )

    @Test
    fun aRequestedCodeLogsOutClearsTheCachesAndIsReportedPending() = runBlocking {
        val result = handler(ActivationCodeArrivedScreen.Response.ConfirmActivationCode).handleCodeRequest()

        assertEquals(ActivationCodeException.Pending, (result as Failure).error)
        assertNotNull(server.lastCodeTo(authId))
        assertFalse(server.isSignedIn(token))
        assertEquals(listOf("token", "config"), cleared)
    }

    @Test
    fun aRequestRefusedAsAlreadySentWithoutActionFails() = runBlocking {
        activationCodeService.requestActivationCode()

        val result = codeRequestHandler.requestCode()

        assertTrue((result as Failure).error is WaaSGeneralException)
        assertEquals(emptyList<String>(), cleared)
    }

    @Test
    fun anArrivedCodeIsConfirmedAndTheStatusCheckedAgain() = runBlocking {
        activationCodeService.requestActivationCode()
        val loginSession = (authService.checkStatus(credentials.requestUrl, null, null, "seal-9", null) as Success).data.loginSession
        authService.authenticateV2("seal-9", loginSession, authId) // logged in, the code still pending

        val result = handler(ActivationCodeArrivedScreen.Response.ConfirmActivationCode)
            .handleDocumentPending(credentials.copy(loginSession = loginSession))

        val redirect = (result as Success).data as AccountStatus.SpRedirect
        assertTrue(redirect.redirectUrl, redirect.redirectUrl.matches(Regex("https://sp\\.example/cb\\?code=\\d{32}")))
        assertEquals(loginSession, redirect.loginSession)
    }

    @Test
    fun aResendForAnAlreadySentCodeWithoutActionFails() = runBlocking {
        // The code of the letter was used already.
        activationCodeService.requestActivationCode()
        activationCodeService.confirmActivationCode(server.lastCodeTo(authId))
        val handler = CodeArrivedHandler(
            context, arrivedScreen(ActivationCodeArrivedScreen.Response.ResendActivationCode), activationCodeService
        )

        val result = handler.codeArrived()

        assertTrue((result as Failure).error is WaaSGeneralException)
    }
}
