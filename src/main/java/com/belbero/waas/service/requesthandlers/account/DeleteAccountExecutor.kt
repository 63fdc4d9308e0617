/*
 * Runs an account deletion as a chain of suspending steps and reports the outcome as a
 * SettingsOptionResult. execute shows a progress screen and calls deleteAccount, which runs an
 * optional confirmation screen, the service deletion, logout and cache clearing. execute then
 * optionally waits on a success screen and passes the outcome through the response handler. On
 * failure it either maps a cancellation or offers one retry through an error screen. Each step
 * uses the same try/when/flatten pattern, so thrown errors become Failure values and a Failure
 * skips every later step, while each screen helper suspends until its listener resumes the
 * coroutine.
 */
package com.belbero.waas.service.requesthandlers.account

import android.content.Context
import com.belbero.waas.DeleteAccountErrorLauncher
import com.belbero.waas.DeleteAccountLauncher
import com.belbero.waas.DeleteAccountSuccessLauncher
import com.belbero.waas.account.AccountActionService
import com.belbero.waas.account.AuthService
import com.belbero.waas.account.CacheCleanerHandler
import com.belbero.waas.errorhandling.UserException
import com.belbero.waas.inprogress.InProgressActivityLauncher
import com.belbero.waas.service.ResponseHandler
import com.belbero.waas.service.command.ServiceCommand
import com.belbero.waas.service.handleBy
import com.belbero.waas.service.requesthandlers.settings.SettingsOptionResult
import com.belbero.waas.service.response.Operation
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.just
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Holds only injected collaborators and no mutable state; the same context is passed to all three
 * screen launchers.
 */
internal class DeleteAccountExecutor(
    private val inProgressActivityLauncher: InProgressActivityLauncher,
    private val context: Context,
    private val deleteAccountLauncher: DeleteAccountLauncher,
    private val deleteAccountSuccessLauncher: DeleteAccountSuccessLauncher,
    private val deleteAccountErrorLauncher: DeleteAccountErrorLauncher,
    private val accountService: AccountActionService,
    private val authService: AuthService,
    private val cacheCleanerHandler: CacheCleanerHandler,
    private val responseHandler: ResponseHandler
) {

    /**
     * Returns USER_LOGGED_OUT when deletion succeeds, OPERATION_CANCELLED when the failure carries
     * the Cancelled error code, and otherwise the outcome of the error screen and one retry.
     * Example: the user cancels on the confirmation screen, so deleteAccount fails with Cancelled
     * without calling the service and the success screen is skipped. If that failure comes out of
     * handleBy unchanged, the code check yields OPERATION_CANCELLED.
     */
    suspend fun execute(command: ServiceCommand.DeleteAccount): WaaSResult<SettingsOptionResult> {
        // Launched before any other screen; the finally block below closes it whatever the
        // outcome.
        val activity = inProgressActivityLauncher.launch()
        try {
            val deleted = deleteAccount(command)

            // The when runs inside try so an exception from launchSuccess becomes a Failure
            // instead of escaping execute.
            val acknowledgedWrapped: WaaSResult<WaaSResult<Unit>> = try {
                Success(
                    when (deleted) {
                        is Success -> {
                            // Suspends until the user acknowledges the success screen; skipped
                            // entirely when withUi is false.
                            if (command.withUi) launchSuccess()
                            Success(Unit)
                        }
                        is Failure -> deleted
                    }
                )
            } catch (e: WaaSException) {
                Failure(e)
            } catch (e: Throwable) {
                // Coroutine cancellation is rethrown rather than wrapped so the caller's
                // cancellation still propagates; every other unexpected Throwable becomes a
                // WaaSGeneralException.
                if (e is CancellationException) throw e
                Failure(WaaSGeneralException(e))
            }
            // flatten turns the nested result back into one, so an exception caught above and a
            // Failure from deleteAccount look the same to the next step.
            val acknowledged = acknowledgedWrapped.flatten()

            // The string is the payload handed to the response handler for a completed deletion; a
            // Failure passes through unchanged.
            val completedWrapped: WaaSResult<WaaSResult<String>> = try {
                Success(
                    when (acknowledged) {
                        is Success -> Success("Account Deletion Completed")
                        is Failure -> acknowledged
                    }
                )
            } catch (e: WaaSException) {
                Failure(e)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                Failure(WaaSGeneralException(e))
            }
            val completed = completedWrapped.flatten()

            // Both success and failure go through the response handler under DELETE_ACCOUNT before
            // the result is mapped for settings.
            val handled = completed.handleBy(responseHandler, Operation.DELETE_ACCOUNT)

            val loggedOutWrapped: WaaSResult<WaaSResult<SettingsOptionResult>> = try {
                Success(
                    when (handled) {
                        is Success -> Success(SettingsOptionResult.USER_LOGGED_OUT)
                        is Failure -> handled
                    }
                )
            } catch (e: WaaSException) {
                Failure(e)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                Failure(WaaSGeneralException(e))
            }
            val loggedOut = loggedOutWrapped.flatten()

            // Success passes through; each failure is classified here, and this is the only place
            // the error screen is shown.
            val resultWrapped: WaaSResult<WaaSResult<SettingsOptionResult>> = try {
                Success(
                    when (loggedOut) {
                        is Success -> loggedOut
                        is Failure -> {
                            // Cancellation is recognised by error code, so any error carrying the
                            // same code as Cancelled takes this branch.
                            if (loggedOut.error.errorCode == UserException.Account.Delete.Cancelled.errorCode) {
                                loggedOut.just(SettingsOptionResult.OPERATION_CANCELLED)
                            } else if (loggedOut.error is UserException.Account.Delete.Cancelled) {
                                loggedOut.just(SettingsOptionResult.DISPLAY_SETTINGS)
                            } else {
                                // Show the error screen; on retry the deletion runs again
                                val retried = launchError()
                                // A retry calls deleteAccount again, including its confirmation
                                // screen when withUi is true; choosing back leaves the Cancelled
                                // failure from launchError in place.
                                val retryWrapped: WaaSResult<WaaSResult<Unit>> = try {
                                    Success(
                                        when (retried) {
                                            is Success -> deleteAccount(command)
                                            is Failure -> retried
                                        }
                                    )
                                } catch (e: WaaSException) {
                                    Failure(e)
                                } catch (e: Throwable) {
                                    if (e is CancellationException) throw e
                                    Failure(WaaSGeneralException(e))
                                }
                                val retryResult = retryWrapped.flatten()

                                // Only one retry is offered: a second failure or a back press is
                                // returned as is, and the retry path shows no success screen,
                                // skips the response handler and never reopens the error screen.
                                val retryMapped: WaaSResult<WaaSResult<SettingsOptionResult>> = try {
                                    Success(
                                        when (retryResult) {
                                            is Success -> Success(SettingsOptionResult.USER_LOGGED_OUT)
                                            is Failure -> retryResult
                                        }
                                    )
                                } catch (e: WaaSException) {
                                    Failure(e)
                                } catch (e: Throwable) {
                                    if (e is CancellationException) throw e
                                    Failure(WaaSGeneralException(e))
                                }
                                retryMapped.flatten()
                            }
                        }
                    }
                )
            } catch (e: WaaSException) {
                Failure(e)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                Failure(WaaSGeneralException(e))
            }
            return resultWrapped.flatten()
        } finally {
            // Runs on success, failure and cancellation alike, so the progress screen never
            // outlives this call.
            activity.finish()
        }
    }

    /**
     * The service call runs only after confirmation, and logout and cache clearing run only after
     * the service reports success. The result is the cache clearing result, or the first failure
     * met along the way.
     */
    private suspend fun deleteAccount(command: ServiceCommand.DeleteAccount): WaaSResult<Unit> {
        val confirmed: WaaSResult<Unit> = try {
            // With withUi, suspends until the user confirms; a cancel throws Cancelled, which the
            // catch blocks turn into a Failure so the service is never called.
            if (command.withUi) launchDeleteAccount()
            Success(Unit)
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }

        // A Failure returned by the service is kept unchanged and skips logout and cache clearing.
        val deletedWrapped: WaaSResult<WaaSResult<Unit>> = try {
            Success(
                when (confirmed) {
                    is Success -> accountService.deleteAccount("", "")
                    is Failure -> confirmed
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        val deleted = deletedWrapped.flatten()

        val cleanedWrapped: WaaSResult<WaaSResult<Unit>> = try {
            Success(
                when (deleted) {
                    is Success -> {
                        val loggedOut = authService.logout()
                        // A failed logout does not stop the cleanup
                        val logoutWrapped: WaaSResult<WaaSResult<Unit>> = try {
                            Success(
                                when (loggedOut) {
                                    is Success -> loggedOut
                                    is Failure -> Success(Unit)
                                }
                            )
                        } catch (e: WaaSException) {
                            Failure(e)
                        } catch (e: Throwable) {
                            if (e is CancellationException) throw e
                            Failure(WaaSGeneralException(e))
                        }
                        val proceeded = logoutWrapped.flatten()

                        // clearCaches decides the final result once the account is deleted, so a
                        // cache clearing failure sends execute down its failure path even though
                        // the service deletion succeeded.
                        val clearedWrapped: WaaSResult<WaaSResult<Unit>> = try {
                            Success(
                                when (proceeded) {
                                    is Success -> cacheCleanerHandler.clearCaches()
                                    is Failure -> proceeded
                                }
                            )
                        } catch (e: WaaSException) {
                            Failure(e)
                        } catch (e: Throwable) {
                            if (e is CancellationException) throw e
                            Failure(WaaSGeneralException(e))
                        }
                        clearedWrapped.flatten()
                    }
                    is Failure -> deleted
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        return cleanedWrapped.flatten()
    }

    /**
     * Bridges the listener-based confirmation screen to a suspend call: the coroutine resumes
     * normally on continue and with Cancelled on cancel.
     */
    private suspend fun launchDeleteAccount() {
        return suspendCancellableCoroutine { continuation ->
            deleteAccountLauncher.launch(context, object : DeleteAccountLauncher.Listener {
                override fun continueDeleteAccount() {
                    // The isActive check ignores callbacks that arrive after the coroutine was
                    // already resumed or cancelled, since resuming a continuation twice throws.
                    if (continuation.isActive) continuation.resume(Unit)
                }

                override fun cancelDeleteAccount() {
                    if (continuation.isActive) {
                        continuation.resumeWithException(UserException.Account.Delete.Cancelled)
                    }
                }
            })
        }
    }

    /**
     * Suspends until the success screen reports acknowledgement; its listener has only that one
     * callback, so apart from coroutine cancellation nothing else ends the wait.
     */
    private suspend fun launchSuccess() {
        return suspendCancellableCoroutine { continuation ->
            deleteAccountSuccessLauncher.launch(context, object :
                DeleteAccountSuccessLauncher.Listener {
                override fun successAcknowledged() {
                    if (continuation.isActive) continuation.resume(Unit)
                }
            })
        }
    }

    /**
     * Unlike the other screen helpers, converts its outcome to a result itself: retry gives
     * Success(Unit), and back resumes with the Cancelled exception, which the catch blocks turn
     * into a Failure.
     */
    private suspend fun launchError(): WaaSResult<Unit> {
        return try {
            suspendCancellableCoroutine<Unit> { continuation ->
                deleteAccountErrorLauncher.launch(context, object :
                    DeleteAccountErrorLauncher.Listener {
                    override fun retry() {
                        if (continuation.isActive) continuation.resume(Unit)
                    }

                    override fun back() {
                        if (continuation.isActive) {
                            continuation.resumeWithException(UserException.Account.Delete.Cancelled)
                        }
                    }
                })
            }
            // Reached only after the retry callback resumed the coroutine normally.
            Success(Unit)
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            // Cancellation of the waiting coroutine still propagates out of launchError, so
            // execute's finally block closes the progress screen.
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
    }
}
