/*
 * Derives the HTTP code fragment from a request's method, endpoint and status.
 */
@file:JvmName("WaaSErrorCodesKt")

package com.belbero.waas.utils.errorhandling

private const val ENDPOINT_CODE_MAX_LENGTH = 4

// Builds "<METHOD INITIAL>-<LAST PATH SEGMENT, max 4 chars>-<STATUS>"
internal fun HttpDetails.generateCode(): String {
    // A trailing slash leaves an empty last segment, so a GET to "/users/" returning 404 gives
    // "G--404".
    return "${method.firstOrNull()?.uppercaseChar() ?: ""}-${
        (
            endpoint.split(
                '/',
            ).lastOrNull() ?: endpoint
        ).take(ENDPOINT_CODE_MAX_LENGTH).uppercase()
    }-$statusCode"
}
