/*
 * Runs the delete-account flow: while attached, it holds the view and the warning dialog, and it
 * turns screen events into responses sent through the attached ResponseSender. Continue starts a
 * coroutine in the scope that the delegated CoroutineController provides. That coroutine waits for
 * the dialog's answer and sends ContinueDeleteAccount or CancelDeleteAccount. Close and back
 * cancel that coroutine and send CancelDeleteAccount. The view and the sender are attached
 * separately, and while no sender is attached, responses are dropped.
 */
package com.belbero.waas.core.ti.aok.account.delete.main

import androidx.lifecycle.SavedStateHandle
import com.belbero.waas.core.ti.aok.account.delete.main.DeleteAccountActivity.Response
import com.belbero.waas.core.ti.aok.account.delete.main.DeleteAccountActivity.Response.CancelDeleteAccount
import com.belbero.waas.core.ti.aok.account.delete.main.DeleteAccountActivity.Response.ContinueDeleteAccount
import com.belbero.waas.utils.Controller
import com.belbero.waas.utils.CoroutineController
import com.belbero.waas.utils.messenger.ResponseSender
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class DeleteAccountController(
    savedStateHandle: SavedStateHandle
) : Controller by CoroutineController(savedStateHandle), DeleteAccountView.Listener {


    private var view: DeleteAccountView? = null
    private var deleteAccountDialog: DeleteAccountDialog? = null

    private var responseSender: ResponseSender<Response>? = null
    /**
     * The coroutine showing the warning; once it has finished it stays set but is no longer
     * active, so continue can start a new one.
     */
    private var dialogDisplayJob: Job? = null

    fun attachView(view: DeleteAccountView, deleteAccountDialog: DeleteAccountDialog) = apply {
        this.view = view
        this.deleteAccountDialog = deleteAccountDialog
    }

    fun detachView() = apply {
        dismissDialog()
        view = null
    }


    fun attachResponseSender(responseSender: ResponseSender<Response>) = apply { this.responseSender = responseSender }
    fun detachResponseSender() = apply { this.responseSender = null }

    fun onBackPressed() = onCloseClicked()

    override fun onContinueClicked() {
        // Only one job runs at a time, so dismissDialog cancels that one.
        if (dialogDisplayJob?.isActive == true) return
        dialogDisplayJob = launch {
            // With no dialog attached, the job ends and sends nothing.
            val deleteAccountDialog = deleteAccountDialog ?: return@launch
            when (deleteAccountDialog.warnAndAwaitUserChoice()) {
                UserChoice.Confirm -> responseSender?.send(ContinueDeleteAccount)
                UserChoice.Cancel -> responseSender?.send(CancelDeleteAccount)
            }
        }
    }

    /**
     * Cancelling first stops a pending warning from sending ContinueDeleteAccount after this
     * cancel response.
     */
    override fun onCloseClicked() {
        dismissDialog()
        responseSender?.send(CancelDeleteAccount)
    }

    private fun dismissDialog() {
        // With deleteAccountWarner's dialog, this cancellation also dismisses the dialog on
        // screen.
        dialogDisplayJob?.cancel()
        dialogDisplayJob = null
    }

}
