/*
 * Fallback error that wraps a throwable with no WaaS type, reporting the Default general code and
 * a technical error class, so users see "Error code: WAASGEN004".
 */
package com.belbero.waas.utils.errorhandling

class WaaSGeneralException(override val cause: Throwable? = null, override val message: String? = null) : WaaSException() {
    override val errorCode: WaaSErrorCodes = WaaSErrorCodes.General.Default
    override val errorClass: ErrorClass = ErrorClass.TECHNICAL_ERROR

    override fun errorTitle(): String {
        return "Sorry, something went wrong."
    }

    override fun errorMessage(): String {
        return """
            We are working on it and we'll get it fixed as soon as we can. 
            Error code: $errorCodeString
        """.trimIndent()
    }
}
