package com.belbero.waas.security

import com.belbero.waas.config.SecurityCheckPanel

/**
 * Retrieves the URL required for starting the eID process with the Ausweis SDK.
 *
 * The URL environment (test URL or production URL) depends on the Belbero eID configuration chosen.
 */
interface EIDUrlRetriever {

    val eidUrl: String
    val redirectUrl: String

    companion object {

        /**
         * Both URLs follow the panel's staging flag, which is read again on every property access.
         */
        internal fun newInstance(securityCheckPanel: SecurityCheckPanel): EIDUrlRetriever {
            return EIDUrlRetrieverImpl(securityCheckPanel = securityCheckPanel)
        }
    }
}
