/*
 * Single-method suspending call producing a WaaSResult, usable as a lambda.
 */
package com.belbero.waas.twofa.waitingtwofa

import com.belbero.waas.utils.errorhandling.WaaSResult

internal fun interface TwoFaProtectedCall<T> {
    suspend operator fun invoke(): WaaSResult<T>
}
