package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.utils.errorhandling.WaaSResult

/**
 * Handler for existing data management.
 *
 * This is internal to the main SDK implementation.
 */
internal interface ExistingDataHandler {
	/**
	 * Handles the existing data management flow.
	 *
	 * @return Success if the data management flow was completed, or Failure if an error occurred
	 */
	suspend fun handle(): WaaSResult<Unit>
}
