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
import com.belbero.waas.storage.InMemoryCacheImpl
import com.belbero.waas.storage.TokenCleaner
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ActivationCodeHandlersTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val backend = TestBackend()
    private val activationCodeService = ActivationCodeServiceImpl(backend.httpClient.activationCodeApi)
    private val authService = AuthServiceImpl(ResponseToAccountStatusMapper(), backend.httpClient)

    private fun arrivedScreen(answer: ActivationCodeArrivedScreen.Response) = object : ActivationCodeArrivedScreen {
        override fun launchCodeArrivedScreen(context: Context, listener: ActivationCodeArrivedScreen.ChannelListener) =
            listener.onChannelResponse(answer)
    }

    private val confirmScreen = object : ActivationCodeConfirmScreen {
        override fun launch(
            context: Context,
            listener: ActivationCodeConfirmScreen.ChannelListener,
            params: ActivationCodeConfirmScreen.Params,
        ) = listener.onChannelResponse(ActivationCodeConfirmScreen.Response.ConfirmActivationCode("123456"))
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
        requestUrl = "https://sp.example/authorize?client_id=c1",
        email = "anna@example.org",
        loginSession = "ls-9",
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
        backend.reply("/dipp/api/v1/activation-code/send") { 200 to "" }
        backend.reply("/dipp/api/oauth/logout") { 200 to "" }

        val result = handler(ActivationCodeArrivedScreen.Response.ConfirmActivationCode).handleCodeRequest()

        assertEquals(ActivationCodeException.Pending, (result as Failure).error)
        assertEquals(listOf("POST /dipp/api/v1/activation-code/send", "POST /dipp/api/oauth/logout"), backend.requests)
        assertEquals(listOf("token", "config"), cleared)
    }

    @Test
    fun aRequestRefusedAsAlreadySentWithoutActionFails() = runBlocking {
        backend.reply("/dipp/api/v1/activation-code/send") {
            400 to """{"error":{"code":"BARMER_ID_ACTIVATION_CODE_SENT"}}"""
        }

        val result = codeRequestHandler.requestCode()

        assertTrue((result as Failure).error is WaaSGeneralException)
        assertEquals(emptyList<String>(), cleared)
    }

    @Test
    fun anArrivedCodeIsConfirmedAndTheStatusCheckedAgain() = runBlocking {
        backend.reply("/dipp/api/v1/activation-code/use") { 200 to "" }
        backend.reply("/dipp/api/v1/waas/auth") {
            200 to """{"status":"SP_REDIRECT","login_session":"ls-9","redirectUri":"https://sp.example/cb?code=1"}"""
        }
        val result = handler(ActivationCodeArrivedScreen.Response.ConfirmActivationCode).handleDocumentPending(credentials)

        assertEquals(
            AccountStatus.SpRedirect("https://sp.example/cb?code=1", "ls-9", false),
            (result as Success).data
        )
        assertEquals("""POST /dipp/api/v1/activation-code/use {"activationCode":"123456"}""", backend.requests[0])
    }

    @Test
    fun aResendForAnAlreadySentCodeWithoutActionFails() = runBlocking {
        backend.reply("/dipp/api/v1/activation-code/send") {
            409 to """{"error":{"code":"BARMER_ID_ACTIVATION_CODE_ALREADY_SENT"}}"""
        }
        val handler = CodeArrivedHandler(
            context, arrivedScreen(ActivationCodeArrivedScreen.Response.ResendActivationCode), activationCodeService
        )

        val result = handler.codeArrived()

        assertTrue((result as Failure).error is WaaSGeneralException)
    }
}
