/*
 * Runs the block-account screen. Taps arrive through the Listener callbacks. Continue launches a
 * coroutine that shows the warning dialog and waits for the user's choice, while close replies at
 * once. Results go back through the attached ResponseSender. The view, dialog and sender are
 * nullable fields set by the attach and detach methods, so a response sent while no sender is
 * attached is dropped without notice.
 */
package com.belbero.waas.core.ti.aok.account.block.main

import androidx.lifecycle.SavedStateHandle
import com.belbero.waas.utils.Controller
import com.belbero.waas.utils.CoroutineController
import com.belbero.waas.utils.messenger.ResponseSender
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BlockAccountController internal constructor(
    savedStateHandle: SavedStateHandle
) : Controller by CoroutineController(savedStateHandle), BlockAccountMainView.Listener {

    private var view: BlockAccountMainView? = null
    private var blockAccountDialog: BlockAccountDialog? = null
    private var responseSender: ResponseSender<BlockAccountActivity.Response>? = null

    /**
     * Holds the coroutine that is waiting on the warning; with blockAccountWarner, cancelling it
     * also closes the dialog.
     */
    private var dialogDisplayJob: Job? = null

    fun attachView(
        view: BlockAccountMainView,
        blockAccountDialog: BlockAccountDialog
    ): BlockAccountController {
        this.view = view
        this.blockAccountDialog = blockAccountDialog
        return this
    }

    fun detachView(): BlockAccountController {
        // Cancelling the pending warning first means no dialog is left waiting after the view is
        // gone.
        dismissDialog()
        view = null
        return this
    }

    fun attachResponseSender(
        responseSender: ResponseSender<BlockAccountActivity.Response>
    ): BlockAccountController {
        this.responseSender = responseSender
        return this
    }

    fun detachResponseSender(): BlockAccountController {
        this.responseSender = null
        return this
    }

    fun onBackPressed() {
        onCloseClicked()
    }

    override fun onContinueClicked() {
        // Cancels any earlier warning so repeated taps do not stack two dialogs or two pending
        // choices.
        dismissDialog()
        dialogDisplayJob = launch {
            // With no dialog attached, the coroutine ends without sending any response.
            val dialog = blockAccountDialog ?: return@launch
            val choice = dialog.warnAndAwaitUserChoice()
            when (choice) {
                UserChoice.Confirm -> {
                    // If the sender was detached while the dialog was open, Confirm is dropped.
                    responseSender?.send(BlockAccountActivity.Response.ContinueBlockAccount)
                }
                UserChoice.Cancel -> {
                    // dialog will be dismissed
                }
            }
        }
    }

    override fun onCloseClicked() {
        dismissDialog()
        responseSender?.send(BlockAccountActivity.Response.CancelBlockAccount)
    }

    private fun dismissDialog() {
        dialogDisplayJob?.cancel()
        dialogDisplayJob = null
    }
}
