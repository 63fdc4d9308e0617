/*
 * Immutable integrity-check result: an identifier plus flags for re-registration and a license
 * nearing expiry.
 */
package com.zalritor.tak

data class CheckIntegrityResponse(
    val takId: String,
    val didReRegister: Boolean,
    val isLicenseAboutToExpire: Boolean)
