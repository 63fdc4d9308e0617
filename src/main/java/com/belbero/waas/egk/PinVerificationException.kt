/*
 * Egk error carrying a caller-supplied message, mapped to the PinVerification code; its fixed text
 * asks for a digits-only PIN.
 */
package com.belbero.waas.egk

import com.belbero.waas.utils.errorhandling.WaaSErrorCodes

class PinVerificationException(
    override val message: String
) : EgkException() {
    override val errorCode: WaaSErrorCodes = EgkErrorCodes.PinVerification
    override fun errorMessage() =
        "Pin verification failed due to invalid character. Please use digits as pin."
}
