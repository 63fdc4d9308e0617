/*
 * Answers whether a 2FA transaction is pending, in stages that each wrap their step in try/catch
 * and turn thrown errors into a WaaSResult Failure. The current FenbeVex ID is read from a fresh
 * controller connection. The auth ID is then fetched, and both go to that same connection's
 * availability check. The Boolean is finally wrapped in OperationResult.Success and handed to the
 * response handler. A stage yields null when there is nothing to check, and the closing elvis
 * turns that null into Success(false).
 */
package com.belbero.waas.service.requesthandlers.active2fatransaction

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

/**
 * Reports whether a 2FA transaction is pending for the current FenbeVex ID and auth ID. A blank ID,
 * a missing auth ID or a failure is reported as false, not as an error.
 */
internal class CheckIsThereActive2FATransactionExecutor(
    private val twoFactorController: TwoFactorController,
    private val authIdProvider: AuthIdProvider,
    private val responseHandler: ResponseHandler,
) {

    /**
     * Takes no input and returns nothing; the outcome leaves only through responseHandler via
     * handleBy at the end.
     */
    suspend fun execute() {
        val connection = twoFactorController.connect()
        val fenbeVexIdResult: WaaSResult<String> = try {
            Success(connection.getCurrentFenbeVexId())
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            // Coroutine cancellation is rethrown so the suspend call stops instead of being
            // recorded as a Failure; any other non-WaaS throwable is wrapped in
            // WaaSGeneralException.
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }

        // A blank FenbeVex ID means there is no transaction to check
        val activeFenbeVexId: WaaSResult<String>? = when (fenbeVexIdResult) {
            is Success -> if (fenbeVexIdResult.data.isBlank()) null else fenbeVexIdResult
            is Failure -> fenbeVexIdResult
        }

        // Null on either branch of this expression means nothing could be checked, which the elvis
        // below maps to false; a Failure from the ID read enters the inner when and is later
        // recovered, not propagated.
        val isTransactionAvailable: WaaSResult<Boolean?> = if (activeFenbeVexId != null) {
            val checkResult: WaaSResult<WaaSResult<Boolean?>> = try {
                Success(
                    when (activeFenbeVexId) {
                        is Success -> {
                            val fenbeVexId = activeFenbeVexId.data
                            // The auth ID is requested only after a non-blank FenbeVex ID was
                            // found; its Success data may be null.
                            val authIdResult = activeFenbeVexId.just(authIdProvider.getAuthId())
                            val availability: WaaSResult<WaaSResult<Boolean?>> = try {
                                Success(
                                    when (authIdResult) {
                                        is Success -> {
                                            val authId = authIdResult.data
                                            // With no auth ID the check is skipped and
                                            // Success(null) is returned, which the null test after
                                            // flattening maps to false.
                                            if (authId == null) {
                                                Success(null)
                                            } else {
                                                connection.checkIf2FATransactionAvailable(
                                                    fenbeVexId = fenbeVexId,
                                                    userIdentity = UserIdentity.AuthId(authId)
                                                )
                                            }
                                        }
                                        is Failure -> authIdResult
                                    }
                                )
                            } catch (e: WaaSException) {
                                Failure(e)
                            } catch (e: Throwable) {
                                if (e is CancellationException) throw e
                                Failure(WaaSGeneralException(e))
                            }
                            // Collapses the try wrapper and the inner result into one
                            // WaaSResult<Boolean?>, so a thrown error and a returned Failure look
                            // the same downstream.
                            availability.flatten()
                        }
                        is Failure -> activeFenbeVexId
                    }
                )
            } catch (e: WaaSException) {
                Failure(e)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                Failure(WaaSGeneralException(e))
            }

            // A null answer here means there was no auth ID. It is handled the same as a blank
            // FenbeVex ID.
            val checkedResult: WaaSResult<Boolean?> = checkResult.flatten()
            val definedResult: WaaSResult<Boolean?>? = when (checkedResult) {
                is Success -> if (checkedResult.data == null) null else checkedResult
                is Failure -> checkedResult
            }

            // Example: if the ID read threw, checkedResult is a Failure, definedResult keeps it,
            // and the when below replaces it with Success(false); a Success(true) from the
            // connection passes through unchanged.
            if (definedResult != null) {
                // Any failure along the way is reported as "no active transaction"
                val recovered: WaaSResult<WaaSResult<Boolean?>> = try {
                    Success(
                        when (definedResult) {
                            is Success -> definedResult
                            is Failure -> Success(false)
                        }
                    )
                } catch (e: WaaSException) {
                    Failure(e)
                } catch (e: Throwable) {
                    if (e is CancellationException) throw e
                    Failure(WaaSGeneralException(e))
                }
                recovered.flatten()
            } else null
        } else {
            // Both null cases end here as Success(false): a blank FenbeVex ID, for instance one of
            // only spaces, and a missing auth ID.
            null
        } ?: Success(false)

        val operationResult: WaaSResult<WaaSResult<OperationResult.Success>> = try {
            Success(
                when (isTransactionAvailable) {
                    is Success -> Success(
                        OperationResult.Success(
                            is2FATransactionActive = isTransactionAvailable.data
                        )
                    )
                    is Failure -> isTransactionAvailable
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }

        // Reports under ACTIVE_2FA_TRANSACTION_CHECK; failures from both lookups were turned into
        // false above, so those errors reach the handler as a false answer.
        operationResult.flatten().handleBy(
            handler = responseHandler,
            operation = Operation.ACTIVE_2FA_TRANSACTION_CHECK,
            message = "Active 2FA Transaction check succeeded"
        )
    }
}
