/*
 * Reads the TAK ID from the secure identifier and reports it to the response handler under
 * Operation.GET_TAK_ID. A read error becomes a Failure: non-WaaS exceptions are wrapped in
 * WaaSGeneralException, and cancellation is rethrown. A successful read becomes
 * OperationResult.Success, with takId null when the value was null or blank.
 */
package com.belbero.waas.service.requesthandlers.security

import com.belbero.waas.service.ResponseHandler
import com.belbero.waas.service.handleBy
import com.belbero.waas.service.response.Operation
import com.belbero.waas.service.response.OperationResult
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.security.SecureIdentifier

import java.util.concurrent.CancellationException

internal class GetTakIdExecutor(
    private val responseHandler: ResponseHandler,
    private val secureIdentifier: SecureIdentifier
) {
    suspend fun execute() {
        val takIdResult = try {
            Success(secureIdentifier.getTakIdIfAvailable())
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            // Rethrown so coroutine cancellation propagates instead of being reported as a lookup
            // error.
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        // The mapping step is guarded the same way as the read; a Failure from the read is passed
        // through unchanged.
        val operationResult = try {
            Success(
                when (takIdResult) {
                    // A blank TAK ID is reported as missing
                    is Success -> Success(
                        OperationResult.Success(takId = takIdResult.data?.takeUnless { it.isBlank() })
                    )
                    is Failure -> takIdResult
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        // Collapses the nested result, so the handler sees either the OperationResult or the
        // read's Failure. For example, a read of " " is reported as success with takId null.
        operationResult.flatten()
            .handleBy(
                handler = responseHandler,
                operation = Operation.GET_TAK_ID,
                message = "Retrieved TAK_ID (might be null)"
            )
    }
}
