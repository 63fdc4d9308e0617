/*
 * Opens each eID screen by having the injected fragment factory build the typed fragment from the
 * caller's Bundle, then handing it to the shared navigation manager with single-top navigation.
 * Every navigateTo method follows the same two steps: create, then navigateToSingleTop. The
 * generic WaaSNavigator behaviour is forwarded to WaaSNavigator.Default, which wraps the same
 * navigationManager instance. The screen routes here and the inherited navigation calls therefore
 * act through one manager.
 */
package com.belbero.waas.eid.ui

import android.os.Bundle

import com.belbero.waas.eid.ui.eidPinSelector.EidPinSelectorFragment
import com.belbero.waas.eid.ui.eidnotactivated.EIDNotActivatedFragment
import com.belbero.waas.eid.ui.enterPin.CardIsAboutToBeBlockedFragment
import com.belbero.waas.eid.ui.enterPin.EnterPinFragment
import com.belbero.waas.eid.ui.help.HelpFragment
import com.belbero.waas.eid.ui.insertCard.EIDInsertCardFragment
import com.belbero.waas.eid.ui.transportpin.ActivateEIDIntroFragment
import com.belbero.waas.eid.ui.transportpin.ActivateEIDSuccessFragment
import com.belbero.waas.eid.ui.transportpin.activateeidpinsetup.ActivateEIDPinSetupFragment
import com.belbero.waas.eid.ui.transportpin.transportpin.TransportPinFragment
import com.belbero.waas.utils.navigator.NavigationManager
import com.belbero.waas.utils.navigator.WaaSFragmentFactory
import com.belbero.waas.utils.navigator.WaaSNavigator

/**
 * Only the EIDNavigator routes are written out here. Kotlin class delegation supplies every
 * WaaSNavigator member from a Default instance built around the same navigationManager.
 */
internal class EIDNavigatorImpl(
    private val navigationManager: NavigationManager,
    private val fragmentFactory: WaaSFragmentFactory
) : EIDNavigator, WaaSNavigator by WaaSNavigator.Default(navigationManager) {

    override fun navigateToInsertEIDCardFragment(args: Bundle) {
        // The declared type on the val fixes the generic create call to EIDInsertCardFragment.
        // args goes to the factory unchanged, so any keys the screen reads must already be in the
        // Bundle the caller passes.
        val fragment: EIDInsertCardFragment = fragmentFactory.create(EIDInsertCardFragment::class.java, args)
        // Every route in this class uses navigateToSingleTop. Changing the call for one screen
        // alone would make it behave differently from its siblings.
        navigationManager.navigateToSingleTop(fragment)
    }

    override fun navigateToEnterPinFragment(args: Bundle) {
        val fragment: EnterPinFragment = fragmentFactory.create(EnterPinFragment::class.java, args)
        navigationManager.navigateToSingleTop(fragment)
    }

    override fun navigateToEidPinSelectorFragment(args: Bundle) {
        val fragment: EidPinSelectorFragment = fragmentFactory.create(EidPinSelectorFragment::class.java, args)
        navigationManager.navigateToSingleTop(fragment)
    }

    override fun navigateToCardIsAboutToBeBlockedFragment(args: Bundle) {
        // EIDPresenter.showCardIsAboutToBeBlocked calls this with a Bundle holding a
        // MessageChannel, then waits on that channel for the screen's reply.
        val fragment: CardIsAboutToBeBlockedFragment = fragmentFactory.create(CardIsAboutToBeBlockedFragment::class.java, args)
        navigationManager.navigateToSingleTop(fragment)
    }

    override fun navigateToHelpFragment(args: Bundle) {
        val fragment: HelpFragment = fragmentFactory.create(HelpFragment::class.java, args)
        navigationManager.navigateToSingleTop(fragment)
    }

    override fun navigateToActivateEidIntroFragment(args: Bundle) {
        val fragment: ActivateEIDIntroFragment = fragmentFactory.create(ActivateEIDIntroFragment::class.java, args)
        navigationManager.navigateToSingleTop(fragment)
    }

    override fun navigateToTransportPinFragment(args: Bundle) {
        val fragment: TransportPinFragment = fragmentFactory.create(TransportPinFragment::class.java, args)
        navigationManager.navigateToSingleTop(fragment)
    }

    override fun navigateToActivateEidPinSetupFragment(args: Bundle) {
        val fragment: ActivateEIDPinSetupFragment = fragmentFactory.create(ActivateEIDPinSetupFragment::class.java, args)
        navigationManager.navigateToSingleTop(fragment)
    }

    override fun navigateToActivateEIDSuccessFragment(args: Bundle) {
        val fragment: ActivateEIDSuccessFragment = fragmentFactory.create(ActivateEIDSuccessFragment::class.java, args)
        navigationManager.navigateToSingleTop(fragment)
    }

    override fun navigateToEidNotActivatedFragment(args: Bundle) {
        val fragment: EIDNotActivatedFragment = fragmentFactory.create(EIDNotActivatedFragment::class.java, args)
        // The last route keeps the same create-then-navigateToSingleTop pattern as all the others.
        navigationManager.navigateToSingleTop(fragment)
    }

}
