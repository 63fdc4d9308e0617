package com.belbero.waas.utils.navigator

/**
 * Performs an action when a given stack runs out of pages to navigate back to.
 *
 * Use this interface to close the host Activity of a given NavHostFragment or, when it makes sense,
 * a parent NavHostFragment.
 */
fun interface EndOfStackHandler {
    /**
     * Called by NavigationManagerImpl.navigateBackTo when no back-stack entry is left to pop.
     */
    fun handle()
}
