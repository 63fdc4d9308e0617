package com.belbero.waas.service.requesthandlers.account

import android.app.Application
import android.content.Context
import com.belbero.waas.BlockAccountLauncher
import com.belbero.waas.BlockAccountSuccessLauncher
import com.belbero.waas.DeleteAccountErrorLauncher
import com.belbero.waas.DeleteAccountLauncher
import com.belbero.waas.DeleteAccountSuccessLauncher
import com.belbero.waas.TermsAndConditionsRevoker
import com.belbero.waas.TermsRevocationSuccessLauncher
import com.belbero.waas.account.AccountActionServiceImpl
import com.belbero.waas.account.AuthServiceImpl
import com.belbero.waas.account.CacheCleanerHandler
import com.belbero.waas.account.ResponseToAccountStatusMapper
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.inprogress.InProgressActivityLauncher
import com.belbero.waas.service.FailureHandlerImpl
import com.belbero.waas.service.ResponseHandler
import com.belbero.waas.service.SuccessHandlerImpl
import com.belbero.waas.service.cache.WaaSServiceCache
import com.belbero.waas.service.command.ServiceCommand
import com.belbero.waas.service.launchTrackable
import com.belbero.waas.service.requesthandlers.StandInRest
import com.belbero.waas.service.requesthandlers.Subscriber
import com.belbero.waas.service.requesthandlers.auth.BelberoErrorDescriptorImpl
import com.belbero.waas.service.requesthandlers.settings.SettingsOptionResult
import com.belbero.waas.service.requesthandlers.termsandconditions.TermsAndConditionsRevokerExecutor
import com.belbero.waas.service.response.Operation
import com.belbero.waas.service.response.OperationUpdate
import com.belbero.waas.storage.InMemoryCacheImpl
import com.belbero.waas.storage.SPConfigStorage
import com.belbero.waas.twofa.enrolledSecureDevice
import com.belbero.waas.utils.errorhandling.LogLevel
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSErrorHandler
import com.belbero.waas.utils.errorhandling.WaaSException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Blocking and deleting the signed-in account, and revoking its terms, against the stand-in backend, behind the 2FA
 * confirmation of its secure device, with the executors joined as WaaSServiceComponent joins them;
 * only the screens and the FenbeVex library are replaced.
 */
@RunWith(RobolectricTestRunner::class)
class AccountActionExecutorsTest {

    private val context: Application = RuntimeEnvironment.getApplication()
    private val rest = StandInRest()
    private val server = rest.server
    private val subscriber = Subscriber()
    private val screens = mutableListOf<String>()

    private val authId = server.addAccount("anna@example.org", "+491700000001", "4711")
    private val token = server.signIn(authId)

    init {
        runBlocking {
            rest.tokenStorage.updateAccessToken(token)
            rest.authIdStorage.updateAuthId(authId)
        }
    }

    @After
    fun stop() = server.stop()

    private val progress = object : InProgressActivityLauncher {
        override suspend fun launch() = object : InProgressActivityLauncher.LaunchedActivity {
            override fun finish() {
                screens += "progress closed"
            }
        }.also { screens += "progress shown" }
    }

    private val errors = object : WaaSErrorHandler {
        override fun handle(logLevel: LogLevel, message: String) = Unit
        override fun handle(error: WaaSException) = Unit
    }

    private val responseHandler = ResponseHandler(
        SuccessHandlerImpl(subscriber.sender),
        FailureHandlerImpl(errors, subscriber.sender, BelberoErrorDescriptorImpl()),
    )
    private val accountService = AccountActionServiceImpl(rest.httpClient.accountActionApi, enrolledSecureDevice(rest), rest.authIdStorage)
    private val authService = AuthServiceImpl(ResponseToAccountStatusMapper(), rest.httpClient)
    private val cacheCleaner = CacheCleanerHandler(rest.tokenStorage, SPConfigStorage.newInstance(InMemoryCacheImpl()), WaaSServiceCache(InMemoryCacheImpl()))

    private val blockExecutor = BlockAccountExecutor(
        inProgressActivityLauncher = progress,
        context = context,
        blockAccountLauncher = object : BlockAccountLauncher {
            override fun launch(context: Context, listener: BlockAccountLauncher.Listener) {
                screens += "block warning"
                listener.continueBlockAccount()
            }
        },
        blockAccountSuccessLauncher = object : BlockAccountSuccessLauncher {
            override fun launch(context: Context, listener: BlockAccountSuccessLauncher.Listener) {
                screens += "blocked"
                listener.successAcknowledged()
            }
        },
        accountService = accountService,
        authService = authService,
        cacheCleanerHandler = cacheCleaner,
        responseHandler = responseHandler,
    )

    private val deleteExecutor = DeleteAccountExecutor(
        inProgressActivityLauncher = progress,
        context = context,
        deleteAccountLauncher = object : DeleteAccountLauncher {
            override fun launch(context: Context, listener: DeleteAccountLauncher.Listener) {
                screens += "delete warning"
                listener.continueDeleteAccount()
            }
        },
        deleteAccountSuccessLauncher = object : DeleteAccountSuccessLauncher {
            override fun launch(context: Context, listener: DeleteAccountSuccessLauncher.Listener) {
                screens += "deleted"
                listener.successAcknowledged()
            }
        },
        deleteAccountErrorLauncher = object : DeleteAccountErrorLauncher {
            override fun launch(context: Context, listener: DeleteAccountErrorLauncher.Listener) {
                screens += "delete failed"
                listener.retry()
            }
        },
        accountService = accountService,
        authService = authService,
        cacheCleanerHandler = cacheCleaner,
        responseHandler = responseHandler,
    )

    private val revokeExecutor = TermsAndConditionsRevokerExecutor(
        inProgressActivityLauncher = progress,
        context = context,
        authService = authService,
        termsAndConditionsRevoker = object : TermsAndConditionsRevoker {
            override fun launch(context: Context, acceptedTermsAndConditionsToRevoke: TermsAndConditionsRevoker.AcceptedTermsAndConditionsToRevoke, listener: TermsAndConditionsRevoker.Listener) {
                screens += "revoke " + acceptedTermsAndConditionsToRevoke.termsOfUse.documentName
                listener.onContinueRevocation(TermsAndConditionsRevoker.RevokedTermsAndConditions(
                    acceptedTermsAndConditionsToRevoke.privacyStatement.documentVersion, null, acceptedTermsAndConditionsToRevoke.termsOfUse.documentVersion,
                ))
            }
        },
        twoFactorController = enrolledSecureDevice(rest),
        cacheCleanerHandler = cacheCleaner,
        responseHandler = responseHandler,
        authIdProvider = rest.authIdStorage,
        termsRevocationSuccessLauncher = object : TermsRevocationSuccessLauncher {
            override fun launch(context: Context, listener: TermsRevocationSuccessLauncher.Listener) {
                screens += "revoked"
                listener.successAcknowledged()
            }
        },
    )

    /** Runs [job] while the secure device answers each 2FA transaction the backend starts with the next of [answers]. */
    private fun <T : Any> withSecureDevice(vararg answers: (String) -> Unit, job: suspend () -> T): T {
        var result: T? = null
        val running = CoroutineScope(Dispatchers.IO).launchTrackable { result = job() }
        answers.forEach { answer -> answer(awaitOnMainLooper(2000) { server.pendingTransaction(authId)?.let { authId } }) }
        runBlocking { running.join() }
        return result!!
    }

    @Test
    fun theBlockTheSecureDeviceConfirmsBlocksTheAccountAndEndsItsSession() {
        withSecureDevice(server::confirmTransaction) { blockExecutor.execute(ServiceCommand.BlockAccount(withUi = true)) }

        assertTrue(server.isBlocked(authId))
        assertFalse(server.isSignedIn(token))
        assertNull(runBlocking { rest.tokenStorage.getAccessToken() })
        val message = subscriber.messages().single()
        assertEquals(Operation.BLOCK_ACCOUNT, message.operation)
        assertEquals(OperationUpdate.Status.SUCCEEDED, message.update.status)
        assertEquals(listOf("progress shown", "block warning", "blocked", "progress closed"), screens)
    }

    @Test
    fun aBlockTheSecureDeviceRejectsKeepsTheAccountAndItsSessionAndReportsTheFailure() {
        withSecureDevice(server::rejectTransaction) { blockExecutor.execute(ServiceCommand.BlockAccount(withUi = false)) }

        assertFalse(server.isBlocked(authId))
        assertTrue(server.isSignedIn(token))
        assertEquals(token, runBlocking { rest.tokenStorage.getAccessToken() })
        val message = subscriber.messages().single()
        assertEquals(Operation.BLOCK_ACCOUNT, message.operation)
        assertEquals(OperationUpdate.Status.FAILED, message.update.status)
        assertEquals(listOf("progress shown", "progress closed"), screens)
    }

    @Test
    fun theDeletionTheSecureDeviceConfirmsRemovesTheAccountAndEndsAsLoggedOut() {
        val result = withSecureDevice(server::confirmTransaction) { deleteExecutor.execute(ServiceCommand.DeleteAccount(withUi = true)) }

        assertEquals(SettingsOptionResult.USER_LOGGED_OUT, (result as Success).data)
        assertFalse(server.exists(authId))
        assertFalse(server.isSignedIn(token))
        assertNull(runBlocking { rest.tokenStorage.getAccessToken() })
        val message = subscriber.messages().single()
        assertEquals(Operation.DELETE_ACCOUNT, message.operation)
        assertEquals(OperationUpdate.Status.SUCCEEDED, message.update.status)
        assertEquals(listOf("progress shown", "delete warning", "deleted", "progress closed"), screens)
    }

    @Test
    fun aDeletionTheSecureDeviceRejectsIsRetriedFromTheErrorScreenAndTheConfirmedOneLogsOut() {
        val result = withSecureDevice(server::rejectTransaction, server::confirmTransaction) {
            deleteExecutor.execute(ServiceCommand.DeleteAccount(withUi = true))
        }

        assertEquals(SettingsOptionResult.USER_LOGGED_OUT, (result as Success).data)
        assertFalse(server.exists(authId))
        assertNull(runBlocking { rest.tokenStorage.getAccessToken() })
        assertEquals(
            listOf("progress shown", "delete warning", "delete failed", "delete warning", "progress closed"),
            screens,
        )
        assertEquals(listOf(OperationUpdate.Status.FAILED), subscriber.messages().map { it.update.status })
    }

    @Test
    fun theRevocationTheSecureDeviceConfirmsClearsTheAcceptedTermsAndLogsOut() {
        val result = withSecureDevice(server::confirmTransaction) { revokeExecutor.execute() }

        assertEquals(SettingsOptionResult.USER_LOGGED_OUT, (result as Success).data)
        assertFalse(server.acceptedTerms(authId))
        assertFalse(server.isSignedIn(token))
        val message = subscriber.messages().single()
        assertEquals(Operation.REVOKE_TERMS_AND_CONDITIONS_CONSENT, message.operation)
        assertEquals(OperationUpdate.Status.SUCCEEDED, message.update.status)
        assertEquals(listOf("progress shown", "revoke terms", "revoked", "progress closed"), screens)
    }
}
