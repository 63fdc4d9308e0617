/*
 * Declares the navigation step that shows the not-activated screen, taking its arguments in a
 * Bundle.
 */
package com.belbero.waas.eid.ui.eidnotactivated

import android.os.Bundle
import com.belbero.waas.utils.navigator.WaaSNavigator

internal interface EIDNotActivatedNavigator : WaaSNavigator {

    fun navigateToEidNotActivatedFragment(
        args: Bundle
    )
}
