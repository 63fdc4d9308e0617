/*
 * Pairs an account status with the auth credentials from a login.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.account.AccountStatus

internal data class LoginResult(val status: AccountStatus, val authCredentials: AuthCredentials)
