package com.belbero.waas.utils.errorhandling

/**  Error for connection issues */
object ConnectivityException : WaaSException() {

	/**  @suppress */
	override val errorClass: ErrorClass = ErrorClass.CONNECTION_ERROR

	/**  @suppress */
	override val errorCode: WaaSErrorCodes = WaaSErrorCodes.General.ConnectivityError

	/** User facing title of the exception. */
	override fun errorTitle(): String = "No Internet Connection"

	/** User facing message of the exception. */
	override fun errorMessage() = "Seems you are out of internet connection. \nTap retry to try again."

}
