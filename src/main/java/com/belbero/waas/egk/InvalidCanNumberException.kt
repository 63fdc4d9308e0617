/*
 * Exception for an invalid Card Access Number that keeps the underlying cause and reports the
 * InvalidCanNumber error code.
 */
package com.belbero.waas.egk

import com.belbero.waas.utils.errorhandling.WaaSErrorCodes

internal class InvalidCanNumberException(override val cause: Throwable?) : EgkException() {

    override val errorCode: WaaSErrorCodes = EgkErrorCodes.InvalidCanNumber

    override fun errorMessage(): String = "User entered an invalid Card Access Number."
}
