/*
 * Pairs a WaaSException with the Operation during which it occurred. Code, class, title and
 * message all come from the wrapped exception, so handlers see the same error with the operation
 * attached.
 */
package com.belbero.waas.errorhandling

import com.belbero.waas.service.response.Operation
import com.belbero.waas.utils.errorhandling.ErrorClass
import com.belbero.waas.utils.errorhandling.WaaSErrorCodes
import com.belbero.waas.utils.errorhandling.WaaSException

data class OperationFailure(
    val exception: WaaSException,
    val operation: Operation
) : WaaSException() {
    override val errorCode: WaaSErrorCodes
        get() = exception.errorCode

    override val errorClass: ErrorClass
        get() = exception.errorClass

    override fun errorTitle(): String = exception.errorTitle()

    override fun errorMessage(): String = exception.errorMessage()
}
