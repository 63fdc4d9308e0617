/*
 * Navigator that opens the help screen from an argument Bundle.
 */
package com.belbero.waas.egk.screens.help

import android.os.Bundle
import com.belbero.waas.utils.navigator.WaaSNavigator

internal interface HelpNavigator : WaaSNavigator {
  fun navigateToHelpFragment(args: Bundle)
}
