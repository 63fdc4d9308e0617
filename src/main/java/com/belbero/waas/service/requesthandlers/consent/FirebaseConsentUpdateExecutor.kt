package com.belbero.waas.service.requesthandlers.consent

import com.belbero.waas.twofa.TwoFactorController

internal class FirebaseConsentUpdateExecutor(private val twoFactorController: TwoFactorController) {
    /**
     * Passes the Firebase consent on to the 2FA connection.
     *
     * @param granted whether the user has given consent.
     */
    fun fcmConsentGranted(granted: Boolean) {
            // connect() runs on each call, and nothing is returned to the caller.
            twoFactorController.connect().fcmConsentGranted(granted)
    }
}
