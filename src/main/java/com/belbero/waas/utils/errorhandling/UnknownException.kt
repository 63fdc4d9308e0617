/*
 * Catch-all error that carries no HTTP details, classed as a technical error with the UnknownError
 * code. As a data class, its equality compares the cause.
 */
package com.belbero.waas.utils.errorhandling

data class UnknownException(override val cause: Throwable?) : WaaSException() {
    override val errorClass: ErrorClass = ErrorClass.TECHNICAL_ERROR
    override val errorCode: WaaSErrorCodes = WaaSErrorCodes.General.UnknownError

    override fun errorTitle() = "Unknown error"

    override fun errorMessage() = """
        Error occurred, please check your connection and try later. 
        Error code: $errorCodeString
    """.trimIndent()
}
