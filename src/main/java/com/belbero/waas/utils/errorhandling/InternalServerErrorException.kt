package com.belbero.waas.utils.errorhandling

/** Exception raised when the server was not able to handle the request */
class InternalServerErrorException(
	override val cause: Throwable?,
	httpDetails: HttpDetails,
) : WaaSHttpException(httpDetails) {

	/** User facing title of the exception. */
	override fun errorTitle(): String = "Server error"

	/** User facing message of the exception, including the error code. */
	override fun errorMessage() = """
        The server was not able to handle your request.
        Please try again later.
        Error code: $errorCodeString
    """.trimIndent()
}
