/*
 * Maps a WaaSException to a response: both cancellation exception types become Cancelled, and any
 * other exception is wrapped in Failure.
 */
@file:JvmName("EIDResponseKt")

package com.belbero.waas.eid

import com.belbero.waas.utils.errorhandling.WaaSException

internal fun WaaSException.mapToResponse(): EIDResponse {
    return when (this) {
        is EIDException.OperationCancelled,
        is EIDException.OperationCancelledWithCause -> {
            EIDResponse.Cancelled
        }

        else -> EIDResponse.Failure(this)
    }
}
