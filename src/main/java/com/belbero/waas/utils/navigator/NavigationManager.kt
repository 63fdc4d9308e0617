/*
 * Declares the Fragment stack operations: pushing by replace, add or single-top, going back, and
 * reading the top Fragment.
 */
package com.belbero.waas.utils.navigator

import androidx.fragment.app.Fragment

/**
 * Handles the navigation of Fragments within a stack.
 */
internal interface NavigationManager {

    fun <F : Fragment> navigateToReplacing(fragment: F)
    fun <F : Fragment> navigateBackTo(fragment: F?)
    fun <F : Fragment> navigateToAdding(fragment: F)
    fun <F : Fragment> navigateToSingleTop(fragment: F)
    fun currentFragmentOnTopOfStack(): Fragment?
}
