@file:JvmName("WaaSNavigatorKt")

package com.belbero.waas.utils.navigator

import androidx.fragment.app.Fragment

/**
 * Check if the current fragment on top of the stack is instance of [F]
 */
internal inline fun <reified F : Fragment> WaaSNavigator.isCurrentFragment(): Boolean =
    isCurrentFragment(F::class.java)
