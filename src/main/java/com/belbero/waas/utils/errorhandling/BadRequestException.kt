package com.belbero.waas.utils.errorhandling

/** Exception raised when the request format is not valid */
class BadRequestException(
	override val cause: Throwable?,
	httpDetails: HttpDetails,
) : WaaSHttpException(httpDetails) {

	/** User facing title of the exception. */
	override fun errorTitle(): String = "Bad Request"

	/** User facing message of the exception. */
	override fun errorMessage() = "Request format is not valid"
}
