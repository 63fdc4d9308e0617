/*
 * Declares the navigation call that opens the help screen with an argument bundle.
 */
package com.belbero.waas.eid.ui.help

import android.os.Bundle
import com.belbero.waas.utils.navigator.WaaSNavigator

internal interface HelpNavigator : WaaSNavigator {
    fun navigateToHelpFragment(args: Bundle)
}
