/*
 * Merges the navigation contracts of the eID screens (the base WaaSNavigator plus the PIN
 * selector, help, transport-PIN, PIN-entry and not-activated navigators) into one interface, and
 * adds two destinations of its own.
 */
package com.belbero.waas.eid.ui

import android.os.Bundle
import com.belbero.waas.eid.ui.eidPinSelector.EIDPinSelectorNavigator
import com.belbero.waas.eid.ui.eidnotactivated.EIDNotActivatedNavigator
import com.belbero.waas.eid.ui.enterPin.EnterPinNavigator
import com.belbero.waas.eid.ui.help.HelpNavigator
import com.belbero.waas.eid.ui.transportpin.TransportPinFlowNavigator
import com.belbero.waas.utils.navigator.WaaSNavigator

/**
 * EID Navigator.
 */
internal interface EIDNavigator :
    WaaSNavigator,
    EIDPinSelectorNavigator,
    HelpNavigator,
    TransportPinFlowNavigator,
    EnterPinNavigator,
    EIDNotActivatedNavigator {

    /**
     * Both added destinations take their arguments as a Bundle that the caller builds.
     */
    fun navigateToInsertEIDCardFragment(args: Bundle)

    fun navigateToCardIsAboutToBeBlockedFragment(args: Bundle)
}
