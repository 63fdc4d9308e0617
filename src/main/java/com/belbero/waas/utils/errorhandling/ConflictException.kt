package com.belbero.waas.utils.errorhandling

/** Exception raised when the request data is conflicting */
class ConflictException(
	override val cause: Throwable?,
	httpDetails: HttpDetails,
) : WaaSHttpException(httpDetails) {

	/** User facing title of the exception. */
	override fun errorTitle(): String = "Conflict"

	/** User facing message of the exception. */
	override fun errorMessage() = "The data is conflicting"

}
