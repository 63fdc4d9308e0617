/*
 * HTTP exception for a response timeout, classed as a connection error. It keeps the error code
 * from WaaSHttpException.
 */
package com.belbero.waas.utils.errorhandling

class TimeoutException(
    override val cause: Throwable?,
    httpDetails: HttpDetails,
) : WaaSHttpException(httpDetails) {
    override val errorClass: ErrorClass = ErrorClass.CONNECTION_ERROR

    override fun errorTitle() = "Response timeout"

    /**
     * The message embeds errorCodeString from the base class, and trimIndent removes the shared
     * leading indentation.
     */
    override fun errorMessage() = """
            Please check your connection and try later. 
            Error code: $errorCodeString
        """.trimIndent()
}
