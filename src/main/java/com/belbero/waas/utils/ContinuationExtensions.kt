package com.belbero.waas.utils

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes only while the continuation is active, so a late or second result after cancellation is
 * dropped instead of throwing.
 */
internal fun <T> CancellableContinuation<T>.resumeWhenActive(value: T) {
    if (isActive) {
        resume(value)
    }
}

internal fun <T> CancellableContinuation<T>.resumeWithExceptionWhenActive(value: Throwable) {
    if (isActive) {
        resumeWithException(value)
    }
}
