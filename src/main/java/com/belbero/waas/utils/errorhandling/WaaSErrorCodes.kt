/*
 * Builds "WAAS"-prefixed error codes: fixed general-error objects yield "WAASGEN" plus a
 * three-digit number, while HTTP errors derive theirs from request details.
 */
package com.belbero.waas.utils.errorhandling

abstract class WaaSErrorCodes(type: String) {
    val code: String = "WAAS${type}"

    sealed class General(code: String) : WaaSErrorCodes("GEN${code}") {
        object UnreachableError : General("001")

        object UnknownError : General("002")

        object ConnectivityError : General("003")

        object Default : General("004")

        object DataFormat : General("005")

        object DeviceBlocked : General("006")

        object OngoingTransaction : General("007")

        object TooManyRequests : General("008")

        object RequestEntityTooLarge : General("009")

        object AccountBlocked : General("010")

        object AccountTemporaryBlocked : General("011")
    }

    /**
     * The code is computed once at construction; with the default generator a GET to "/v1/users"
     * returning 404 yields "WAASHTTPG-USER-404".
     */
    data class HttpError(
        val details: HttpDetails,
        val generateCode: (HttpDetails) -> String =
            HttpDetails::generateCode,
    ) : WaaSErrorCodes("HTTP${generateCode(details)}")
}
