package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.account.AccountStatus

/**
 * Result of a successful enrollment flow.
 *
 * This is internal to the main SDK implementation.
 *
 * @property status The updated account status after enrollment
 * @property authCredentials The updated authentication credentials
 */
internal data class EnrollmentResult(val status: AccountStatus, val authCredentials: AuthCredentials)
