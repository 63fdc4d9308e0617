@file:JvmName("NavigationManagerKt")

package com.belbero.waas.utils.navigator

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Creates a [NavigationManager] for this FragmentManager.
 */
internal fun FragmentManager.navigationManager(
    containerId: Int,
    endOfStackHandler: EndOfStackHandler
): NavigationManager = NavigationManagerImpl(
    containerId = containerId,
    fragmentManager = this,
    endOfStackHandler = endOfStackHandler
)

/**
 * Check if the current fragment on top of the stack is instance of [clazz]
 */
internal fun NavigationManager.isCurrentFragment(clazz: Class<out Fragment>): Boolean =
    this.currentFragmentOnTopOfStack()?.let {
        // Exact class match, so subclasses of clazz don't count; no primary fragment yields false.
        it::class.java == clazz
    } ?: false
