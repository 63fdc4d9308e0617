package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.IdentificationUpgradeScreenLauncher

/**
 * Handler for the state when the identification data has to be updated by the user.
 */
internal class IdentificationUpdateRequiredHandler(private val identificationUpgradeScreenLauncher: IdentificationUpgradeScreenLauncher) {
	/**
	 * The return type is whatever the launcher's launch returns.
	 */
	suspend fun handle() = identificationUpgradeScreenLauncher.launch()
}
