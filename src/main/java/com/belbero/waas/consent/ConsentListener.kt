/*
 * Callback through which a finished Consent result is handed back.
 */
package com.belbero.waas.consent

interface ConsentListener {
    fun onConsentResult(consent: Consent)
}
