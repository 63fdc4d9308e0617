/*
 * Outcome of switching the secure device: Switched, or Failed with the WaaSException describing
 * why.
 */
package com.belbero.waas.twofa

import com.belbero.waas.utils.errorhandling.WaaSException

sealed interface TwoFactorSecureDeviceSwitchResult {
    object Switched : TwoFactorSecureDeviceSwitchResult
    data class Failed(val error: WaaSException) : TwoFactorSecureDeviceSwitchResult
}
