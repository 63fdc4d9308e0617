package com.belbero.waas.utils.errorhandling

/** Exception raised when the server is temporarily not able to serve the request */
class ServiceUnavailableException(
	override val cause: Throwable?,
	httpDetails: HttpDetails,
) : WaaSHttpException(httpDetails)
