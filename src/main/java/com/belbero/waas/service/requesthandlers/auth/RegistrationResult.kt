/*
 * Pairs the account status with the auth credentials after a registration.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.account.AccountStatus

internal data class RegistrationResult(
    val status: AccountStatus,
    val authCredentials: AuthCredentials
)
