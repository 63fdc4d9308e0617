/*
 * Declares how success is reported for an operation, with an optional message and, in one
 * overload, an explicit OperationResult.Success payload.
 */
package com.belbero.waas.service

import com.belbero.waas.service.response.Operation
import com.belbero.waas.service.response.OperationResult

interface SuccessHandler {
    suspend fun handleSuccess(
        operation:Operation,
        message:String="operation success",
        result: OperationResult.Success
    )
    suspend fun handleSuccess(
        operation:Operation,
        message:String="operation success",
    )
}
