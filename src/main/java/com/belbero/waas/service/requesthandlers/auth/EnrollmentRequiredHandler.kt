package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.account.AccountStatus
import com.belbero.waas.utils.errorhandling.WaaSResult

/**
 * Handler for enrollment required flow.
 *
 * This is internal to the main SDK implementation.
 */
internal interface EnrollmentRequiredHandler {
	/**
	 * Handles the enrollment required state.
	 *
	 * @param status The current account status with NFARequired prerequisites
	 * @param authCredentials The authentication credentials to use
	 * @return Success with enrollment result, or Failure if enrollment failed
	 */
	suspend fun handle(
		status: AccountStatus.Prerequisites.NFARequired,
		authCredentials: AuthCredentials
	): WaaSResult<EnrollmentResult>
}
