/*
 * Turns a successful operation into a JSON-encoded WaaSMessage and hands it to
 * ResponseMessageSender. The two-argument overload delegates to the three-argument one with a
 * fresh OperationResult.Success(). Both paths therefore build the same INFO update with SUCCEEDED
 * status and differ only in the success payload.
 */
package com.belbero.waas.service

import com.belbero.waas.service.response.Operation
import com.belbero.waas.service.response.OperationResult
import com.belbero.waas.service.response.OperationUpdate
import com.belbero.waas.service.response.ResponseMessageSender
import com.belbero.waas.service.response.WaaSMessage
import com.belbero.waas.utils.parsers.toJson

class SuccessHandlerImpl(
    private val responseMessageSender: ResponseMessageSender,
) : SuccessHandler {

    /**
     * The default message comes from the interface declaration, since a Kotlin override cannot
     * declare its own default values.
     */
    override suspend fun handleSuccess(
        operation: Operation,
        message: String,
    ) {
        this.handleSuccess(operation,message,OperationResult.Success())
    }

    override suspend fun handleSuccess(operation: Operation, message: String, success: OperationResult.Success) {
        responseMessageSender.send(
            WaaSMessage(
                operation = operation,
                traceId = getUniqueKey(),
                success = success,
                update = OperationUpdate(
                    type = OperationUpdate.Type.INFO,
                    status = OperationUpdate.Status.SUCCEEDED,
                    description = message,
                )
            ).toJson(WaaSMessage::class.java)
        )
    }
}
