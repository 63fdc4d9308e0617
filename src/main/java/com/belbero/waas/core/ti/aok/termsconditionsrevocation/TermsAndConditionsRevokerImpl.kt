/*
 * Runs a terms-and-conditions revocation flow as a chain of screens on a background coroutine and
 * reports the outcome to a listener. launch sets up a fresh instance and starts the loop at the
 * main screen. handle turns each RevokerAction into the next one: showMain and showWeb each open a
 * screen session, send one request, wait for one response and map it to an action. This repeats
 * until a continue or cancel action reaches the listener.
 */
package com.belbero.waas.core.ti.aok.termsconditionsrevocation

import android.content.Context
import com.belbero.waas.TermsAndConditionsRevoker
import com.belbero.waas.core.ti.aok.termsconditionsrevocation.details.RevokerDetailsActivity
import com.belbero.waas.core.ti.aok.termsconditionsrevocation.details.RevokerDetailsLauncher
import com.belbero.waas.core.ti.aok.termsconditionsrevocation.main.RevokerMainActivity
import com.belbero.waas.core.ti.aok.termsconditionsrevocation.main.RevokerMainLauncher
import com.belbero.waas.utils.AppScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TermsAndConditionsRevokerImpl : TermsAndConditionsRevoker {

    /**
     * These fields are set only on the instance that launch creates, before its flow starts; the
     * instance launch is called on keeps them unset.
     */
    private lateinit var main: RevokerMainActivity.Launcher
    private lateinit var web: RevokerDetailsActivity.Launcher
    private lateinit var listener: TermsAndConditionsRevoker.Listener
    private lateinit var acceptedTermsAndConditionsToRevoke: TermsAndConditionsRevoker.AcceptedTermsAndConditionsToRevoke

    override fun launch(
        context: Context,
        acceptedTermsAndConditionsToRevoke: TermsAndConditionsRevoker.AcceptedTermsAndConditionsToRevoke,
        listener: TermsAndConditionsRevoker.Listener
    ) {
        // A new instance per call keeps each flow's launchers, listener and data apart, so two
        // flows running at once do not overwrite each other's fields.
        val call = TermsAndConditionsRevokerImpl()
        call.main = RevokerMainLauncher(context)
        call.web = RevokerDetailsLauncher(context)
        call.listener = listener
        call.acceptedTermsAndConditionsToRevoke = acceptedTermsAndConditionsToRevoke
        // The flow suspends while screens are open, so it runs on AppScope and launch returns to
        // its caller at once.
        AppScope.launch(Dispatchers.Default) {
            call.handle(RevokerAction.ShowMain)
        }
    }

    // Walks through the screens until the user continues or cancels the revocation.
    private suspend fun handle(action: RevokerAction): Unit = when (action) {
        RevokerAction.ShowMain -> handle(showMain())
        is RevokerAction.ShowWeb -> handle(showWeb(action))
        is RevokerAction.ContinueRevocation -> listener.onContinueRevocation(action.revokedTermsAndConditions)
        is RevokerAction.CancelRevocation -> listener.onCancelRevocation()
    }

    private suspend fun showMain(): RevokerAction = main.launch().use {
        it.send(RevokerMainActivity.Request.SendData(acceptedTermsAndConditionsToRevoke))
        // The cast throws ClassCastException if the session answers with any other type. The use
        // block closes the session even when returning from inside it.
        return when (val response = it.receive() as RevokerMainActivity.Response) {
            is RevokerMainActivity.Response.OnContinueRevocationSelected -> RevokerAction.ContinueRevocation(response.revokedTermsAndConditions)
            is RevokerMainActivity.Response.OnShowDetailsSelected -> RevokerAction.ShowWeb(response.url)
            is RevokerMainActivity.Response.OnCancelRevocationSelected -> RevokerAction.CancelRevocation
        }
    }

    private suspend fun showWeb(action: RevokerAction.ShowWeb): RevokerAction = web.launch().use {
        it.send(RevokerDetailsActivity.Request.ShowDetails(action.url))
        // The only response is closing the details, which leads back to the main screen, where
        // showMain sends the same accepted terms again.
        when (it.receive() as RevokerDetailsActivity.Response) {
            RevokerDetailsActivity.Response.OnCloseWebSelected -> RevokerAction.ShowMain
        }
    }

    private sealed interface RevokerAction {
        object ShowMain : RevokerAction

        data class ShowWeb(val url: String) : RevokerAction

        data class ContinueRevocation(
            val revokedTermsAndConditions: TermsAndConditionsRevoker.RevokedTermsAndConditions
        ) : RevokerAction

        object CancelRevocation : RevokerAction
    }
}
