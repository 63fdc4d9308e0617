/*
 * HTTP exception for when no server response arrives, classed as a connection error with a fixed
 * UnreachableError code.
 */
package com.belbero.waas.utils.errorhandling

class UnreachableException(
    override val cause: Throwable?,
    httpDetails: HttpDetails,
) : WaaSHttpException(httpDetails) {
    override val errorClass: ErrorClass = ErrorClass.CONNECTION_ERROR
    override val errorCode: WaaSErrorCodes = WaaSErrorCodes.General.UnreachableError

    override fun errorTitle() = "No server response"

    /**
     * The message embeds errorCodeString, so it shows the UnreachableError code set above.
     */
    override fun errorMessage() = """
            Please check your connection and try later. 
            Error code: $errorCodeString
        """.trimIndent()
}
