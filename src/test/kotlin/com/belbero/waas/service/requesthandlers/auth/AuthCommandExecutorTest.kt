package com.belbero.waas.service.requesthandlers.auth

import android.app.Application
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.Belbero
import com.belbero.waas.DeviceBindingRenewalIntroScreenLauncher
import com.belbero.waas.EgkIntroScreenLauncher
import com.belbero.waas.EidIntroScreenLauncher
import com.belbero.waas.Environment
import com.belbero.waas.GuestAccessHandler
import com.belbero.waas.IdentIntroScreenLauncher
import com.belbero.waas.IdentSuccessScreenLauncher
import com.belbero.waas.IdentificationChangeDataScreenLauncher
import com.belbero.waas.IdentificationUpgradeScreenLauncher
import com.belbero.waas.LocalIdentInfoScreenLauncher
import com.belbero.waas.PostIdentIntroLauncher
import com.belbero.waas.account.AccountSelectorLauncher
import com.belbero.waas.account.AccountStatus
import com.belbero.waas.account.AuthServiceImpl
import com.belbero.waas.account.CacheCleanerHandler
import com.belbero.waas.account.ResponseToAccountStatusMapper
import com.belbero.waas.errorhandling.DeviceAuthException
import com.belbero.waas.inprogress.InProgressActivityLauncher
import com.belbero.waas.logout.UserLoggedOutChecker
import com.belbero.waas.postident.IdentCodeRequestHandler
import com.belbero.waas.service.FailureHandlerImpl
import com.belbero.waas.service.ResponseHandler
import com.belbero.waas.service.SuccessHandlerImpl
import com.belbero.waas.service.cache.WaaSServiceCache
import com.belbero.waas.service.command.ServiceCommand
import com.belbero.waas.service.launchTrackable
import com.belbero.waas.service.requesthandlers.SmsTanIdentificationHandler
import com.belbero.waas.service.requesthandlers.StandInRest
import com.belbero.waas.service.requesthandlers.Subscriber
import com.belbero.waas.service.requesthandlers.auth.failedidentification.egk.EgkDataMismatchCaseHandler
import com.belbero.waas.service.requesthandlers.auth.failedidentification.egk.IdentCheckInProgressScreenLauncher
import com.belbero.waas.service.requesthandlers.auth.failedidentification.eid.EidDataMismatchCaseHandler
import com.belbero.waas.service.requesthandlers.auth.failedidentification.eid.EidInProgressScreenLauncher
import com.belbero.waas.service.requesthandlers.auth.redirection.RedirectionResultDisplayImpl
import com.belbero.waas.service.response.Operation
import com.belbero.waas.service.response.OperationUpdate
import com.belbero.waas.sso.SsoSessionManagerImpl
import com.belbero.waas.security.SecretValues
import com.belbero.waas.storage.InMemoryCacheImpl
import com.belbero.waas.storage.SPConfigStorage
import com.belbero.waas.storage.SsoInstanceIdStorageImpl
import com.belbero.waas.storage.SsoSessionIdStorageImpl
import com.belbero.waas.twofa.block.AccountTemporaryBlockedActivityLauncherImpl
import com.belbero.waas.twofa.enrolledSecureDevice
import com.belbero.waas.twofa.unsupported
import com.belbero.waas.utils.Partner
import com.belbero.waas.utils.WebBrowserUtil
import com.belbero.waas.utils.biometrics.BiometricsSensorLevelChecker
import com.belbero.waas.utils.bundle.BundleFactory
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.LogLevel
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSErrorHandler
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSResult
import java.security.Security
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.keystore.StandInAndroidKeyStore
import com.belbero.waas.account.EIDEndpointImpl
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.config.SecurityCheckPanel
import com.belbero.waas.core.ti.aok.egkfailure.EgkDataMismatchScreenLauncherImpl
import com.belbero.waas.core.ti.aok.egkintro.EgkIntroLauncherImpl
import com.belbero.waas.core.ti.aok.eidintro.EidIntroLauncherImpl
import com.belbero.waas.core.ti.aok.guestaccess.GuestAccessSelectorImpl
import com.belbero.waas.core.ti.aok.identintro.IdentIntroLauncherImpl
import com.belbero.waas.core.ti.aok.identselector.IdentMethodSelectorImpl
import com.belbero.waas.core.ti.aok.identsuccess.IdentSuccessLauncherImpl
import com.belbero.waas.egk.EgkLauncher
import com.belbero.waas.egk.GuestEgkLauncher
import com.belbero.waas.eid.EIDFlowLauncher
import com.belbero.waas.logger.RemoteLogger
import com.belbero.waas.security.EIDClientIdRetriever
import com.belbero.waas.security.EIDUrlRetriever
import com.belbero.waas.service.AuthentMethodSelectionObserverImpl
import com.belbero.waas.core.ti.aok.authentselector.AuthentMethodSelectorImpl
import com.belbero.waas.service.GuestAccessSelectionObserverImpl
import com.belbero.waas.service.IdentMethodSelectionObserverImpl
import com.belbero.waas.useractivity.UserActivityServiceImpl

/**
 * authenticate against the stand-in backend, with AuthCommandExecutor joined as
 * WaaSServiceComponent joins it; only the screens, the storage behind TAK and the two-factor
 * library are replaced, and the device's keystore is the stand-in's. The handlers of statuses this sign-in never reaches get screens that fail.
 */
@RunWith(RobolectricTestRunner::class)
class AuthCommandExecutorTest {

    private val context: Application = RuntimeEnvironment.getApplication()
    private val rest = StandInRest()
    private val server = rest.server
    private val subscriber = Subscriber()

    init {
        StandInAndroidKeyStore.install()
    }

    @After
    fun stop() {
        server.stop()
        Security.removeProvider("AndroidKeyStore")
    }

    private val logger = object : RemoteLogger {
        override suspend fun log(logLevel: LogLevel, message: String): WaaSResult<Unit> = Success(Unit)
        override suspend fun log(exception: WaaSException): WaaSResult<Unit> = Success(Unit)
    }

    private val errors = object : WaaSErrorHandler {
        override fun handle(logLevel: LogLevel, message: String) = Unit
        override fun handle(error: WaaSException) = Unit
    }

    private val twoFactorController = enrolledSecureDevice(rest)

    private val executor by lazy { executor() }

    private fun executor(): AuthCommandExecutor {
        val mapper = ResponseToAccountStatusMapper()
        val authService = AuthServiceImpl(mapper, rest.httpClient)
        val cache = WaaSServiceCache(InMemoryCacheImpl())
        val spConfigStorage = SPConfigStorage.newInstance(InMemoryCacheImpl())
        val statusChecker = AccountStatusCheckerImpl(authService)
        val failureHandler = FailureHandlerImpl(errors, subscriber.sender, BelberoErrorDescriptorImpl())
        val responseHandler = ResponseHandler(SuccessHandlerImpl(subscriber.sender), failureHandler)
        val ssoInstanceIds = SsoInstanceIdStorageImpl(rest.storage, SecretValues())
        val ssoSessionIds = SsoSessionIdStorageImpl(rest.storage, SecretValues())
        val ssoSessionManager = SsoSessionManagerImpl(authService, ssoInstanceIds, ssoInstanceIds, ssoInstanceIds, ssoSessionIds, ssoSessionIds)
        val spConfigDataLoader = SPConfigDataLoaderImpl(ClientIdExtractorImpl(), authService, spConfigStorage)
        val fetchingAuthId = FetchingAndCachingAuthIdHandler(rest.httpClient.authApi, rest.authIdStorage)
        val blockedLauncher = AccountTemporaryBlockedActivityLauncherImpl(context)
        val cacheCleaner = CacheCleanerHandler(rest.tokenStorage, spConfigStorage, cache)
        val identSuccess = IdentSuccessScreenLauncher(context, IdentSuccessLauncherImpl())
        val deviceBindingInProgress = DeviceBindingInProgressHandler(statusChecker, identSuccess)
        val eidSessionIds = EidSessionIdRetrieverFactory(
            cache, unsupported(), EIDFlowLauncher.newInstance(context, logger), EIDClientIdRetriever.newInstance(rest.storage),
            EIDUrlRetriever.newInstance(SecurityCheckPanel(context) { Environment.stagingDefault }),
        )
        val egkLauncher = EgkLauncher.newInstance(context, logger)
        return AuthCommandExecutor(
            IdentificationRequiredHandler(
                IdentMethodSelectionObserverImpl(IdentMethodSelectorImpl(), context),
                EIDIdentificationHandler(
                    EIDEndpointImpl(rest.httpClient),
                    eidSessionIds,
                    EidDataMismatchCaseHandler(context, unsupported(), unsupported()),
                    EidIntroScreenLauncher(context, EidIntroLauncherImpl()),
                    EidInProgressScreenLauncher(context, unsupported()),
                ),
                EGKIdentificationHandler(
                    egkLauncher, rest.httpClient.egkApi,
                    EgkDataMismatchCaseHandler(context, EgkDataMismatchScreenLauncherImpl(), unsupported()),
                    EgkIntroScreenLauncher(context, EgkIntroLauncherImpl()),
                ),
                ExistingDataHandlerImpl(rest.httpClient.transferTestDataApi),
                SmsTanIdentificationHandler(unsupported()),
                unsupported(),
                UserActivityServiceImpl(rest.httpClient.userActivityApi, twoFactorController, rest.authIdStorage),
                IdentSuccessScreenLauncher(context, IdentSuccessLauncherImpl()),
                IdentIntroScreenLauncher(context, IdentIntroLauncherImpl()),
                cache,
                statusChecker,
                LocalIdentHandler(LocalIdentInfoScreenLauncher(context, unsupported()), IdentificationChangeDataScreenLauncher(context, unsupported())),
                PostIdentHandler(
                    context,
                    IdentCodeRequestHandler(context, unsupported(), unsupported(), unsupported(), unsupported(), authService),
                    PostIdentIntroLauncher(context, unsupported()),
                    unsupported(),
                    unsupported(),
                ),
                IdentificationUpdateRequiredHandler(IdentificationUpgradeScreenLauncher(context, unsupported())),
                DeviceBindingRenewalHandler(DeviceBindingRenewalIntroScreenLauncher(context, unsupported())),
                authService,
                deviceBindingInProgress,
                IdentCheckInProgressScreenLauncher(context, unsupported()),
            ),
            deviceBindingInProgress,
            unsupported(),
            LoginRequiredHandler(
                authService,
                LoginHintExtractorImpl(),
                AccountSelectorLauncher(context, Dispatchers.Main.immediate, unsupported()),
                spConfigDataLoader = spConfigDataLoader,
                environmentProvider = { Environment.stagingDefault },
                bundleFactory = BundleFactory(),
                authIdRemover = rest.authIdStorage,
                cacheCleaner = cacheCleaner,
                accountTemporaryBlockedLauncher = blockedLauncher,
                userLoggedOutChecker = UserLoggedOutChecker(context, unsupported()),
            ),
            unsupported(),
            RegistrationRequiredHandler(context, unsupported(), Dispatchers.Main.immediate, authService),
            TermsConditionsHandler(context, unsupported(), Dispatchers.Main.immediate, authService, statusChecker),
            PendingHandlerImpl(authService, statusChecker, rest.tokenStorage, twoFactorController, rest.authIdStorage, fetchingAuthId, ssoSessionManager, blockedLauncher),
            RedirectionHandlerImpl(
                display = RedirectionResultDisplayImpl(unsupported()),
                spConfigProvider = spConfigStorage,
                webBrowserUtil = WebBrowserUtil.newInstance(context),
                responseHandler = responseHandler,
                context = context,
            ),
            statusChecker,
            twoFactorController,
            object : InProgressActivityLauncher {
                override suspend fun launch() = object : InProgressActivityLauncher.LaunchedActivity {
                    override fun finish() = Unit
                }
            },
            AuthentMethodRequiredHandlerImpl(
                AuthentMethodSelectionObserverImpl(AuthentMethodSelectorImpl(), context),
                spConfigStorage, authService, cache, twoFactorController, BiometricsSensorLevelChecker(context), blockedLauncher,
            ),
            failureHandler,
            subscriber.sender,
            UserMigrationRequiredHandler(UserMigrationObserver(unsupported(), context), rest.httpClient.authApi, mapper),
            rest.authIdStorage,
            AuthenticationRequiredHandler(
                authService, rest.tokenStorage, statusChecker,
                EgkAuthenticationHandler(egkLauncher, rest.httpClient.egkApi, mapper),
                EidAuthenticationHandler(eidSessionIds, rest.httpClient.eidApi, mapper),
                rest.authIdStorage, fetchingAuthId, ssoSessionManager,
            ),
            EmailVerificationHandler(context, Dispatchers.Main.immediate, unsupported(), unsupported(), authService, Partner.default),
            OtpAuthenticationRequiredHandler(context, Dispatchers.Main.immediate, unsupported(), authService, statusChecker, rest.tokenStorage, ssoSessionManager),
            GuestAccessHandler(
                GuestAccessSelectionObserverImpl(GuestAccessSelectorImpl(), context), GuestEgkLauncher.newInstance(context),
                rest.httpClient.egkApi, mapper, spConfigDataLoader, spConfigStorage,
            ),
            BiometricsConsentRequiredHandler(
                statusChecker,
                TiBiometricConsentRequiredHandler(twoFactorController, BiometricsSensorLevelChecker(context), unsupported(), unsupported(), context),
                BarmerBiometricConsentRequiredHandler(twoFactorController),
            ),
            SsoJoinSessionHandlerImpl(ssoInstanceIds, ssoSessionIds, ssoSessionManager, authService, spConfigDataLoader),
        )
    }

    private fun authenticate(): WaaSResult<AccountStatus> {
        val command = ServiceCommand.Auth(
            Belbero.AuthParams("https://sp.example/authorize?client_id=shop&redirect_uri=https://shop.example/cb&state=s1")
        )
        var result: WaaSResult<AccountStatus>? = null
        val running = CoroutineScope(Dispatchers.IO).launchTrackable { result = executor.execute(command) }
        runBlocking { withTimeout(20_000) { running.join() } }
        return result!!
    }

    private fun knownUserOn(device: String): String {
        server.addServiceProvider("shop", "Shop", true)
        val authId = server.addAccount("anna@example.org", "+491700000001", device)
        runBlocking { rest.authIdStorage.updateAuthId(authId) }
        return authId
    }

    @Test
    fun aKnownUserOnAnotherDeviceIsRefusedAsDeviceBindingLost() {
        knownUserOn("0815")

        val result = authenticate()

        assertSame(DeviceAuthException.DeviceBindingException, (result as Failure).error)
        assertNull(shadowOf(context).nextStartedActivity)
        val message = subscriber.messages().last()
        assertEquals(Operation.AUTH, message.operation)
        assertEquals(OperationUpdate.Status.FAILED, message.update.status)
        assertEquals(DeviceAuthException.DeviceBindingException.errorCodeString, message.error?.errorCode)
    }
}
