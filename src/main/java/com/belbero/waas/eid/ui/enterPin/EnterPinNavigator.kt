package com.belbero.waas.eid.ui.enterPin

import android.os.Bundle
import com.belbero.waas.utils.navigator.WaaSNavigator

/**
 * Implementations open EnterPinFragment with the given arguments bundle.
 */
internal interface EnterPinNavigator : WaaSNavigator {

    /**
     * Navigates to Enter Pin Fragment to enter 6 digit PIN code of the eID card
     */
    fun navigateToEnterPinFragment(args: Bundle)
}
