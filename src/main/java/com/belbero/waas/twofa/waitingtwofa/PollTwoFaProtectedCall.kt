/*
 * Suspending call returning a WaaSResult, given a callback for reporting transaction ids.
 */
package com.belbero.waas.twofa.waitingtwofa

import com.belbero.waas.utils.errorhandling.WaaSResult

internal fun interface PollTwoFaProtectedCall<T> {
    suspend operator fun invoke (
       updateTransactionId: suspend (String) -> Unit
    ): WaaSResult<T>
}
