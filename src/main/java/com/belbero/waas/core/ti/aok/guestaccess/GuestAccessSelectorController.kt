/*
 * Controller for the selector screen that reads options, the request timestamp and the app name
 * from its SavedStateHandle and pushes them into the view once it is attached. View callbacks are
 * forwarded to the current GuestAccessSelectionHandler and are dropped while it is null. The
 * owning activity calls setView after construction and removeView on teardown.
 */
package com.belbero.waas.core.ti.aok.guestaccess

import androidx.lifecycle.SavedStateHandle
import com.belbero.waas.GuestLoginOption
import com.belbero.waas.utils.Controller
import com.belbero.waas.utils.CoroutineController
import com.belbero.waas.utils.savedstate.property
import java.time.LocalDateTime

internal class GuestAccessSelectorController(
    savedStateHandle: SavedStateHandle
) : Controller by CoroutineController(savedStateHandle),
    GuestAccessSelectorView.Listener {

    private val options by handle.property<GuestAccessOptions?>(
        GuestAccessSelectorActivity.EXTRA_OPTIONS,
        null
    )

    /**
     * Falls back to the current time when no timestamp is stored.
     */
    private val authRequestTimestamp by handle.property<LocalDateTime>(
        GuestAccessSelectorActivity.EXTRA_AUTH_TIMESTAMP,
        LocalDateTime.now()
    )

    var guestAccessSelectionHandler: GuestAccessSelectionHandler? = null

    private val appName by handle.property<String?>(
        GuestAccessSelectorActivity.EXTRA_APP_NAME,
        null
    )


    private var view: GuestAccessSelectorView? = null

    fun setView(view: GuestAccessSelectorView) {
        this.view = view

        // The view is stored before this check, and missing options then throw
        // IllegalArgumentException instead of showing an empty screen.
        options?.let { guestAccessOptions ->
            view.showOptions(guestAccessOptions)
            view.display(authRequestTimestamp, appName)
        } ?: throw IllegalArgumentException("GuestLoginOption is not passed in")
    }

    fun removeView() {
        this.view = null
    }

    override fun onBackClicked() {
        guestAccessSelectionHandler?.onBackClicked()
    }

    override fun onOptionSelected(option: GuestLoginOption) {
        guestAccessSelectionHandler?.handle(option)
    }
}
