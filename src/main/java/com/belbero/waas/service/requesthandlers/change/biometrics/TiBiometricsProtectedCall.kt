/*
 * Implements TwoFaProtectedCall by enabling TI biometrics through the connection, so that a
 * two-factor confirmation flow can run that call.
 */
package com.belbero.waas.service.requesthandlers.change.biometrics

import com.belbero.waas.twofa.TwoFactorController
import com.belbero.waas.twofa.waitingtwofa.TwoFaProtectedCall
import com.belbero.waas.utils.errorhandling.WaaSResult

private class TiBiometricsProtectedCall<T>(private val connection: TwoFactorController.Connection) :
    TwoFaProtectedCall<Unit> {
    override suspend operator fun invoke(): WaaSResult<Unit> {
        return connection.enableTiBiometricsWith2FA()
    }
}
