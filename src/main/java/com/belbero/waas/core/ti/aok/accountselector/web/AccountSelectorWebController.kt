/*
 * Connects the activity's message channel to the web view. Requests become view calls, and close
 * clicks, back presses and the web client's restart detection all end in one OnClose response. The
 * view and response sender are nullable fields that the activity attaches in onCreate and detaches
 * in onDestroy. The attach and detach methods return this so they can be chained.
 */
package com.belbero.waas.core.ti.aok.accountselector.web

import androidx.lifecycle.SavedStateHandle
import com.belbero.waas.utils.Controller
import com.belbero.waas.utils.CoroutineController
import com.belbero.waas.utils.messenger.ResponseSender

internal class AccountSelectorWebController(handle: SavedStateHandle) :
    Controller by CoroutineController(handle),
    AccountSelectorWebView.Listener {

    private var view: AccountSelectorWebView? = null
    private var responseSender: ResponseSender<AccountSelectorWebActivity.Response>? = null

    fun attachView(view: AccountSelectorWebView): AccountSelectorWebController {
        this.view = view

        return this
    }

    fun detachView(): AccountSelectorWebController {
        this.view = null

        return this
    }

    fun attachResponseSender(responseSender: ResponseSender<AccountSelectorWebActivity.Response>): AccountSelectorWebController {
        this.responseSender = responseSender

        return this
    }

    fun detachResponseSender(): AccountSelectorWebController {
        this.responseSender = null

        return this
    }

    fun handleBackPress() {
        onCloseClicked()
    }

    fun handleRequest(request: AccountSelectorWebActivity.Request) {
        when (request) {
            is AccountSelectorWebActivity.Request.OpenWebView ->
                view?.openLink(url = request.url)
        }.also { }
    }

    override fun onCloseClicked() {
        responseSender?.send(AccountSelectorWebActivity.Response.OnClose)
    }
}
