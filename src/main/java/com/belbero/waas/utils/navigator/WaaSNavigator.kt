package com.belbero.waas.utils.navigator

import androidx.fragment.app.Fragment

/**
 * Navigation between the Fragments of a stack.
 */
internal interface WaaSNavigator {
    /**
     * Navigates back to the given previous fragment.
     * If the current fragment is first enterent point. It will exit from the main activity
     *
     * @param previousFragment if back navigation is not the first entering point, you should pass the previous fragment.
     * The default value is null because it has to be used in case of main activity enterent point.
     */
    fun navigateBack(previousFragment: Fragment? = null)

    /**
     * Check if the current fragment on top of the stack is instance of [type]
     */
    fun <F : Fragment> isCurrentFragment(type: Class<F>): Boolean

    /**
     * Forwards every call to navigationManager. With a null previousFragment, back pops one entry
     * when several remain and calls the EndOfStackHandler when one or none remain; with a
     * fragment, it pops and then replaces. isCurrentFragment compares exact classes, so subclasses
     * of type return false.
     */
    class Default(
        private val navigationManager: NavigationManager,
    ): WaaSNavigator {

        /**
         * Navigates back to the given previous fragment.
         * If the current fragment is first enterent point. It will exit from the main activity
         *
         * @param previousFragment if back navigation is not the first entering point, you should pass the previous fragment.
         * The default value is null because it has to be used in case of main activity enterent point.
         */
        override fun navigateBack(previousFragment: Fragment?) =
            navigationManager.navigateBackTo(previousFragment)

        /**
         * Check if the current fragment on top of the stack is instance of [type]
         */
        override fun <F : Fragment> isCurrentFragment(type: Class<F>): Boolean =
            navigationManager.isCurrentFragment(type)
    }
}
