package com.belbero.waas.utils.errorhandling

/** Exception raised when the requested resource does not exist */
class NotFoundException(
	override val cause: Throwable?,
	httpDetails: HttpDetails,
) : WaaSHttpException(httpDetails)
