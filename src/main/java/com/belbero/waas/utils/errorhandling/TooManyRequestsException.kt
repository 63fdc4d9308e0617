/*
 * HTTP exception for rate limiting, classed as a connection error.
 */
package com.belbero.waas.utils.errorhandling

class TooManyRequestsException(
    override val cause: Throwable?,
    httpDetails: HttpDetails,
) : WaaSHttpException(httpDetails) {
    override val errorClass: ErrorClass = ErrorClass.CONNECTION_ERROR
    /**
     * Unlike the timeout exception, this class fixes its own error code instead of using the base
     * one.
     */
    override val errorCode: WaaSErrorCodes = WaaSErrorCodes.General.TooManyRequests

    override fun errorTitle() = "Too many requests"

    override fun errorMessage() = "Too many requests"
}
