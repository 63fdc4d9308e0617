/*
 * Two singleton exceptions for the post-ident code flow. Each one pairs an IdentCodeErrorCodes
 * object with a fixed title and message. Both override the base TECHNICAL_ERROR class with
 * USER_ERROR, so neither subtype shown here uses the default.
 */
package com.belbero.waas.postident

import com.belbero.waas.utils.errorhandling.ErrorClass
import com.belbero.waas.utils.errorhandling.WaaSErrorCodes
import com.belbero.waas.utils.errorhandling.WaaSException

internal sealed class IdentCodeException : WaaSException() {

    /**
     * Applies only to subtypes that do not override errorClass.
     */
    override val errorClass: ErrorClass = ErrorClass.TECHNICAL_ERROR

    /**
     * Raised when the user leaves the code request to try another ident option.
     */
    object Cancelled : IdentCodeException() {
        override val errorCode: WaaSErrorCodes = IdentCodeErrorCodes.Cancelled

        override val errorClass: ErrorClass = ErrorClass.USER_ERROR

        override fun errorTitle(): String = "Requesting post-ident code failure"

        override fun errorMessage(): String = "User choose to continue with other ident options"
    }

    /**
     * Represents a flow that stays pending while a code request is still open.
     */
    object Pending : IdentCodeException() {
        override val errorCode: WaaSErrorCodes = IdentCodeErrorCodes.IdentPending

        override val errorClass: ErrorClass = ErrorClass.USER_ERROR

        override fun errorTitle(): String = "Post-ident pending"

        override fun errorMessage(): String = "The process remains pending due to a pending post-ident code request."
    }
}
