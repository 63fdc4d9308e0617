/*
 * Reads the current FenbeVex ID over a fresh controller connection and reports it to the response
 * handler under GET_2FA_SEAL_ONE_ID. Errors from the read become a Failure that passes straight to
 * handleBy, unlike the active-transaction check, which maps them to false.
 */
package com.belbero.waas.service.requesthandlers.active2fatransaction

import com.belbero.waas.service.ResponseHandler
import com.belbero.waas.service.handleBy
import com.belbero.waas.service.response.Operation
import com.belbero.waas.service.response.OperationResult
import com.belbero.waas.twofa.TwoFactorController
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import java.util.concurrent.CancellationException

/**
 * Reports the current FenbeVex ID. A blank ID is sent as null, not as an empty string.
 */
internal class GetFenbeVexId2FATransactionExecutor(
    private val twoFactorController: TwoFactorController,
    private val responseHandler: ResponseHandler,
) {

    suspend fun execute() {
        val connection = twoFactorController.connect()
        val fenbeVexIdResult: WaaSResult<String> = try {
            Success(connection.getCurrentFenbeVexId())
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            // Cancellation is rethrown so the coroutine stops; other throwables are wrapped in
            // WaaSGeneralException.
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }

        // A Success carries the ID as fenbeVexId, and an ID of only whitespace becomes null via
        // takeIf; a Failure from the read is passed on as the inner result.
        val operationResult: WaaSResult<WaaSResult<OperationResult.Success>> = try {
            Success(
                when (fenbeVexIdResult) {
                    is Success -> Success(
                        OperationResult.Success(
                            fenbeVexId = fenbeVexIdResult.data.takeIf { id -> id.isNotBlank() },
                        )
                    )
                    is Failure -> fenbeVexIdResult
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }

        // Flattening merges the try wrapper with the inner result, so the handler sees one
        // WaaSResult whether the read failed or succeeded.
        operationResult.flatten().handleBy(
            handler = responseHandler,
            operation = Operation.GET_2FA_SEAL_ONE_ID,
            message = "Retrieved FenbeVex ID (might be null)"
        )
    }
}
