package com.belbero.waas.utils.errorhandling

/** Exception raised when the user account is blocked */
class AccountBlockedException(
	override val cause: Throwable?,
	httpDetails: HttpDetails,
) : WaaSHttpException(httpDetails) {

	/** @suppress */
	override val errorCode: WaaSErrorCodes = WaaSErrorCodes.General.AccountBlocked

	/** @suppress */
	override val errorClass = ErrorClass.USER_ERROR

	/** User facing title of the exception. */
	override fun errorTitle(): String = "Account blocked"

	/** User facing message of the exception, including the error code. */
	override fun errorMessage() = """
        Your user account is blocked. 
        Please contact the customer service.
        Error code: $errorCodeString
    """.trimIndent()
}
