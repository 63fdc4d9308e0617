/*
 * Opens each eGK flow screen by having the fragment factory build the fragment class with the
 * caller's Bundle and passing the result to navigationManager.navigateToSingleTop. Checks for the
 * current fragment and back navigation go to a WaaSNavigator.Default built on the same manager.
 * The screen methods can be called in any order and keep no state, so the flow's order is set by
 * the callers.
 */
package com.belbero.waas.egk

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.belbero.waas.egk.screens.cardblocked.CardIsBlockedFragment
import com.belbero.waas.egk.screens.enterCan.EnterCanFragment
import com.belbero.waas.egk.screens.enterPin.EnterPinFragment
import com.belbero.waas.egk.screens.enterpuk.EnterPukFragment
import com.belbero.waas.egk.screens.help.HelpFragment
import com.belbero.waas.egk.screens.help.HelpNavigator
import com.belbero.waas.egk.screens.puksuccess.PukSuccessFragment
import com.belbero.waas.egk.screens.scanCard.ScanCardFragment
import com.belbero.waas.utils.navigator.NavigationManager
import com.belbero.waas.utils.navigator.WaaSFragmentFactory
import com.belbero.waas.utils.navigator.WaaSNavigator

internal class EgkNavigator(
    private val navigationManager: NavigationManager,
    private val fragmentFactory: WaaSFragmentFactory,
) : WaaSNavigator, HelpNavigator {

    /**
     * The delegate wraps the same navigationManager the screen methods use, so its
     * current-fragment checks and back steps act on the fragments those methods opened.
     */
    private val delegate = WaaSNavigator.Default(navigationManager)

    /**
     * The Bundle goes to the factory unchanged, so whatever the caller puts in it is the new
     * fragment's arguments.
     */
    fun navigateToEnterPinScreen(args: Bundle) {
        val fragment: EnterPinFragment = fragmentFactory.create(EnterPinFragment::class.java, args)
        navigationManager.navigateToSingleTop(fragment)
    }

    fun navigateToScanCardFragment(args: Bundle) {
        val fragment: ScanCardFragment = fragmentFactory.create(ScanCardFragment::class.java, args)
        navigationManager.navigateToSingleTop(fragment = fragment)
    }

    fun navigateToEnterCanFragment(args: Bundle) {
        val fragment: EnterCanFragment = fragmentFactory.create(EnterCanFragment::class.java, args)
        navigationManager.navigateToSingleTop(fragment = fragment)
    }

    fun navigateToCardIsBlockedFragment(args: Bundle) {
        val fragment: CardIsBlockedFragment = fragmentFactory.create(CardIsBlockedFragment::class.java, args)
        navigationManager.navigateToSingleTop(fragment = fragment)
    }

    fun navigateToEnterPukFragment(args: Bundle) {
        val fragment: EnterPukFragment = fragmentFactory.create(EnterPukFragment::class.java, args)
        navigationManager.navigateToSingleTop(fragment = fragment)
    }

    fun navigateToPukSuccessFragment(args: Bundle) {
        val fragment: PukSuccessFragment = fragmentFactory.create(PukSuccessFragment::class.java, args)
        navigationManager.navigateToSingleTop(fragment = fragment)
    }

    /**
     * This is the one screen method that overrides an interface member, and it meets
     * HelpNavigator, so code that only knows that interface can still open help here.
     */
    override fun navigateToHelpFragment(args: Bundle) {
        val fragment: HelpFragment = fragmentFactory.create(HelpFragment::class.java, args)

        navigationManager.navigateToSingleTop(fragment)
    }

    /**
     * Answers through the delegate, with no logic of its own.
     */
    override fun <F : Fragment> isCurrentFragment(type: Class<F>): Boolean {
        return delegate.isCurrentFragment(type)
    }

    /**
     * previousFragment, which may be null, goes to the delegate unchanged.
     */
    override fun navigateBack(previousFragment: Fragment?) {
        delegate.navigateBack(previousFragment)
    }
}
