/*
 * Chooses the eID server and redirect URLs from the panel's staging flag, taking test strings when
 * staging and production strings otherwise from DynamicVisualElementStorage.
 */
package com.belbero.waas.security

import com.belbero.waas.config.SecurityCheckPanel
import com.belbero.waas.locallogger.LocalLogger
import com.belbero.waas.utils.dynamic.DynamicVisualElementStorage

/** Where the eID server is in a run or test on this machine; unset, the configured one. */
const val EID_URL_SETTING = "waas.eid.url"

internal class EIDUrlRetrieverImpl(
    private val securityCheckPanel: SecurityCheckPanel,
) : EIDUrlRetriever {

    private val forceTestVaultConfig: Boolean
        get() = securityCheckPanel.isStagingEnvironment

    /**
     * Recomputed and logged on every read; a non-null EID_URL_SETTING system property overrides
     * both choices, so a test that sets it gets that URL even when staging is false.
     */
    override val eidUrl: String
        get() = (
            System.getProperty(EID_URL_SETTING) ?: if (forceTestVaultConfig) DynamicVisualElementStorage.strings.eidTestUrl
            else DynamicVisualElementStorage.strings.eidProdUrl
            ).also { string -> LocalLogger.v("@ Belbero EID Config: URL   : $string") }

    /**
     * Unlike eidUrl, no system property overrides this, so a run that sets EID_URL_SETTING still
     * gets the configured redirect URL.
     */
    override val redirectUrl: String
        get() = (
            if (forceTestVaultConfig) DynamicVisualElementStorage.strings.eidTestRedirectUrl
            else DynamicVisualElementStorage.strings.eidProdRedirectUrl
            ).also { string -> LocalLogger.v("@ Belbero EID Config: ReURL : $string") }

}
