package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.account.AccountStatus

/**
 * Result of a successful email verification.
 *
 * This is internal to the main SDK implementation.
 *
 * @property status The updated account status after verification
 * @property authCredentials The updated authentication credentials
 */
internal data class EmailVerificationResult(val status: AccountStatus, val authCredentials: AuthCredentials)
