package com.belbero.waas.eid.ui.eidPinSelector

import android.os.Bundle

import com.belbero.waas.utils.navigator.WaaSNavigator

/**
 * Navigator that opens the eID pin selector screen.
 *
 * @see [WaaSNavigator]
 */
internal interface EIDPinSelectorNavigator : WaaSNavigator {
    /**
     * Opens the pin selector screen, handing args over as its arguments.
     */
    fun navigateToEidPinSelectorFragment(args: Bundle)
}
