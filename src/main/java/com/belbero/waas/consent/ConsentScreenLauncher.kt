/*
 * Suspending contract that launches the consent screen for an optional basket, guest claims and
 * app name, then returns the resulting Consent.
 */
package com.belbero.waas.consent

import com.belbero.waas.account.AccountStatus

internal interface ConsentScreenLauncher {

    suspend fun launch(
        basket: AccountStatus.Basket? = null,
        guestClaims: ArrayList<String>? = null,
        appName: String?
    ): Consent

}
