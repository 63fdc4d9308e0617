/*
 * Runs an account selection flow as a chain of suspend handlers, each showing one screen and
 * turning its reply into the next action. launch creates both screen launchers, then starts a
 * background coroutine at the login/registration action with empty url, url type and email. Each
 * screen is driven over a channel: one request is sent, one response is received, the channel is
 * closed, and handle is called again with an updated copy of HandlerParams. The flow stops once a
 * cancellation or a selection is passed to the listener.
 */
package com.belbero.waas.core.ti.aok.accountselector

import android.content.Context
import com.belbero.waas.AccountSelector
import com.belbero.waas.core.ti.aok.accountselector.web.AccountSelectorWebActivity
import com.belbero.waas.core.ti.aok.accountselector.web.AccountSelectorWebLauncher
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.bundle.BundleWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AccountSelectorImpl : AccountSelector {

    override fun launch(
        context: Context,
        params: BundleWrapper,
        listener: AccountSelector.Listener
    ) {
        // Both launchers are built from the caller's context before the work moves to the Default
        // dispatcher.
        val accountSelectorLauncher = AccountSelectorLauncher(context)
        val accountSelectorWebLauncher = AccountSelectorWebLauncher(context)
        // Everything in handle runs in this coroutine, so listener callbacks arrive on a Default
        // dispatcher thread, not the caller's thread.
        AppScope.launch(Dispatchers.Default) {
            handle(
                HandlerParams(
                    params,
                    AccountSelectorAction.ShowLoginRegistration,
                    accountSelectorLauncher,
                    accountSelectorWebLauncher,
                    listener,
                    "",
                    "",
                    "",
                    AccountSelector.FlowType.Login,
                    AccountSelector.OriginScreen.Login
                )
            )
        }
    }

    // Dispatches to the screen or listener callback for the current action.
    private suspend fun handle(params: HandlerParams) {
        // Each step calls handle again from inside the previous handler, so every round trip
        // between screens adds a level of suspend calls instead of looping. ShowWebView and IdInfo
        // both open the web view.
        when (params.action) {
            is AccountSelectorAction.UserCancelled -> handleUserCancellation(params)
            is AccountSelectorAction.ShowLoginRegistration -> handleShowLoginRegistration(params)
            is AccountSelectorAction.ShowWebView -> handleShowWebView(params)
            is AccountSelectorAction.Selected -> handleFlowSelection(params)
            is AccountSelectorAction.IdInfo -> handleShowWebView(params)
        }
    }

    private suspend fun handleShowLoginRegistration(params: HandlerParams) {
        val channel = params.accountSelectorLauncher.launch()

        // The original bundle travels unchanged in params, so it is sent again whenever this
        // screen reopens, including after the web view closes.
        channel.send(AccountSelectorActivity.Request.SendData(params.params))

        // Exactly one response is read per launch, and each branch closes the channel before
        // moving to the next step.
        val message = channel.receive()
        when (message) {
            is AccountSelectorActivity.Response.UserCancelled -> {
                channel.close()
                handle(
                    params.updateAction(
                        AccountSelectorAction.UserCancelled
                    )
                )
            }
            is AccountSelectorActivity.Response.Selected -> {
                channel.close()

                // A Selected reply carrying a flow type, origin screen and email leads handle to
                // handleFlowSelection, which passes those three values to the listener; url and
                // url type keep their earlier values.
                val updatedParams = params.updateAction(AccountSelectorAction.Selected)
                    .updateFlowType(message.flowType)
                    .updateOrigin(message.originScreen)
                    .updateEmail(message.email)

                handle(updatedParams)
            }
            is AccountSelectorActivity.Response.OnIdInfo -> {
                channel.close()
                // Email, flow type and origin stay as they were; only the url fields come from the
                // reply.
                val updatedParams = params.updateAction(AccountSelectorAction.IdInfo)
                    .updateUrl(message.url)
                    .updateUrlType(message.urlType)

                handle(updatedParams)
            }
        }
    }

    private suspend fun handleShowWebView(params: HandlerParams) {
        val channel = params.accountSelectorWebViewLauncher.launch()
        // url and urlType are the values set by the last OnIdInfo reply.
        channel.send(AccountSelectorWebActivity.Request.OpenWebView(params.url, params.urlType))
        // Closing the web view returns to the login/registration screen.
        when (channel.receive()) {
            is AccountSelectorWebActivity.Response.OnClose -> {
                channel.close()
                // Returning to login keeps url, url type and email, and a later OnIdInfo
                // overwrites the url fields.
                val updateParams = params.run { updateAction(AccountSelectorAction.ShowLoginRegistration) }
                handle(updateParams)
            }
        }
    }

    private fun handleUserCancellation(params: HandlerParams) {
        params.listener.onUserCancelled()
    }

    private fun handleFlowSelection(params: HandlerParams) {
        // Arguments go in the order origin screen, flow type, email.
        params.listener.onSelected(params.originScreen, params.flowType, params.email)
    }

    /**
     * Immutable state passed from handler to handler; each step changes it only by making a copy.
     */
    private data class HandlerParams(
        val params: BundleWrapper,
        val action: AccountSelectorAction,
        val accountSelectorLauncher: AccountSelectorActivity.Launcher,
        val accountSelectorWebViewLauncher: AccountSelectorWebActivity.Launcher,
        val listener: AccountSelector.Listener,
        val url: String,
        val urlType: String,
        val email: String,
        val flowType: AccountSelector.FlowType,
        val originScreen: AccountSelector.OriginScreen
    )

    /**
     * Selects which handler handle runs next.
     */
    private sealed interface AccountSelectorAction {

        object ShowLoginRegistration : AccountSelectorAction

        object ShowWebView : AccountSelectorAction

        object Selected : AccountSelectorAction

        object IdInfo : AccountSelectorAction

        object UserCancelled : AccountSelectorAction
    }

    /**
     * Each update helper returns a copy with one field changed, so calls chain as in
     * handleShowLoginRegistration.
     */
    private fun HandlerParams.updateAction(action: AccountSelectorAction): HandlerParams {
        return copy(action = action)
    }

    private fun HandlerParams.updateUrl(url: String): HandlerParams {
        return copy(url = url)
    }

    private fun HandlerParams.updateUrlType(urlType: String): HandlerParams {
        return copy(urlType = urlType)
    }

    private fun HandlerParams.updateEmail(email: String): HandlerParams {
        return copy(email = email)
    }

    private fun HandlerParams.updateFlowType(flowType: AccountSelector.FlowType): HandlerParams {
        return copy(flowType = flowType)
    }

    private fun HandlerParams.updateOrigin(originScreen: AccountSelector.OriginScreen): HandlerParams {
        return copy(originScreen = originScreen)
    }
}
