/*
 * Blocks the user's account as a chain of steps while an in-progress screen is shown: an optional
 * confirmation screen, the blocking call, logout, cache clearing, an optional success screen, then
 * a final message. Each step runs inside attempt, so thrown errors become Failure values. A step
 * runs only when the previous result is Success; otherwise that Failure is passed along unchanged.
 * The screen launchers suspend the coroutine until a listener callback fires, and the final result
 * goes to the response handler tagged as a block-account operation.
 */
package com.belbero.waas.service.requesthandlers.account

import android.content.Context
import com.belbero.waas.BlockAccountLauncher
import com.belbero.waas.BlockAccountSuccessLauncher
import com.belbero.waas.account.AccountActionService
import com.belbero.waas.account.AuthService
import com.belbero.waas.account.CacheCleanerHandler
import com.belbero.waas.errorhandling.UserException
import com.belbero.waas.inprogress.InProgressActivityLauncher
import com.belbero.waas.service.ResponseHandler
import com.belbero.waas.service.command.ServiceCommand
import com.belbero.waas.service.handleBy
import com.belbero.waas.service.response.Operation
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class BlockAccountExecutor(
    private val inProgressActivityLauncher: InProgressActivityLauncher,
    private val context: Context,
    private val blockAccountLauncher: BlockAccountLauncher,
    private val blockAccountSuccessLauncher: BlockAccountSuccessLauncher,
    private val accountService: AccountActionService,
    private val authService: AuthService,
    private val cacheCleanerHandler: CacheCleanerHandler,
    private val responseHandler: ResponseHandler
) {

    suspend fun execute(command: ServiceCommand.BlockAccount): WaaSResult<String> {
        // Launched before any step and finished in the finally block, so the in-progress screen
        // closes on success, failure or cancellation.
        val activity = inProgressActivityLauncher.launch()
        try {
            // If the user cancels the confirmation screen, launchBlockAccount throws, so the
            // blocking call inside this same block is skipped.
            val blockAccount = attempt {
                if (command.withUi) launchBlockAccount()
                accountService.blockAccount("", "")
            }.flatten()
            val logout = when(blockAccount) {
                is Success -> attempt {
                    // A failed logout does not stop the blocking flow
                    when (val result = authService.logout()) {
                        is Success -> result
                        is Failure -> Success(Unit)
                    }
                }.flatten()
                is Failure -> blockAccount
            }
            // Cache clearing runs only when logout is Success, which the mapping above gives
            // whenever blocking succeeded and logout did not throw.
            val clearCaches = when (logout) {
                is Success -> attempt {
                    cacheCleanerHandler.clearCaches()
                }.flatten()
                is Failure -> logout
            }
            // The success screen is awaited inside attempt, so an error while showing it becomes a
            // Failure instead of escaping the method.
            val res = attempt {
                when (clearCaches) {
                    is Success -> {
                        if (command.withUi) launchSuccess()
                        Success(Unit)
                    }
                    is Failure -> clearCaches
                }
            }.flatten()
            // Only the text is new here; a Failure from any earlier step reaches the handler as it
            // is.
            val message = attempt {
                when(res) {
                    is Failure -> res
                    is Success -> Success("Account Blocking Completed")
                }
            }.flatten()
            return message.handleBy(responseHandler, Operation.BLOCK_ACCOUNT)
        } finally {
            activity.finish()
        }
    }

    /**
     * Being inline lets the block call suspend functions. A WaaSException becomes the Failure
     * directly, and other throwables are wrapped in WaaSGeneralException. A CancellationException
     * is rethrown so coroutine cancellation still propagates.
     */
    private suspend inline fun <T> attempt(block: () -> T): WaaSResult<T> =
        try { Success(block()) } catch (e: WaaSException) { Failure(e) } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }

    private suspend fun launchBlockAccount() = suspendCancellableCoroutine<Unit> { continuation ->
        blockAccountLauncher.launch(
            context,
            object : BlockAccountLauncher.Listener {
                override fun continueBlockAccount() {
                    // The isActive check prevents resuming a continuation that was already resumed
                    // or cancelled.
                    if (continuation.isActive) continuation.resume(Unit)
                }

                override fun cancelBlockAccount() {
                    // Resuming with an exception ends the block step early, so the service call
                    // after the screen never runs.
                    if (continuation.isActive) continuation.resumeWithException(UserException.Account.Block.Cancelled)
                }
            }
        )
    }

    private suspend fun launchSuccess() = suspendCancellableCoroutine<Unit> { continuation ->
        blockAccountSuccessLauncher.launch(
            context,
            object : BlockAccountSuccessLauncher.Listener {
                // This is the only callback, so the wait ends on acknowledgement or on
                // cancellation of the coroutine.
                override fun successAcknowledged() {
                    if (continuation.isActive) continuation.resume(Unit)
                }
            }
        )
    }
}
