/*
 * Registers a back-press handler on the host activity's dispatcher, scoped to the fragment's
 * lifecycle so it is removed when the fragment is destroyed. Because it is created enabled, it
 * takes over the default back behaviour. It throws if the fragment is not attached.
 */
package com.belbero.waas.utils

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment

///////////////////////////////////////////////////////////////////////////
// Extension to make use of the OnBackPressedDispatcher more empathetically
///////////////////////////////////////////////////////////////////////////

fun Fragment.onBackPressed(callback: () -> Unit) {
    requireActivity().onBackPressedDispatcher.addCallback(
        this,
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                callback.invoke()
            }
        }
    )
}
