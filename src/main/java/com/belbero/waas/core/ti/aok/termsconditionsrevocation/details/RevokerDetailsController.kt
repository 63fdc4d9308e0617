/*
 * Keeps the URL to display in saved state and drives a view and a response sender that the
 * activity attaches and detaches. A ShowDetails request stores the URL and loads it if a view is
 * present; attaching a view later loads the stored URL. Both the close button and back press send
 * the same OnCloseWebSelected response.
 */
package com.belbero.waas.core.ti.aok.termsconditionsrevocation.details

import androidx.lifecycle.SavedStateHandle
import com.belbero.waas.utils.Controller
import com.belbero.waas.utils.CoroutineController
import com.belbero.waas.utils.messenger.ResponseSender
import com.belbero.waas.utils.savedstate.property

class RevokerDetailsController(
    savedStateHandle: SavedStateHandle,
) : Controller, RevokerWebView.Listener {

    private val coroutineController = CoroutineController(handle = savedStateHandle)

    override val coroutineContext get() = coroutineController.coroutineContext

    override val handle get() = coroutineController.handle

    override fun cancelAllJobs() = coroutineController.cancelAllJobs()

    private var view: RevokerWebView? = null
    private var responseSender: ResponseSender<RevokerDetailsActivity.Response>? = null

    /**
     * Starts empty, meaning nothing to load; a non-blank value persists across recreation and is
     * reloaded by attachView.
     */
    private var url by handle.property(
        key = key("URL"),
        initialValue = "",
    )

    /**
     * Returns the controller itself so the activity can chain attachView and attachResponseSender.
     */
    fun attachView(view: RevokerWebView) = apply {
        this.view = view
        updateUI()
    }

    fun attachResponseSender(responseSender: ResponseSender<RevokerDetailsActivity.Response>) =
        apply { this.responseSender = responseSender }

    fun handleRequest(request: RevokerDetailsActivity.Request) {
        when (request) {
            is RevokerDetailsActivity.Request.ShowDetails -> {
                url = request.url
                updateUI()
            }
        }
    }

    fun handleBackPress() = onCloseClicked()

    fun detachView() = apply { this.view = null }

    fun detachResponseSender() = apply { this.responseSender = null }

    override fun onCloseClicked() {
        // With no sender attached, for example after onDestroy, the close is dropped.
        responseSender?.send(RevokerDetailsActivity.Response.OnCloseWebSelected)
    }

    private fun updateUI() {
        // A request that arrives before a view is attached only stores the URL; the blank check
        // skips the initial empty value.
        if (url.isNotBlank()) {
            view?.loadUrl(url)
        }
    }

    /**
     * Prefixing every field with a fixed path keeps these entries from clashing with other keys in
     * the same handle.
     */
    private fun key(fieldName: String): String {
        return "com.belbero.waas/core/ti/barmer/RevokeConsent/$fieldName"
    }
}
