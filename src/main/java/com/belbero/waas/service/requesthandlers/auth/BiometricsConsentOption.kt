/*
 * Enumerates the two biometrics consent options known here.
 */
package com.belbero.waas.service.requesthandlers.auth

enum class BiometricsConsentOption {
	TELEMATIK_CONSENT, BARMER_MISSING_DATA
}
