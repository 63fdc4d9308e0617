/*
 * Handles a failed operation in two steps: it first passes the exception to the error handler,
 * then sends a JSON-serialised WaaSMessage describing the failure through the response sender.
 */
package com.belbero.waas.service

import com.belbero.waas.service.requesthandlers.auth.BelberoErrorDescriptor
import com.belbero.waas.service.response.Operation
import com.belbero.waas.service.response.ResponseMessageSender
import com.belbero.waas.service.response.WaaSMessage
import com.belbero.waas.service.response.describeAsMessage
import com.belbero.waas.utils.errorhandling.WaaSErrorHandler
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.parsers.toJson

internal class FailureHandlerImpl(
    private val errorHandler: WaaSErrorHandler,
    private val responseMessageSender: ResponseMessageSender,
    private val belberoErrorDescriptor: BelberoErrorDescriptor,
) : FailureHandler {

    override suspend fun handleFailure(
        error: WaaSException,
        operation: Operation
    ) {
        errorHandler.handle(error)
        // The message is serialised explicitly as WaaSMessage before it is sent.
        responseMessageSender.send(
            error.asMessage(operation).toJson(WaaSMessage::class.java)
        )
    }

    /**
     * Builds the response message from three inputs: the operation, the exception itself and the
     * exception's unique key, using the Belbero error descriptor's describeAsMessage.
     */
    private suspend fun WaaSException.asMessage(operation: Operation): WaaSMessage {
        val descriptor = belberoErrorDescriptor
        val uniqueKey = getUniqueKey()
        return descriptor.describeAsMessage(operation, this, uniqueKey)
    }
}
