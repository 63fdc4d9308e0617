/*
 * Declares the navigation for the transport-PIN flow, where each method opens one screen with a
 * Bundle of arguments.
 */
package com.belbero.waas.eid.ui.transportpin

import android.os.Bundle
import com.belbero.waas.utils.navigator.WaaSNavigator

internal interface TransportPinFlowNavigator: WaaSNavigator {
    fun navigateToActivateEIDSuccessFragment(args: Bundle)
    fun navigateToActivateEidIntroFragment(args: Bundle)
    fun navigateToActivateEidPinSetupFragment(args: Bundle)
    fun navigateToTransportPinFragment(args: Bundle)
}
