/*
 * Maps each post-scan eID error to a call on the message presenter, whose returned result carries
 * the action the user picked. Both cancellation errors short-circuit to Cancel without showing
 * anything.
 */
package com.belbero.waas.eid.ui

import com.belbero.waas.eid.EIDException
import com.belbero.waas.eid.workflow.MessagePresenter
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSResult

internal class PostScanErrorHandler(private val presenter: MessagePresenter) {

    /**
     * The when has no else branch, so a new PostScanEIDException subtype will not compile until it
     * is given a branch here.
     */
    suspend fun handle(error: EIDException.PostScanEIDException): WaaSResult<FailureActions> =
            when (error) {
                EIDException.CardIsDeactivated -> presenter.showCardIsDeactivated()
                EIDException.CardIsInoperative -> presenter.showCardIsInoperative()
                is EIDException.Other -> presenter.showOtherFailure(error.originalMessage)
                is EIDException.PinFailure -> presenter.showOtherFailure(error.message)
                EIDException.CardIsAboutToBeBlocked -> presenter.showCardIsAboutToBeBlocked()
                is EIDException.PinActivationIsFailed -> {
                    // When reason is null, the text from errorMessage() is shown instead.
                    presenter.showOtherFailure(
                            error.reason ?: error.errorMessage()
                    )
                }
                EIDException.OperationCancelled -> Success(FailureActions.Cancel)
                is EIDException.OperationCancelledWithCause -> Success(FailureActions.Cancel)
            }
}
