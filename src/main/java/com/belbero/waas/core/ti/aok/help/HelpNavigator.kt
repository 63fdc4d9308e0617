package com.belbero.waas.core.ti.aok.help

import android.os.Bundle

import com.belbero.waas.utils.navigator.WaaSNavigator

/**
 * Navigation contract for the help flow, adding a help-fragment destination.
 */
internal interface HelpNavigator : WaaSNavigator {

    /**
     * Navigates to the fragment with [args].
     */
    fun navigateToHelpFragment(args: Bundle)
}
