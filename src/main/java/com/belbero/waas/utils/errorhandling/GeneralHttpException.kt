package com.belbero.waas.utils.errorhandling

/** Exception raised for a general HTTP error */
class GeneralHttpException(
	override val cause: Throwable?,
	httpDetails: HttpDetails,
) : WaaSHttpException(httpDetails)
