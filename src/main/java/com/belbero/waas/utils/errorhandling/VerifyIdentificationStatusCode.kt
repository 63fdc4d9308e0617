package com.belbero.waas.utils.errorhandling

/**
 * Status code of the latest HTTP response; -1 until a response arrived. The identification flow
 * reads it to tell an accepted (202) identification from a finished one.
 */
@Volatile
private var lastStatusCode: Int = -1

val verifyIdentificationStatusCode: Int
    get() = lastStatusCode

fun setVerifyIdentificationStatusCode(statusCode: Int) {
    lastStatusCode = statusCode
}
