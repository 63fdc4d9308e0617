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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A known user (with an auth id) logs in; the account selector is not reached on this path. */
@RunWith(RobolectricTestRunner::class)
class LoginRequiredHandlerTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val backend = TestBackend()
    private val authService = AuthServiceImpl(ResponseToAccountStatusMapper(), backend.httpClient)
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

    private val credentials = AuthCredentials(
        requestUrl = "https://sp.example/authorize?client_id=shop",
        email = null,
        loginSession = "ls-3",
        fenbeVexId = "seal-3",
        authId = "auth-3",
    )

    @Before
    fun serviceProvider() {
        backend.reply("/dipp/api/v3/service-providers") {
            200 to """{"serviceProviderId":"sp-1","name":"Shop","hostingAppModeEnabled":false}"""
        }
    }

    @Test
    fun aKnownUserIsAuthenticatedByAuthId() = runBlocking {
        backend.reply("/dipp/api/v2/waas/sp-authenticate") { body ->
            assertTrue(body, body.contains(""""auth_id":"auth-3""""))
            200 to """{"status":"SP_REDIRECT","login_session":"ls-4","redirectUri":"https://sp.example/cb?code=3"}"""
        }

        val result = handler.handle(AccountStatus.Prerequisites.LoginRequired("ls-3"), credentials)

        val login = (result as Success).data
        assertEquals(AccountStatus.SpRedirect("https://sp.example/cb?code=3", "ls-4", false), login.status)
        assertEquals("ls-4", login.authCredentials.loginSession)
        assertEquals(listOf("config Shop"), events)
    }

    @Test
    fun aRejectedAuthIdIsRemovedAndTheAccountReportedDeleted() = runBlocking {
        backend.reply("/dipp/api/v2/waas/sp-authenticate") {
            400 to """{"error":{"code":"WAAS_AUTH_ID_BASED_ERROR"}}"""
        }

        val result = handler.handle(AccountStatus.Prerequisites.LoginRequired("ls-3"), credentials)

        assertEquals(UserException.AccountDeleted.UserAccountDeleted, (result as Failure).error)
        assertEquals(listOf("config Shop", "token cleared", "auth id removed"), events)
    }

    @Test
    fun aTemporaryBlockShowsTheBlockScreenAndRedirects() = runBlocking {
        backend.reply("/dipp/api/v2/waas/sp-authenticate") {
            423 to """{"error":{"code":"ACCOUNT_BLOCKED"},"accountBlockedUntil":"2026-12-17T10:15:00","redirectUrl":"https://sp.example/cb?error=blocked"}"""
        }

        val result = handler.handle(AccountStatus.Prerequisites.LoginRequired("ls-3"), credentials)

        assertEquals(1, blockScreens.size)
        assertEquals(
            AccountStatus.SpRedirect("https://sp.example/cb?error=blocked", "ls-3", false, blockScreens[0]),
            (result as Success).data.status
        )
    }
}
