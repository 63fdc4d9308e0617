/*
 * The prefixes nest: Binding.Failed passes "TFA" + "DB" + "004" = TFADB004 to WaaSErrorCodes.
 */
package com.belbero.waas.errorhandling

import com.belbero.waas.utils.errorhandling.WaaSErrorCodes

sealed class DeviceAuthErrorCodes(code: String) : WaaSErrorCodes("TFA$code") {

    sealed class Binding(code: String) : DeviceAuthErrorCodes("DB$code") {
        object Failed : Binding("004")
    }
}
