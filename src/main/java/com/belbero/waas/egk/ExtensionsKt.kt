/*
 * Turns callback-based ResultOperation responses into suspending calls, and converts PIN strings
 * to digit arrays. awaitSuccess builds on await and adds a status check.
 */
package com.belbero.waas.egk

import de.gematik.ti.healthcardaccess.operation.ResultOperation
import de.gematik.ti.healthcardaccess.operation.Subscriber
import de.gematik.ti.healthcardaccess.result.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun ResultOperation<Response>.await(): Response = suspendCancellableCoroutine {
    subscribe(object : Subscriber<Response> {
        override fun onSuccess(value: Response?) {
            // Callbacks that arrive after the coroutine was cancelled or already resumed are
            // dropped, so the continuation is never resumed twice.
            if (it.isActive && !it.isCancelled) {
                // A null value resumes nothing, so the coroutine stays suspended until it is
                // cancelled.
                value?.let { response -> it.resume(response) }
            }
        }

        override fun onError(error: Throwable?) {
            if (it.isActive && !it.isCancelled) {
                error?.let { t -> it.resumeWithException(t) }
            }
        }
    })
}

internal suspend fun ResultOperation<Response>.awaitSuccess(): Response = await()
    .also {
        // Any status other than SUCCESS is thrown as UnexpectedResponseException, so callers only
        // ever receive successful responses.
        if (it.responseStatus != Response.ResponseStatus.SUCCESS) {
            throw UnexpectedResponseException(
                "Expected ${Response.ResponseStatus.SUCCESS} but was ${it.responseStatus}"
            )
        }
    }

internal fun String.toIntArray(): IntArray {
    val pinInIntArray = IntArray(this.length)
    for (i in this.indices) {
        // Example: "1234" becomes [1, 2, 3, 4]. The first non-digit character aborts with
        // PinVerificationException rather than being skipped.
        if (this[i].isDigit()) {
            pinInIntArray[i] = Integer.parseInt(this[i].toString())
        } else {
            throw PinVerificationException("Pin value should all be digits")
        }
    }
    return pinInIntArray
}
