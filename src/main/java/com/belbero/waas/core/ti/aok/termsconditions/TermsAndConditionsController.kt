/*
 * Turns clicks on the consent screen into responses and keeps the documents received in a SendData
 * request. The activity attaches a view and a response sender, then forwards requests. Every click
 * handler reads params, so a click before SendData throws. Link clicks send a document URL, and
 * continue sends the accepted document versions. While no sender is attached, the safe calls drop
 * responses without error.
 */
package com.belbero.waas.core.ti.aok.termsconditions

import androidx.lifecycle.SavedStateHandle
import com.belbero.waas.TermsAndConditionsSelector
import com.belbero.waas.utils.Controller
import com.belbero.waas.utils.CoroutineController
import com.belbero.waas.utils.messenger.ResponseSender

internal class TermsAndConditionsController(
    savedStateHandle: SavedStateHandle
) : Controller by CoroutineController(savedStateHandle),
    TermsAndConditionsView.Listener {

    /**
     * Assigned only in handleRequest; reading it earlier raises
     * UninitializedPropertyAccessException.
     */
    private lateinit var params: TermsAndConditionsSelector.TermsAndConditions
    private var view: TermsAndConditionsView? = null
    /**
     * Nullable so that sends after detachResponseSender do nothing instead of reaching a destroyed
     * activity.
     */
    private var responseSender: ResponseSender<TermsAndConditionsActivity.Response>? = null

    override fun onTermsOfUseClicked() {
        onLinkClicked(url = params.termsOfUse.documentUrl)
    }

    override fun onPrivacyPolicyClicked() {
        onLinkClicked(url = params.privacyStatement.documentUrl)
    }

    /**
     * Each tap builds and sends a fresh OnAcceptedTerms from the current params, with no guard
     * against repeated taps.
     */
    override fun onContinueClicked() {
        responseSender?.send(
            TermsAndConditionsActivity.Response.OnAcceptedTerms(
                getDataOnAcceptance(params = this.params)
            )
        )
    }

    fun attachView(view: TermsAndConditionsView) = apply {
        this.view = view
    }

    fun handleRequest(request: TermsAndConditionsActivity.Request) {
        // Request is sealed with a single subclass here, so this when covers every case without an
        // else branch.
        when (request) {
            is TermsAndConditionsActivity.Request.SendData -> {
                this.params = request.termsAndConditions.toParcelable()
            }
        }
    }

    fun attachResponseSender(responseSender: ResponseSender<TermsAndConditionsActivity.Response>) = apply {
        this.responseSender = responseSender
    }

    fun detachResponseSender() = apply {
        responseSender = null
    }

    fun detachView() = apply {
        view = null
    }

    private fun onLinkClicked(url: String) {
        responseSender?.send(
            TermsAndConditionsActivity.Response.OnLinkClicked(url)
        )
    }

    /**
     * Rebuilds the selector from only the two documents and passes null as the third constructor
     * argument, so whatever third value the request carried is not kept.
     */
    private fun TermsAndConditionsSelector.TermsAndConditions.toParcelable(): TermsAndConditionsSelector.TermsAndConditions =
        TermsAndConditionsSelector.TermsAndConditions(
            privacyStatement = privacyStatement,
            termsOfUse = termsOfUse,
            null
        )

    /**
     * Copies the document version of each kept document; consentDataProcessingVersion is always
     * null because no such document is retained in params.
     */
    private fun getDataOnAcceptance(
        params: TermsAndConditionsSelector.TermsAndConditions
    ): TermsAndConditionsSelector.AcceptedTermsAndConditions =
        TermsAndConditionsSelector.AcceptedTermsAndConditions(
            privacyStatementVersion = params.privacyStatement.documentVersion,
            consentDataProcessingVersion = null,
            termsOfUseVersion = params.termsOfUse.documentVersion
        )
}
