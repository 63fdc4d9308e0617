/*
 * Pairs the account status found after terms acceptance with the credentials used.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.account.AccountStatus

internal data class TermsConditionsResult(
    val status: AccountStatus,
    val authCredentials: AuthCredentials
)
