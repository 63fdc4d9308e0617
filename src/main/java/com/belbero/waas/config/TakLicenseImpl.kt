/*
 * Exposes the configured license file name to the security layer.
 */
package com.belbero.waas.config

import com.belbero.waas.Belbero
import com.belbero.waas.locallogger.LocalLogger
import com.belbero.waas.security.TakLicense
import com.belbero.waas.security.errorhandling.WaaSSecurityException

internal class TakLicenseImpl(private val config: Belbero.Config) : TakLicense {

    override val fileName: String get() = takLicenseFileName

    /**
     * Re-checked on every read: "x.tak" is logged and returned, while null, blank or "x.txt"
     * throws InvalidLicence.
     */
    private val takLicenseFileName: String
        get() = config.takLicenseFileName?.takeIf { it.isNotBlank() && it.endsWith(".tak")}?.also {
            LocalLogger.i("License File-Name: $it")
        } ?: throw WaaSSecurityException.InvalidLicence
}
