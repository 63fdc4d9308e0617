/*
 * Egk error that keeps the underlying throwable as its cause and reports the UnknownException
 * error code.
 */
package com.belbero.waas.egk

import com.belbero.waas.utils.errorhandling.WaaSErrorCodes

class UnknownException(
    override val cause: Throwable?
) : EgkException() {
    override val errorCode: WaaSErrorCodes = EgkErrorCodes.UnknownException
    override fun errorMessage() = "The authentication process has been cancelled by user."
}
