/*
 * The message the service sends: operation, trace id and update are required, while success and
 * error default to null.
 */
package com.belbero.waas.service.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WaaSMessage(
    val operation: Operation,
    val traceId: String,
    val success: OperationResult.Success? = null,
    val error: OperationResult.Error? = null,
    val update: OperationUpdate
)
