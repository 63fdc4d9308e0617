/*
 * Represents an HTTP failure that reports the device as blocked. It is classed as a security error
 * and shows a message that includes the error code.
 */
package com.belbero.waas.utils.errorhandling

class DeviceBlockedException(
	override val cause: Throwable?,
	httpDetails: HttpDetails,
) : WaaSHttpException(httpDetails) {

	/** @suppress */
	override val errorCode: WaaSErrorCodes = WaaSErrorCodes.General.DeviceBlocked

	/** @suppress */
	override val errorClass = ErrorClass.SECURITY_ERROR

	override fun errorTitle(): String = "Device Blocked"

	/**
	 * trimIndent removes the shared leading indent from the message.
	 */
	override fun errorMessage() = """
        Sorry, something went wrong. 
        Please check the security device you have defined.
        Error code: $errorCodeString
    """.trimIndent()

}
