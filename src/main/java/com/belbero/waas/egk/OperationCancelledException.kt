/*
 * Egk error carrying a caller-supplied message, mapped to the OperationCancelled code with a fixed
 * user-cancellation text.
 */
package com.belbero.waas.egk

import com.belbero.waas.utils.errorhandling.WaaSErrorCodes

class OperationCancelledException(
    override val message: String
) : EgkException() {
    override val errorCode: WaaSErrorCodes = EgkErrorCodes.OperationCancelled
    override fun errorMessage() = "The authentication process has been cancelled by user."
}
