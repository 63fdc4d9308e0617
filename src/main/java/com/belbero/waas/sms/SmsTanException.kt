/*
 * Exceptions raised by the SMS TAN flow share the title "SMS Tan Failure" and default to
 * TECHNICAL_ERROR.
 */
package com.belbero.waas.sms

import com.belbero.waas.utils.errorhandling.ErrorClass
import com.belbero.waas.utils.errorhandling.WaaSErrorCodes
import com.belbero.waas.utils.errorhandling.WaaSException

sealed class SmsTanException : WaaSException() {
    public override val errorClass: ErrorClass = ErrorClass.TECHNICAL_ERROR

    override fun errorTitle(): String = "SMS Tan Failure"

    object Cancelled : SmsTanException() {
        override val errorCode: WaaSErrorCodes = SmsTanErrorCodes.Cancelled
        /**
         * Cancellation is classified as a user choice rather than a technical failure.
         */
        override val errorClass: ErrorClass = ErrorClass.USER_ERROR
        override fun errorMessage(): String = "User choose to continue with other ident options"
    }
}
