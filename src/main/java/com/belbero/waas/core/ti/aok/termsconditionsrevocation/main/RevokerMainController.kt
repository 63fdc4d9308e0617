/*
 * Holds the state behind the terms-and-conditions revocation screen and turns the view's clicks
 * into responses for whoever opened it. The accepted terms arrive through a SendData request, and
 * the view and dialog arrive through attachView. Both must come before any click handler runs:
 * revokeDialog and the accepted terms are lateinit, so an early read throws
 * UninitializedPropertyAccessException. While no response sender is attached, every send is
 * skipped silently. The launch call runs on the coroutine scope that the CoroutineController
 * delegation supplies.
 */
package com.belbero.waas.core.ti.aok.termsconditionsrevocation.main

import androidx.lifecycle.SavedStateHandle

import com.belbero.waas.TermsAndConditionsRevoker.AcceptedTermsAndConditionsToRevoke
import com.belbero.waas.TermsAndConditionsRevoker.RevokedTermsAndConditions
import com.belbero.waas.core.ti.aok.termsconditionsrevocation.main.RevokerMainActivity.Request
import com.belbero.waas.core.ti.aok.termsconditionsrevocation.main.RevokerMainActivity.Response
import com.belbero.waas.utils.Controller
import com.belbero.waas.utils.CoroutineController
import com.belbero.waas.utils.messenger.ResponseSender

import kotlinx.coroutines.launch

internal class RevokerMainController(
  savedStateHandle: SavedStateHandle
) : Controller by CoroutineController(savedStateHandle), RevokerMainView.Listener {

  private var view: RevokerMainView? = null
  /**
   * This is null before attachResponseSender and after detachResponseSender, and the safe calls
   * below then drop the response instead of failing.
   */
  private var responseSender: ResponseSender<Response>? = null
  private lateinit var revokeDialog: RevokeDialog
  private lateinit var acceptedTermsAndConditionsToRevoke: AcceptedTermsAndConditionsToRevoke

  fun attachView(view: RevokerMainView, revokeDialog: RevokeDialog): RevokerMainController {
    this.view = view
    this.revokeDialog = revokeDialog
    return this
  }

  fun attachResponseSender(responseSender: ResponseSender<Response>): RevokerMainController {
    this.responseSender = responseSender
    return this
  }

  fun detachView(): RevokerMainController {
    this.view = null
    return this
  }

  fun detachResponseSender(): RevokerMainController {
    this.responseSender = null
    return this
  }

  /**
   * Only SendData is handled, and a later SendData overwrites the terms stored by an earlier one.
   */
  fun handleRequest(request: Request) {
    when (request) {
      is Request.SendData -> {
        acceptedTermsAndConditionsToRevoke = request.data
      }
    }
  }

  /**
   * The document URL of the chosen document goes out unchanged as an OnShowDetailsSelected
   * response, so opening it is left to the receiver.
   */
  override fun onTermsOfUseClicked() {
    onDetailsClicked(acceptedTermsAndConditionsToRevoke.termsOfUse.documentUrl)
  }

  override fun onPrivacyPolicyClicked() {
    onDetailsClicked(acceptedTermsAndConditionsToRevoke.privacyStatement.documentUrl)
  }

  override fun onCloseClicked() {
    responseSender?.send(Response.OnCancelRevocationSelected)
  }

  /**
   * The dialog suspends inside a coroutine, so this click handler returns at once instead of
   * blocking the UI thread.
   */
  override fun onRevokeClicked() {
    launch {
      when (revokeDialog.warnAndAwaitUserChoice()) {
        UserChoice.Revoke -> {
          // The sender is read only after the dialog returns, so a detach while the dialog is open
          // means nothing is sent.
          responseSender?.send(Response.OnContinueRevocationSelected(getDataOnAcceptance(acceptedTermsAndConditionsToRevoke)))
        }
        // Cancel sends no response and leaves the screen open.
        UserChoice.Cancel -> Unit
      }
    }
  }

  /**
   * Back press is treated exactly like the close button, so it sends OnCancelRevocationSelected.
   */
  fun handleBackPress() {
    onCloseClicked()
  }

  private fun onDetailsClicked(url: String) {
    responseSender?.send(Response.OnShowDetailsSelected(url))
  }

  /**
   * This copies the two document versions into positions one and three and passes null for the
   * middle argument; privacy version P and terms version T give RevokedTermsAndConditions(P, null,
   * T).
   */
  private fun getDataOnAcceptance(acceptedTermsAndConditionsToRevoke: AcceptedTermsAndConditionsToRevoke): RevokedTermsAndConditions =
    RevokedTermsAndConditions(
      acceptedTermsAndConditionsToRevoke.privacyStatement.documentVersion,
      null,
      acceptedTermsAndConditionsToRevoke.termsOfUse.documentVersion
    )
}
