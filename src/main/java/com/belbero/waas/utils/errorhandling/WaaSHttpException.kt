/*
 * Base for API errors: the error code is rebuilt from the stored request details on each read, the
 * error-body values are evaluated once at construction, and the log text puts the request details
 * before the inherited log.
 */
package com.belbero.waas.utils.errorhandling

abstract class WaaSHttpException(val httpDetails: HttpDetails) : WaaSException() {
    override val errorCode: WaaSErrorCodes
        get() = WaaSErrorCodes.HttpError(httpDetails)

    override val errorClass: ErrorClass = ErrorClass.API_ERROR
    /**
     * Both values are null when the request details carry no error body.
     */
    val standardErrorBody = httpDetails.errorBody?.standardErrorBody()
    val transactionDetails = httpDetails.errorBody?.transactionDetails()

    override fun errorTitle(): String {
        return "Sorry, something went wrong."
    }

    override fun errorMessage(): String {
        return """
            We are working on it and we'll get it fixed as soon as we can. 
            Error code: $errorCodeString
        """.trimIndent()
    }
    override val logMessage: String
        get() = """
            Endpoint: ${httpDetails.endpoint}
            Headers: ${httpDetails.headers?.joinToString(", ")}
            Method: ${httpDetails.method}
            Status Code: ${httpDetails.statusCode}
            Body: ${httpDetails.body}
            Error Body: ${httpDetails.errorBody}
            ${super.logMessage}
        """.trimIndent()
}
