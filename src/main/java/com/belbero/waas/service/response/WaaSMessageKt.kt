/*
 * Builds WaaSMessage values from operation results. Success and error results each get an update
 * with status SUCCEEDED or FAILED, and a descriptor turns a WaaSException into an error message.
 * JvmName gives Java callers the class name WaaSMessageKt instead of WaaSMessageKtKt.
 */
@file:JvmName("WaaSMessageKt")

package com.belbero.waas.service.response

import com.belbero.waas.service.requesthandlers.auth.BelberoErrorDescriptor
import com.belbero.waas.utils.errorhandling.WaaSException

fun OperationResult.Success.asWaasMessage(
    operation: Operation,
    description: String?,
    traceId: String
): WaaSMessage {
    val update = OperationUpdate(
        OperationUpdate.Type.INFO,
        OperationUpdate.Status.SUCCEEDED,
        description
    )

    return WaaSMessage(operation, traceId, success = this, update = update)
}

fun OperationResult.Error.asWaasMessage(
    operation: Operation,
    description: String?,
    traceId: String
): WaaSMessage {
    // A failure from an Error result is still reported with update type INFO, unlike the WARNING
    // default in describeAsMessage.
    val update = OperationUpdate(
        OperationUpdate.Type.INFO,
        OperationUpdate.Status.FAILED,
        description
    )

    return WaaSMessage(operation, traceId, error = this, update = update)
}

fun BelberoErrorDescriptor.describeAsMessage(
    operation: Operation,
    error: WaaSException,
    traceId: String,
    errorType: OperationResult.Error.Type = OperationResult.Error.Type.FATAL,
    updateType: OperationUpdate.Type = OperationUpdate.Type.WARNING,
    description: String? = null
): WaaSMessage {
    // The title and message come from the descriptor, while the error class and code come from the
    // exception itself.
    val content = describe(error)
    return WaaSMessage(
        operation,
        traceId,
        error = OperationResult.Error(
            type = errorType,
            errorClass = error.errorClass,
            title = content.title,
            message = content.message,
            errorCode = error.errorCodeString
        ),
        update = OperationUpdate(
            type = updateType,
            status = OperationUpdate.Status.FAILED,
            description = description
        )
    )
}
