/*
 * Starts forgot-PIN observation on a freshly connected two-factor controller, keyed by the stored
 * auth id.
 */
package com.belbero.waas.init

import com.belbero.waas.storage.AuthIdProvider
import com.belbero.waas.twofa.TwoFactorController
import com.belbero.waas.twofa.UserIdentity

internal class ObserveTwoFaForgotPin(
    private val twoFactorController: TwoFactorController,
    private val authIdProvider: AuthIdProvider
) {
    suspend fun execute() {
        val authId = authIdProvider.getAuthId()
        // A missing auth id is passed on as null, not wrapped.
        twoFactorController.connect().observeForgotPin(authId?.let { UserIdentity.AuthId(it) })
    }
}
