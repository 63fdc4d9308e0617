package com.belbero.waas.utils

import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSResult

/**
 * Retry a block repeatedly until it returns a successful result or won't return an error from the whitelist.
 */
internal inline fun <T> retryCall(
    block: () -> WaaSResult<T>,
    delay: () -> Unit,
    whenErrorIs: (WaaSException) -> Boolean
): WaaSResult<T> {
    // There is no attempt cap: loops for as long as failures match whenErrorIs, delaying between
    // attempts.
    while (true) {
        val result = block()

        when (result) {
            is Failure -> {
                when {
                    // A non-matching failure is returned as is; any success returns immediately.
                    !whenErrorIs(result.error) -> return result
                    else -> delay.invoke()
                }
            }
            else -> return result
        }
    }
}

/**
 * Repeat a block while it returns data matching the expectation; stops on other data or an error.
 */
internal inline fun <T> repeatCall(
    block: () -> WaaSResult<T>,
    delay: () -> Unit,
    whenResponseIs: (T?) -> Boolean
): WaaSResult<T> {
    // Failures end the loop at once, just like non-matching data.
    while (true) {
        val result = block()

        when (result) {
            is Success -> when {
                whenResponseIs(result.data) -> delay.invoke()
                else -> return result
            }
            else -> return result
        }
    }
}

/**
 * Retry a block repeatedly until a predicate is false.
 */
internal inline fun <T> retry(
    block: () -> T,
    delay: () -> Unit,
    condition: (T?) -> Boolean
): T {
    // condition always receives the latest block result; the first non-matching result is
    // returned.
    while (true) {
        val result = block()

        when {
            condition(result) -> delay.invoke()
            else -> return result
        }
    }
}
