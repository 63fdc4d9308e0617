/*
 * Base for EGK failures. Subclasses inherit the technical error class and the title "EGK Auth
 * Failure".
 */
package com.belbero.waas.egk

import com.belbero.waas.utils.errorhandling.ErrorClass
import com.belbero.waas.utils.errorhandling.WaaSException

sealed class EgkException : WaaSException() {

    override val errorClass = ErrorClass.TECHNICAL_ERROR

    override fun errorTitle(): String = "EGK Auth Failure"
}
