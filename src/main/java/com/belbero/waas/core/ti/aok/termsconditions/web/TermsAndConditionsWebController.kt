/*
 * Keeps the URL to show in saved state and loads it into the attached view. Close clicks and back
 * presses both become a single OnCloseWebView response.
 */
package com.belbero.waas.core.ti.aok.termsconditions.web

import androidx.lifecycle.SavedStateHandle
import com.belbero.waas.utils.Controller
import com.belbero.waas.utils.CoroutineController
import com.belbero.waas.utils.messenger.ResponseSender
import com.belbero.waas.utils.savedstate.property

internal class TermsAndConditionsWebController(
    handle: SavedStateHandle
) : Controller by CoroutineController(handle), TermsAndConditionsWebView.Listener {

    /**
     * Stored in the SavedStateHandle so it outlives recreation; the empty default means nothing to
     * load.
     */
    private var url by handle.property(key("URL"), "")

    private var view: TermsAndConditionsWebView? = null
    private var responseSender: ResponseSender<TermsAndConditionsWebActivity.Response>? = null

    fun attachView(
        view: TermsAndConditionsWebView
    ): TermsAndConditionsWebController = apply {
        this.view = view
        updateUI()
    }

    fun detachView(): TermsAndConditionsWebController = apply {
        this.view = null
    }

    fun attachResponseSender(
        responseSender: ResponseSender<TermsAndConditionsWebActivity.Response>
    ): TermsAndConditionsWebController = apply {
        this.responseSender = responseSender
    }

    fun detachResponseSender(): TermsAndConditionsWebController = apply {
        this.responseSender = null
    }

    fun handleBackPress() = onCloseClicked()

    fun handleRequest(request: TermsAndConditionsWebActivity.Request) {
        when (request) {
            is TermsAndConditionsWebActivity.Request.OpenWebView -> {
                // The URL is stored first; with no view attached, loading waits for attachView.
                url = request.url
                updateUI()
            }
        }
    }

    private fun updateUI() {
        // A blank URL, such as the initial empty default, is skipped.
        if (url.isNotBlank())
            view?.loadUrl(url)
    }

    override fun onCloseClicked() {
        // With no sender attached, nothing is sent.
        responseSender?.send(TermsAndConditionsWebActivity.Response.OnCloseWebView)
    }

    private fun key(fieldName: String): String {
        // Appends fieldName to a fixed prefix; for example, "URL" becomes the prefix followed by
        // "/URL".
        return "com.belbero.waas/core/ti/barmer/TermsAndConditions/$fieldName"
    }
}
