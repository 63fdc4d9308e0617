package com.belbero.waas.utils.errorhandling

/**
 * Exception raised while a two-factor transaction is still waiting for confirmation; its
 * [transactionDetails] come from the error body.
 */
class OngoingTransactionException(
	override val cause: Throwable?,
	httpDetails: HttpDetails,
) : WaaSHttpException(httpDetails) {

	/** @suppress */
	override val errorCode: WaaSErrorCodes = WaaSErrorCodes.General.OngoingTransaction
}
