/*
 * Cancels the 2FA transaction for the current FenbeVex id and reports the outcome once through the
 * response handler. execute opens a connection and reads the FenbeVex id, then the auth id, and
 * only when it has both does it call cancel2FATransaction on that same connection. Each step is
 * wrapped in a WaaSResult. A Failure at any step skips the later steps and goes to handleBy
 * unchanged, while a skipped step ends as Success(false).
 */
package com.belbero.waas.service.requesthandlers.active2fatransaction

import com.belbero.waas.locallogger.LocalLogger
import com.belbero.waas.service.ResponseHandler
import com.belbero.waas.service.handleBy
import com.belbero.waas.service.response.Operation
import com.belbero.waas.service.response.OperationResult
import com.belbero.waas.storage.AuthIdProvider
import com.belbero.waas.twofa.TwoFactorController
import com.belbero.waas.twofa.UserIdentity
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.just
import java.util.concurrent.CancellationException

internal class CancelActive2FATransactionExecutor(
    private val twoFactorController: TwoFactorController,
    private val authIdProvider: AuthIdProvider,
    private val responseHandler: ResponseHandler,
) {
    /**
     * Cancels the 2FA transaction for the current FenbeVex id, if any, and always reports through
     * responseHandler. A missing id or auth id still counts as success.
     */
    suspend fun execute() {
        // The connection is opened first and reused for both the id lookup and the cancel call.
        val connection = twoFactorController.connect()

        // A blank FenbeVex id means there is nothing to cancel
        val fenbeVexIdResult: WaaSResult<String>? = try {
            Success(connection.getCurrentFenbeVexId())
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            // Coroutine cancellation is rethrown instead of being turned into a Failure, so a
            // cancelled caller stops rather than getting an error response. The other three catch
            // blocks follow the same rule.
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }.let { result ->
            when (result) {
                is Success -> result.takeIf { it.data.isNotBlank() }
                is Failure -> result
            }
        }

        // Null here means there is nothing to cancel. Example: an id of "abc" with a null auth id
        // gives Success(null), which the takeIf below turns into null, and the elvis then yields
        // Success(false). A blank id never enters this chain.
        val cancelResult = fenbeVexIdResult
            ?.let { fenbeVexIdSuccess ->
                try {
                    Success(
                        when (fenbeVexIdSuccess) {
                            is Success -> {
                                val fenbeVexId = fenbeVexIdSuccess.data
                                // The auth id is looked up only once a non-blank FenbeVex id is
                                // known.
                                val authIdResult = fenbeVexIdSuccess.just(authIdProvider.getAuthId())
                                // getAuthId runs outside this try, so an exception from it is
                                // caught by the outer catch blocks instead.
                                try {
                                    Success(
                                        when (authIdResult) {
                                            is Success -> {
                                                val authId = authIdResult.data
                                                // Success(null) marks the cancel as skipped; after
                                                // flatten, the later takeIf maps it to null so the
                                                // Success(false) fallback applies.
                                                if (authId == null) {
                                                    Success(null)
                                                } else {
                                                    LocalLogger.d("CancelActive2FATransactionExecutor: FenbeVexId: $fenbeVexId, authId: $authId")

                                                    // The result returned here is nested inside Success
                                                    // and unwrapped by flatten, so a Failure from the
                                                    // cancel reaches the response handler as it is.
                                                    connection.cancel2FATransaction(
                                                        UserIdentity.AuthId(authId),
                                                    )
                                                }
                                            }
                                            is Failure -> authIdResult
                                        },
                                    )
                                } catch (e: WaaSException) {
                                    Failure(e)
                                } catch (e: Throwable) {
                                    if (e is CancellationException) throw e
                                    Failure(WaaSGeneralException(e))
                                }.flatten()
                            }
                            is Failure -> fenbeVexIdSuccess
                        },
                    )
                } catch (e: WaaSException) {
                    Failure(e)
                } catch (e: Throwable) {
                    if (e is CancellationException) throw e
                    Failure(WaaSGeneralException(e))
                }.flatten()
            }
            ?.let { result ->
                when (result) {
                    is Success -> result.takeIf { it.data != null }
                    is Failure -> result
                }
            }
            .also {
                // This runs before the elvis fallback, so a skipped cancel logs null rather than
                // Success(false).
                LocalLogger.d("CancelActive2FATransactionExecutor: $it")
            }
            ?: Success(false)

        // Any Success data, the false fallback included, becomes OperationResult.Success, so the
        // response handler cannot tell a real cancel from having nothing to cancel. Only a Failure
        // is passed through as an error.
        try {
            Success(
                when (cancelResult) {
                    is Success -> Success(
                        OperationResult.Success(),
                    )
                    is Failure -> cancelResult
                },
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }.flatten().handleBy(
            responseHandler,
            Operation.CANCEL_ACTIVE_2FA_TRANSACTION,
            "Active 2FA Transaction cancel succeeded",
        )
    }
}
