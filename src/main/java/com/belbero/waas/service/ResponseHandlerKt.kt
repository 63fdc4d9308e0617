/*
 * Routes a WaaSResult to the matching callback of a ResponseHandler for the given operation, then
 * returns the same result unchanged so calls can be chained.
 */
@file:JvmName("ResponseHandlerKt")

package com.belbero.waas.service

import com.belbero.waas.service.response.Operation
import com.belbero.waas.service.response.OperationResult
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSResult

internal suspend fun WaaSResult<String>.handleBy(
    handler: ResponseHandler,
    operation: Operation,
): WaaSResult<String> {
    if (this is Failure) handler.handleFailure(error, operation)
    if (this is Success) handler.handleSuccess(operation, data)
    return this
}

/**
 * Same routing as above, but the success callback also receives the message string alongside the
 * OperationResult.Success data.
 */
internal suspend fun WaaSResult<OperationResult.Success>.handleBy(
    handler: ResponseHandler,
    operation: Operation,
    message: String,
): WaaSResult<OperationResult.Success> {
    if (this is Failure) handler.handleFailure(error, operation)
    if (this is Success) handler.handleSuccess(operation, message, data)
    return this
}
