/*
 * HTTP exception reporting that mandatory consent scopes were not granted. Its class and code come
 * from WaaSHttpException.
 */
package com.belbero.waas.utils.errorhandling

class UnprocessableContentException(
    override val cause: Throwable?,
    httpDetails: HttpDetails,
) : WaaSHttpException(httpDetails) {
    override fun errorTitle() = "Consent mandatory scopes not granted"

    override fun errorMessage() = "Mandatory scope grants are missing."
}
