/*
 * Device authentication failures are of class API_ERROR. DeviceBindingException holds no state, so
 * it is a single object that reports a lost device binding with code TFADB004.
 */
package com.belbero.waas.errorhandling

import com.belbero.waas.utils.errorhandling.ErrorClass
import com.belbero.waas.utils.errorhandling.WaaSErrorCodes
import com.belbero.waas.utils.errorhandling.WaaSException

sealed class DeviceAuthException : WaaSException() {

    override val errorClass: ErrorClass
        get() = ErrorClass.API_ERROR

    object DeviceBindingException : DeviceAuthException() {
        override val errorCode: WaaSErrorCodes
            get() = DeviceAuthErrorCodes.Binding.Failed

        override fun errorTitle(): String {
            return "Device binding lost"
        }

        override fun errorMessage(): String {
            return "Device has lost binding"
        }
    }
}
