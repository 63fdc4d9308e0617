/*
 * Egk error carrying a caller-supplied message, mapped to the UnexpectedResponse code with a fixed
 * generic text.
 */
package com.belbero.waas.egk

import com.belbero.waas.utils.errorhandling.WaaSErrorCodes

class UnexpectedResponseException(
    override val message: String
) : EgkException() {
    override val errorCode: WaaSErrorCodes = EgkErrorCodes.UnexpectedResponse
    override fun errorMessage(): String = "Unexpected Egk response occurred."
}
