/*
 * Serves as the eID workflow's MessagePresenter. It forwards most of that interface to the
 * per-screen presenters passed in and implements the remaining messages itself. Card failures
 * become ShowFailure requests carrying localized text, sent through the card scan presenter. The
 * about-to-be-blocked warning opens its screen with a MessageChannel in the arguments and suspends
 * until the screen answers, turning errors into a Failure result. The NFC-off prompt either opens
 * the system NFC settings and waits for the activity result, or aborts the flow with
 * OperationCancelled.
 */
package com.belbero.waas.eid.ui

import android.os.Bundle

import com.belbero.waas.eid.EIDException
import com.belbero.waas.eid.R
import com.belbero.waas.eid.ui.eidnotactivated.EIDNotActivatedPresenter
import com.belbero.waas.eid.ui.enterPin.CardIsAboutToBeBlockedFragment
import com.belbero.waas.eid.ui.enterPin.EnterPinPresenter
import com.belbero.waas.eid.ui.help.HelpDialogPresenter
import com.belbero.waas.eid.ui.insertCard.EIDInsertCardFragment
import com.belbero.waas.eid.ui.transportpin.TransportPinFlowPresenter
import com.belbero.waas.eid.workflow.MessagePresenter
import com.belbero.waas.utils.openNfcSettings
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.receive
import com.belbero.waas.utils.nfc.NfcIsOffWarner

import java.util.concurrent.CancellationException

internal class EIDPresenter(
    private val eidNavigator: EIDNavigator,
    private val nfcIsOffWarner: NfcIsOffWarner,
    private val eidCardScanPresenter: EIDCardScanPresenter,
    private val activity: EIDActivity,
    private val transportPinFlowPresenter: TransportPinFlowPresenter,
    private val helpDialogPresenter: HelpDialogPresenter,
    private val enterPinPresenter: EnterPinPresenter,
    private val eidNotActivatedPresenter: EIDNotActivatedPresenter
) : MessagePresenter,
    TransportPinFlowPresenter by transportPinFlowPresenter,
    HelpDialogPresenter by helpDialogPresenter,
    EnterPinPresenter by enterPinPresenter,
    EIDNotActivatedPresenter by eidNotActivatedPresenter,
    EIDCardScanPresenter by eidCardScanPresenter {

    /**
     * The message text is read from the activity's resources at call time. The method returns
     * whatever showScanFailure returns.
     */
    override suspend fun showCardIsDeactivated() = eidCardScanPresenter.showScanFailure(
        EIDInsertCardFragment.Request.ShowFailure.CardIsDeactivated(
            activity.getString(R.string.error_message_eid_card_is_deactivated)
        )
    )

    override suspend fun showCardIsInoperative() = eidCardScanPresenter.showScanFailure(
        EIDInsertCardFragment.Request.ShowFailure.CardIsInOperative(
            activity.getString(R.string.error_message_eid_card_is_inoperative)
        )
    )

    /**
     * Unlike the two fixed cases, here the caller supplies the text, which is passed on unchanged.
     */
    override suspend fun showOtherFailure(message: String) =
        eidCardScanPresenter.showScanFailure(EIDInsertCardFragment.Request.ShowFailure.Other(message))

    override suspend fun showCardIsAboutToBeBlocked(): WaaSResult<FailureActions> {
        return try {
            // use closes the channel on every exit: normal return, a thrown error, or cancellation
            // while waiting in receive.
            MessageChannel().use { messageChannel ->
                eidNavigator.navigateToCardIsAboutToBeBlockedFragment(messageChannel.putInBundle(Bundle()))
                // The only answer the screen sends is to choose a different method
                messageChannel.receive<CardIsAboutToBeBlockedFragment.ChooseDifferentMethod>()
                // Because the screen's only reply is mapped to Cancel, this method never returns
                // Success(Retry).
                Success(FailureActions.Cancel)
            }
        } catch (waasException: WaaSException) {
            // A WaaSException is returned as it is, so callers keep its specific type.
            Failure(waasException)
        } catch (throwable: Throwable) {
            // Cancellation is rethrown rather than wrapped. Wrapping it would let the caller's
            // coroutine carry on as if an ordinary failure had occurred.
            if (throwable is CancellationException) throw throwable
            // Any other error, for example from navigation or the channel, is wrapped in
            // WaaSGeneralException.
            Failure(WaaSGeneralException(throwable))
        }
    }

    override suspend fun displayNfcIsOff() {
        when (nfcIsOffWarner.warn()) {
            NfcIsOffWarner.Actions.Ok -> {
                // Ok sends the user to the system NFC settings. The method returns only after the
                // activity reports a result, and it does not check whether NFC was actually turned
                // on.
                activity.openNfcSettings()
                activity.getActivityResult().receive()
            }
            // Cancel ends the flow by throwing instead of returning, so callers see it as an
            // exception rather than a result value.
            NfcIsOffWarner.Actions.Cancel -> throw EIDException.OperationCancelled
        }
    }
}
