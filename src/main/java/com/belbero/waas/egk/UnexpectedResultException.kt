/*
 * Same shape as the response variant, but it reports the UnexpectedResult error code instead.
 */
package com.belbero.waas.egk

import com.belbero.waas.utils.errorhandling.WaaSErrorCodes

class UnexpectedResultException(override val message: String) : EgkException() {
    override val errorCode: WaaSErrorCodes = EgkErrorCodes.UnexpectedResult
    override fun errorMessage() = "Unexpected Egk response occurred."
}
