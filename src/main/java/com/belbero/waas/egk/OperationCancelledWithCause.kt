/*
 * Pre-scan cancellation error wrapping an optional cause; being a data class, instances with equal
 * causes compare equal.
 */
package com.belbero.waas.egk

import com.belbero.waas.utils.errorhandling.WaaSErrorCodes

data class OperationCancelledWithCause(
    override val cause: Throwable?
) : PreScanEgkException() {

    override val errorCode: WaaSErrorCodes = EgkErrorCodes.OperationCancelled

    override fun errorMessage(): String =
        "Egk flow is cancelled by User"
}
