/*
 * Unwraps the Either from a 2FA-protected call: a Left value is returned, and any Right, even a
 * null one, throws UserDeactivated2FA.
 */
package com.belbero.waas.service.requesthandlers

import com.belbero.waas.errorhandling.UserException
import com.belbero.waas.twofa.waitingtwofa.DeviceDeactivationResult
import com.belbero.waas.utils.errorhandling.Either

@Throws(UserException.TwoFaProtectedCall.UserDeactivated2FA::class)
internal fun <T : Any> handleTwoFaDeactivation(result: Either<T, DeviceDeactivationResult?>): T = when (result) {
    is Either.Left -> result.value
    is Either.Right -> throw UserException.TwoFaProtectedCall.UserDeactivated2FA
}

/**
 * The JvmName keeps this extension's JVM signature from clashing with the top-level function
 * above.
 */
@JvmName("handleTwoFaDeactivationOf")
@Throws(UserException.TwoFaProtectedCall.UserDeactivated2FA::class)
internal fun <T : Any> Either<T, DeviceDeactivationResult?>.handleTwoFaDeactivation(): T = handleTwoFaDeactivation(this)
