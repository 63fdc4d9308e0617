/*
 * Keeps the help dialog's state and turns view events into results. handleRequest stores a Display
 * request in the saved-state handle and shows it. attachView replays the stored request onto a
 * newly attached view. Link, close and back events are sent out through responseSender. The view
 * and the sender are set only between attach and detach, and any call made while they are null
 * does nothing.
 */
package com.belbero.waas.core.ti.aok.help

import androidx.lifecycle.SavedStateHandle
import com.belbero.waas.utils.Controller
import com.belbero.waas.utils.CoroutineController
import com.belbero.waas.utils.messenger.ResponseSender
import com.belbero.waas.utils.savedstate.property

internal class HelpController(override val handle: SavedStateHandle) : Controller by CoroutineController(handle),
    HelpView.Listener {
    private fun key(key: String) = "com.belbero.waas/egk/HelpController/$key"

    /**
     * Stored in the handle under a namespaced key, so a request restored with the handle can be
     * drawn again by attachView.
     */
    private var request: HelpDialog.Request.Display? by handle.property(key("REQUEST"), null)

    private var itsView: HelpView? = null

    internal var responseSender: ResponseSender<HelpDialog.Result>? = null

    fun attachView(view: HelpView) {
        this.itsView = view

        this.request?.let { displayData(it) }
    }

    private fun displayData(dataToDisplay: HelpDialog.Request.Display) {
        itsView?.showTitle(dataToDisplay.title)
        itsView?.showContent(dataToDisplay.content)
    }

    fun detachView() {
        itsView = null
    }

    override fun onLinkClicked() {
        this.request?.link?.let {
            // Prepends the https scheme to the stored link. Nothing is sent when no request or no
            // link is stored.
            responseSender?.send(HelpDialog.Result.OpenLink("https://$it"))
        }
    }

    fun onBackPressed() {
        responseSender?.send(HelpDialog.Result.Close)
    }

    override fun onCloseButtonClicked() {
        responseSender?.send(HelpDialog.Result.Close)
    }

    fun handleRequest(request: HelpDialog.Request) {
        when (request) {
            is HelpDialog.Request.Display -> {
                this.request = request
                displayData(request)
            }
        }
    }
}
