package com.belbero.waas.utils.navigator

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.belbero.waas.utils.R

/**
 * Handles the navigation of Fragments within a stack.
 */
internal class NavigationManagerImpl(
    private val containerId: Int,
    private val fragmentManager: FragmentManager,
    private val endOfStackHandler: EndOfStackHandler
) : NavigationManager {

    /**
     * Navigate to a Fragment instance by replacing the current one in [containerId] and adding it to the back stack
     */
    override fun <F: Fragment> navigateToReplacing(fragment: F) {
        // Skipped silently once state is saved; committing then would throw IllegalStateException.
        isNotSavedState(fragmentManager){
            // The back-stack entry is named after the class, which navigateToSingleTop and
            // doesGivenFragmentTypeExistInTheStack match on.
            beginTransaction().setCustomAnimations(
                R.anim.right_to_center,
                R.anim.center_to_left,
                R.anim.left_to_center,
                R.anim.center_to_right,
            ).replace(containerId, fragment)
                .addToBackStack(fragment::class.java.name)
                .setPrimaryNavigationFragment(fragment)
                .commit()
        }
    }

    /**
     * If the back stack is empty, or has one entry and no [fragment] is given, the [endOfStackHandler] is called.
     * Otherwise the top entry is popped and the given [fragment], if any, is navigated to by replacing.
     */
    override fun <F: Fragment> navigateBackTo(fragment: F?) {
        isNotSavedState(fragmentManager) {
            when (val backstackSize = backStackEntryCount) {
                0 -> {
                    endOfStackHandler.handle()
                }
                // One entry: popping empties the back stack, so with no replacement fragment the
                // stack is finished.
                1 -> {
                    // Immediate pop so the replace below starts from the popped state.
                    popBackStackImmediate()
                    if (fragment == null) {
                        endOfStackHandler.handle()
                    } else {
                        navigateToReplacing(fragment)
                    }
                }
                else -> {
                    // Several entries: popping reveals the previous one, so a null fragment needs
                    // nothing more.
                    popBackStackImmediate()
                    if (fragment != null) {
                        navigateToReplacing(fragment)
                    }
                }
            }
        }
    }

    override fun <F : Fragment> navigateToAdding(fragment: F) {
        isNotSavedState(fragmentManager){
            beginTransaction()
                .add(containerId, fragment)
                .addToBackStack(fragment::class.java.name)
                .setPrimaryNavigationFragment(fragment)
                .commit()
        }
    }

    override fun <F : Fragment> navigateToSingleTop(fragment: F) {
        val fragmentClass = fragment::class.java
        isNotSavedState(fragmentManager) {
            // The top is judged by the primary navigation fragment, which every navigate call
            // sets.
            val currentFragmentOnTopOfStack = primaryNavigationFragment
            when {
                doesGivenFragmentTypeExistOnTopOfStack(
                    currentFragmentOnTopOfStack,
                    fragmentClass
                ) -> Unit
                // Flag 0 keeps the matching entry and pops only those above it, e.g. stack A,B,C
                // with A given leaves A; with duplicate names the most recent one is used.
                currentFragmentOnTopOfStack != null && doesGivenFragmentTypeExistInTheStack(
                    fragmentClass
                ) -> popBackStackImmediate(fragmentClass.name, 0)
                else -> navigateToReplacing(fragment)
            }
        }
    }

    override fun currentFragmentOnTopOfStack(): Fragment? = fragmentManager.primaryNavigationFragment

    /**
     * The state check reads the held fragmentManager, not target; every call here passes that same
     * manager.
     */
    private fun isNotSavedState(target: FragmentManager, f: FragmentManager.() -> Unit) =
        if (!fragmentManager.isStateSaved) target.f() else Unit

    /**
     * We have to make sure they now have the same type
     */
    private fun <F : Fragment> doesGivenFragmentTypeExistOnTopOfStack(
        currentFragment: Fragment?,
        givenFragmentClazz: Class<F>
    ) = currentFragment != null && givenFragmentClazz == currentFragment::class.java

    /**
     * If the Fragment instance's class name exists as the name of a backStackEntry, then true.
     * False, otherwise.
     */
    private fun <F: Fragment> doesGivenFragmentTypeExistInTheStack(givenFragmentClazz: Class<F>): Boolean {
        val backStackEntryCount = fragmentManager.backStackEntryCount
        // Scans from the bottom entry and returns on the first name match.
        repeat(backStackEntryCount) { backStackIndex: Int ->
            if (fragmentManager.getBackStackEntryAt(backStackIndex).name == givenFragmentClazz.name) {
                return true
            }
        }
        return false
    }
}
