package com.belbero.waas

import android.content.Context

interface IdentMethodSelector {

    interface IdentMethodSelectionListener {
        fun onIdentMethodSelected(identMethodOption: IdentMethodOption)
        fun onSelectionCancelled()
    }

    /**
     * The pick or a cancellation comes back through the listener passed as onIdentMethodSelected.
     */
    fun launchSelector(
        context: Context,
        options: List<IdentMethodOption>,
        onIdentMethodSelected: IdentMethodSelector.IdentMethodSelectionListener
    )

}
