package com.belbero.waas.service.requesthandlers.auth

import android.content.Context
import com.belbero.waas.AccountSelector
import com.belbero.waas.EnvironmentProvider
import com.belbero.waas.account.AccountSelectorLauncher
import com.belbero.waas.account.AccountStatus
import com.belbero.waas.account.AuthServiceImpl
import com.belbero.waas.account.CacheCleanerHandler
import com.belbero.waas.account.ResponseToAccountStatusMapper
import com.belbero.waas.errorhandling.UserException
import com.belbero.waas.logout.UserLoggedOutChecker
import com.belbero.waas.service.cache.WaaSServiceCache
import com.belbero.waas.storage.AuthIdRemover
import com.belbero.waas.storage.InMemoryCacheImpl
import com.belbero.waas.storage.TokenCleaner
import com.belbero.waas.twofa.block.AccountTemporaryBlockedActivityLauncher
import com.belbero.waas.utils.bundle.BundleFactory
import com.belbero.waas.utils.bundle.BundleWrapper
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import java.time.LocalDateTime
import java.time.ZoneOffset
import com.belbero.waas.service.requesthandlers.StandInRest
import com.belbero.waas.utils.asLocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A known user (with an auth id) logs in; the account selector is not reached on this path. */
@RunWith(RobolectricTestRunner::class)
class LoginRequiredHandlerTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val rest = StandInRest()
    private val server = rest.server
    private val authService = AuthServiceImpl(ResponseToAccountStatusMapper(), rest.httpClient)
    private val events = mutableListOf<String>()
    private val blockScreens = mutableListOf<LocalDateTime>()

    private val handler = LoginRequiredHandler(
        authService = authService,
        loginHintExtractor = LoginHintExtractorImpl(),
        accountSelectorLauncher = AccountSelectorLauncher(context, Dispatchers.Unconfined, object : AccountSelector {
            override fun launch(context: Context, params: BundleWrapper, listener: AccountSelector.Listener) =
                error("the selector is not shown to a known user")
        }),
        spConfigDataLoader = SPConfigDataLoaderImpl(ClientIdExtractorImpl(), authService) { events += "config ${it.name}" },
        environmentProvider = EnvironmentProvider { error("the selector is not shown to a known user") },
        bundleFactory = object : BundleFactory {
            override fun createBundle(): BundleWrapper = error("the selector is not shown to a known user")
        },
        authIdRemover = object : AuthIdRemover {
            override suspend fun removeAuthId() {
                events += "auth id removed"
            }
        },
        cacheCleaner = CacheCleanerHandler(
            object : TokenCleaner {
                override suspend fun deleteToken() = Success(Unit).also { events += "token cleared" }
            },
            { Success(Unit) },
            WaaSServiceCache(InMemoryCacheImpl()),
        ),
        accountTemporaryBlockedLauncher = object : AccountTemporaryBlockedActivityLauncher {
            override suspend fun launch(accountBlockedUntil: LocalDateTime) {
                blockScreens += accountBlockedUntil
            }
        },
        userLoggedOutChecker = UserLoggedOutChecker(context) { _, proceed -> proceed() },
    )

    private val authId = server.addAccount("anna@example.org", "+491700000001", "seal-3")

    private val requestUrl = "https://sp.example/authorize?client_id=shop&redirect_uri=https://sp.example/cb"

    init {
        server.addServiceProvider("shop", "Shop", false)
    }

    @After
    fun stop() = server.stop()

    /** The status check that starts the sign-in: the backend asks for a login in a new session. */
    private fun loginRequired(): Pair<AccountStatus.Prerequisites.LoginRequired, AuthCredentials> = runBlocking {
        val status = (authService.checkStatus(requestUrl, null, null, "seal-3", null) as Success).data
            as AccountStatus.Prerequisites.LoginRequired
        status to AuthCredentials(requestUrl, null, loginSession = status.loginSession, fenbeVexId = "seal-3", authId = authId)
    }

    @Test
    fun aKnownUserIsAuthenticatedByAuthId() = runBlocking {
        val (status, credentials) = loginRequired()

        val result = handler.handle(status, credentials)

        val login = (result as Success).data
        val redirect = login.status as AccountStatus.SpRedirect
        assertTrue(redirect.redirectUrl, redirect.redirectUrl.matches(Regex("https://sp\\.example/cb\\?code=\\d{32}")))
        assertEquals(status.loginSession, login.authCredentials.loginSession)
        assertEquals(listOf("config Shop"), events)
    }

    @Test
    fun aRejectedAuthIdIsRemovedAndTheAccountReportedDeleted() = runBlocking {
        val (status, credentials) = loginRequired()

        val result = handler.handle(status, credentials.copy(authId = "deleted-account"))

        assertEquals(UserException.AccountDeleted.UserAccountDeleted, (result as Failure).error)
        assertEquals(listOf("config Shop", "token cleared", "auth id removed"), events)
    }

    @Test
    fun aTemporaryBlockShowsTheBlockScreenAndRedirects() = runBlocking {
        val until = LocalDateTime.now(ZoneOffset.UTC).plusHours(2).withNano(0).toString()
        server.block(authId, until)
        val (status, credentials) = loginRequired()

        val result = handler.handle(status, credentials)

        assertEquals(listOf(until.asLocalDateTime()), blockScreens)
        assertEquals(
            AccountStatus.SpRedirect(
                "https://sp.example/cb?error=access_denied&error_reason=account_blocked", status.loginSession, false, blockScreens[0]
            ),
            (result as Success).data.status
        )
    }
}
