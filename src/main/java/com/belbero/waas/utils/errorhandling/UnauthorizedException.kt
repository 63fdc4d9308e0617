/*
 * HTTP exception for unauthorized access; only the title differs from WaaSHttpException.
 */
package com.belbero.waas.utils.errorhandling

class UnauthorizedException(
    override val cause: Throwable?,
    httpDetails: HttpDetails,
) : WaaSHttpException(httpDetails) {
    override fun errorTitle() = "Unauthorized"
}
