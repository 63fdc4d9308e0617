/*
 * Keeps the selector screen's inputs, read from saved state under the same extra keys
 * AuthentMethodSelectorImpl puts on the intent, and relays the user's choice outward. setView
 * attaches a view and renders it at once. User clicks go to selectionHandler, and null means
 * cancel.
 */
package com.belbero.waas.core.ti.aok.authentselector

import androidx.lifecycle.SavedStateHandle

import com.belbero.waas.AuthentMethodOption
import com.belbero.waas.utils.Controller
import com.belbero.waas.utils.CoroutineController
import com.belbero.waas.utils.savedstate.property

import java.time.LocalDateTime

internal class AuthentMethodSelectorController(
    savedStateHandle: SavedStateHandle,
) : Controller by CoroutineController(savedStateHandle),
    AuthentMethodSelectorView.Listener {

    var selectionHandler: AuthentMethodSelectionHandler? = null

    private val options by handle.property<AuthentMethodOptions?>("com.belbero.waas/core/ti/barmer/EXTRA-OPTIONS", null)
    private val authRequestTimestamp by handle.property<LocalDateTime>("com.belbero.waas/core/ti/barmer/EXTRA_AUTH_TIMESTAMP", LocalDateTime.now())
    private val appName by handle.property<String?>("com.belbero.waas/core/ti/barmer/EXTRA_AUTH_APP_NAME", null)
    private var view: AuthentMethodSelectorView? = null

    fun setView(view: AuthentMethodSelectorView) {
        this.view = view
        // Throws IllegalArgumentException with this message if no options were stored or get()
        // yields null.
        view.display(requireNotNull(options?.get()) { "Authent Options is not passed in." }, authRequestTimestamp, appName)
    }

    fun removeView() {
        view = null
    }

    override fun onCancelClicked() {
        // Null tells the handler that the user cancelled. If no handler is set, the click is
        // dropped, as it is for item clicks.
        selectionHandler?.handle(null)
    }

    override fun onItemClicked(option: AuthentMethodOption) {
        selectionHandler?.handle(option)
    }
}
