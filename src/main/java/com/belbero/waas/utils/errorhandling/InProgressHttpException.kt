/*
 * Adds no behaviour of its own beyond WaaSHttpException and keeps the cause it is given.
 */
package com.belbero.waas.utils.errorhandling

class InProgressHttpException(
	override val cause: Throwable?,
	httpDetails: HttpDetails,
) : WaaSHttpException(httpDetails)
