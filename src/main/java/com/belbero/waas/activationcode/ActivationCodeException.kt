/*
 * Defines activation code failures as singleton WaaSException subclasses. Each one pairs a title
 * and message with an error code from ActivationCodeErrorCodes.
 */
package com.belbero.waas.activationcode

import com.belbero.waas.utils.errorhandling.ErrorClass
import com.belbero.waas.utils.errorhandling.WaaSErrorCodes
import com.belbero.waas.utils.errorhandling.WaaSException

sealed class ActivationCodeException : WaaSException() {
    /**
     * This is the default class; both objects below override it with USER_ERROR.
     */
    override val errorClass: ErrorClass = ErrorClass.TECHNICAL_ERROR

    /**
     * Pending pairs with the ActivationPending code, ACTIVATIONCODE002.
     */
    object Pending : ActivationCodeException() {
        override fun errorTitle() = "Activation pending"
        override val errorCode: WaaSErrorCodes = ActivationCodeErrorCodes.ActivationPending
        override val errorClass: ErrorClass = ErrorClass.USER_ERROR
        override fun errorMessage() = "The process remains pending due to a pending activation code request."
    }

    /**
     * Cancelled marks the user's choice of another ident option, so it is a user error with code
     * ACTIVATIONCODE001.
     */
    object Cancelled : ActivationCodeException() {
        override fun errorTitle() = "Requesting activation code failure"
        override val errorCode: WaaSErrorCodes = ActivationCodeErrorCodes.Cancelled
        override val errorClass: ErrorClass = ErrorClass.USER_ERROR
        override fun errorMessage() = "User choose to continue with other ident options"
    }
}
