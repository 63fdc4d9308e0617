package com.belbero.waas.eid.ui.eidPinSelector

import android.os.Bundle
import com.belbero.waas.eid.EIDException
import com.belbero.waas.eid.ui.CancelEIDFlowConfirmation
import com.belbero.waas.eid.ui.eidnotactivated.EIDNotActivatedPresenterImpl
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.just
import com.belbero.waas.utils.messenger.MessageChannel
import java.util.concurrent.CancellationException

/**
 * Shows the eID PIN selector screen and turns the user's choice into a selected PIN flow,
 * returning a Failure when the selection cannot be received.
 */
internal class EIDPinSelectorPresenterImpl(
    private val navigator: EIDPinSelectorNavigator,
    private val cancelEIDFlowConfirmation: CancelEIDFlowConfirmation,
    private val eidNotActivatedPresenter: EIDNotActivatedPresenterImpl,
) : EIDPinSelectorPresenter {

    /**
     * The channel lives only for this call: it is handed to the screen, read until a final choice
     * arrives, and then closed.
     */
    override suspend fun present(): WaaSResult<EIDPinSelectorPresenter.SelectedProcess> {

        val eidCardPinResultChannel = MessageChannel<Unit, EidPinSelectorFragment.Result>()

        return try {
            // The channel is written into a fresh Bundle so that the fragment can send its result
            // back through it.
            navigator.navigateToEidPinSelectorFragment(eidCardPinResultChannel.putInBundle(Bundle()))
            return awaitResult(eidCardPinResultChannel)
        } finally {
            // Runs whether awaiting ends in a result, an exception or coroutine cancellation, so
            // the channel is never left open.
            eidCardPinResultChannel.closeAndWait()
        }
    }

    /**
     * Calls itself on the same channel when the user declines to cancel or returns from the
     * not-activated screen, so each of those detours ends in another receive.
     */
    private suspend fun awaitResult(eidCardPinResultChannel: MessageChannel<*, EidPinSelectorFragment.Result>): WaaSResult<EIDPinSelectorPresenter.SelectedProcess> {
        val outcome: WaaSResult<WaaSResult<EIDPinSelectorPresenter.SelectedProcess>> = try {
            val received: WaaSResult<EidPinSelectorFragment.Result> = try {
                Success(eidCardPinResultChannel.receive())
            } catch (e: WaaSException) {
                Failure(e)
            } catch (e: Throwable) {
                // Coroutine cancellation is rethrown so that it propagates instead of being turned
                // into a Failure.
                if (e is CancellationException) throw e
                Failure(WaaSGeneralException(e))
            }
            val selected: WaaSResult<EIDPinSelectorPresenter.SelectedProcess> = when (received) {
                is Failure -> received
                is Success -> when (received.data) {
                    // A 6-digit choice maps to the eID PIN flow, and a 5-digit choice maps to the
                    // transport PIN flow.
                    EidPinSelectorFragment.Result.CONTINUE_6_DIGIT_FLOW -> received.just(EIDPinSelectorPresenter.SelectedProcess.LAUNCH_EID_PIN_FLOW)
                    EidPinSelectorFragment.Result.CONTINUE_5_DIGIT_FLOW -> received.just(EIDPinSelectorPresenter.SelectedProcess.LAUNCH_TRANSPORT_PIN_FLOW)
                    EidPinSelectorFragment.Result.CHOOSE_OTHER_OPTION -> {
                        // Suspends until the user answers the cancel confirmation.
                        val confirmedCancel: Boolean = cancelEIDFlowConfirmation.show()
                        if (confirmedCancel) {
                            received.just(EIDException.OperationCancelled as WaaSException)
                        } else {
                            // Cancellation declined: wait for the next selection on the same channel
                            awaitResult(eidCardPinResultChannel)
                        }
                    }
                    EidPinSelectorFragment.Result.CARD_NOT_ACTIVATED_FLOW -> {
                        // A Failure from the not-activated screen becomes the result; a Success
                        // goes back to waiting for a new choice.
                        val activationStateResult = eidNotActivatedPresenter.launchEidIsNotActivatedScreen()
                        val nested: WaaSResult<WaaSResult<EIDPinSelectorPresenter.SelectedProcess>> = try {
                            Success(
                                when (activationStateResult) {
                                    is Success -> awaitResult(eidCardPinResultChannel)
                                    is Failure -> activationStateResult
                                }
                            )
                        } catch (e: WaaSException) {
                            Failure(e)
                        } catch (e: Throwable) {
                            // Cancellation during the nested wait is rethrown here as well.
                            if (e is CancellationException) throw e
                            Failure(WaaSGeneralException(e))
                        }
                        // Collapses the nested result, so that an inner Failure and an outer
                        // Failure both come out as a single Failure.
                        nested.flatten()
                    }
                }
            }
            Success(selected)
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        // Unwraps the outer layer so that callers see one WaaSResult.
        return outcome.flatten()
    }
}
