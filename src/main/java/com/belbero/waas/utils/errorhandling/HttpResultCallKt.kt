@file:JvmName("HttpResultCallKt")

package com.belbero.waas.utils.errorhandling

import com.belbero.waas.utils.restapi.TokenUpdater
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import retrofit2.Response
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

private const val HEADER_NAME_REUSABLE_NFA_TRANSACTION = "x-reusable-nfa-transaction"

/**
 * A 2xx status gives a [Success] with the response body; any other status gives the [Failure] that
 * [mapStatusCodeToException] picks. The response is only read for a success.
 */
internal fun <T> adapt(httpDetails: HttpDetails, response: () -> Response<T>): WaaSResult<T> =
    if (httpDetails.statusCode in 200..299) {
        // A body-less response (204) gives null data.
        @Suppress("UNCHECKED_CAST")
        runWaaSResult { response().body() as T }
    } else {
        Failure(mapStatusCodeToException(httpDetails, null))
    }

/**
 * Without a response (status -1) the exception depends on [throwable]: a body that cannot be read
 * is a data format error, a timeout a timeout, an unknown host a missing connection and any other
 * I/O failure an unreachable server. With a response it depends on the HTTP status; an error body
 * with transaction details means a two-factor transaction is still ongoing.
 */
internal fun mapStatusCodeToException(httpDetails: HttpDetails, throwable: Throwable?): WaaSException {
    if (httpDetails.statusCode == -1) {
        return when (throwable) {
            is JsonDataException, is JsonEncodingException -> DataFormatException(throwable, httpDetails)
            is SocketTimeoutException -> TimeoutException(throwable, httpDetails)
            is UnknownHostException -> ConnectivityException
            is IOException -> UnreachableException(throwable, httpDetails)
            else -> UnknownException(throwable)
        }
    }
    if (httpDetails.errorBody?.transactionDetails() != null) {
        return OngoingTransactionException(throwable, httpDetails)
    }
    return when (httpDetails.statusCode) {
        400 -> BadRequestException(throwable, httpDetails)
        401 -> UnauthorizedException(throwable, httpDetails)
        403 -> DeviceBlockedException(throwable, httpDetails)
        404 -> NotFoundException(throwable, httpDetails)
        408, 504 -> TimeoutException(throwable, httpDetails)
        409 -> ConflictException(throwable, httpDetails)
        422 -> UnprocessableContentException(throwable, httpDetails)
        // A block with an end time is temporary.
        423 -> if (httpDetails.errorBody?.standardErrorBody()?.accountBlockedUntil != null) {
            AccountTemporarilyBlockedException(throwable, httpDetails)
        } else {
            AccountBlockedException(throwable, httpDetails)
        }
        425 -> InProgressHttpException(throwable, httpDetails)
        429 -> TooManyRequestsException(throwable, httpDetails)
        500 -> InternalServerErrorException(throwable, httpDetails)
        503 -> ServiceUnavailableException(throwable, httpDetails)
        else -> GeneralHttpException(throwable, httpDetails)
    }
}

/**
 * Stores the reusable NFA token when the response carries one.
 */
internal fun TokenUpdater.saveNfaToken(headers: List<Pair<String, String>>?) {
    headers?.firstOrNull { (name, _) -> name.equals(HEADER_NAME_REUSABLE_NFA_TRANSACTION, ignoreCase = true) }
        ?.let { (_, value) -> updateNfaReusableToken(value) }
}
