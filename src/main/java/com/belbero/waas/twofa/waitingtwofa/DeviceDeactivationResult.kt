/*
 * Holds a redirect target and whether the QR authentication flow applies.
 */
package com.belbero.waas.twofa.waitingtwofa

internal data class DeviceDeactivationResult(
        val redirectURi: String,
        val qrAuthFlow: Boolean
)
