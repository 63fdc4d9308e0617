package com.belbero.waas.utils.errorhandling

/** Exception raised when the data cannot be processed */
class DataFormatException(
	override val cause: Throwable?,
	httpDetails: HttpDetails,
) : WaaSHttpException(httpDetails) {

	/** @suppress */
	override val errorCode: WaaSErrorCodes = WaaSErrorCodes.General.DataFormat

	/** @suppress */
	override val errorClass: ErrorClass = ErrorClass.TECHNICAL_ERROR
}
