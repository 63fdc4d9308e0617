/*
 * Keeps the current help request in saved state, pushes its title and content to whichever view is
 * attached, and turns link, close and back actions into results sent through responseSender. A
 * request can arrive before any view is attached; attachView then replays it.
 */
package com.belbero.waas.egk.screens.help

import androidx.lifecycle.SavedStateHandle
import com.belbero.waas.egk.screens.help.HelpFragment.Request
import com.belbero.waas.egk.screens.help.HelpFragment.Result
import com.belbero.waas.utils.Controller
import com.belbero.waas.utils.CoroutineController
import com.belbero.waas.utils.messenger.ResponseSender
import com.belbero.waas.utils.savedstate.property

/**
 * This controller is responsible for controlling help view state
 * Data to display or input for help screen stored inside request
 * which is saved in [handle]
 */
internal class HelpController(
    override val handle: SavedStateHandle
) : Controller by CoroutineController(handle), HelpView.Listener {

    /**
     * Namespaces the saved-state key so it cannot clash with other entries in the same handle.
     */
    private fun key(key: String): String {
        return "com.belbero.waas/egk/HelpController/$key"
    }

    private var itsView: HelpView? = null
    /**
     * Backed by the handle, so the request survives state restoration and is redisplayed on the
     * next attachView.
     */
    private var request: Request.Display? by handle.property(key("REQUEST"), null)

    /**
     * While null, link, close and back actions produce no result at all.
     */
    internal var responseSender: ResponseSender<Result>? = null

    fun attachView(view: HelpView) {
        itsView = view
        request?.also { displayData(it) }
    }

    fun detachView() {
        itsView = null
    }

    fun handleRequest(request: Request) {
        when (request) {
            is Request.Display -> {
                this.request = request
                displayData(request)
            }
        }
    }

    private fun displayData(request: Request.Display) {
        itsView?.showTitle(request.title)
        itsView?.showContent(request.content)
    }

    override fun onLinkClicked() {
        request?.link?.apply { 
            responseSender?.send(Result.OpenLink("https://${this}"))
        }
    }

    override fun onCloseButtonClicked() {
        responseSender?.send(Result.Close)
    }

    fun onBackPressed() {
        responseSender?.send(Result.Close)
    }
}
