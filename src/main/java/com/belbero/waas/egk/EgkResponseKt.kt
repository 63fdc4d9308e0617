/*
 * Maps a WaaSException to an EgkResponse: both cancellation exception types become Cancelled, and
 * any other exception becomes Failure.
 */
package com.belbero.waas.egk

import com.belbero.waas.utils.errorhandling.WaaSException

internal fun WaaSException.mapToResponse(): EgkResponse =
    when (this) {
        is OperationCancelledException,
        is OperationCancelledWithCause -> EgkResponse.Cancelled
        else -> EgkResponse.Failure(this)
    }
