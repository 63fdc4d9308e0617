package com.belbero.waas.eid.workflow

import com.belbero.waas.eid.EIDException
import com.belbero.waas.eid.EIDServiceLauncher
import com.belbero.waas.eid.ui.EIDActivity
import com.belbero.waas.eid.ui.FailureHandler
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.any
import com.belbero.waas.utils.errorhandling.catchFlatMap
import com.belbero.waas.utils.errorhandling.getOrThrow
import com.belbero.waas.utils.errorhandling.runWaaSResult
import com.belbero.waas.utils.parsers.toJson

/**
 * Changes the 5-digit transport PIN into a 6-digit PIN with RUN_CHANGE_PIN.
 */
internal class TransportPinFlow(
    private val cardReader: CardReader,
    private val cardVerifier: CardVerifier,
    private val activity: EIDActivity,
    val presenter: MessagePresenter,
    val eidServiceLauncher: EIDServiceLauncher,
    private val failureHandler: FailureHandler
) {

    suspend fun launch(): WaaSResult<Unit> {
        val result = runWaaSResult {
            presenter.launchActivateEIDIntroScreen().getOrThrow()
            // The progress screen stays until the service is launched; its failure ends the launch.
            val executor = any(
                { ShowLaunchingFailure(this)(); throw EIDException.CouldNotStartEIDSession },
                { LaunchEidService(this)() }
            ).catchFlatMap { CatchFlatMapFailure(it)() }.getOrThrow()
            executor.execute(RunChangePinCommand().toJson(RunChangePinCommand::class.java)).getOrThrow()
            awaitPinChanged(executor)
            presenter.launchActivateEIDSuccessScreen().getOrThrow()
        }
        return when (result) {
            is Failure -> with(failureHandler) { result.handleFailure { launch() } }
            else -> result
        }
    }

    private suspend fun awaitPinChanged(executor: CommandExecutor) {
        var previousRetryCounter: Int? = null
        while (true) {
            when (val message = cardReader.awaitMessage().getOrThrow()) {
                is EnterPinMessage -> {
                    val card = message.reader.card
                    cardVerifier.verifyCard(card).getOrThrow()
                    val error = message.error ?: previousRetryCounter?.takeIf { card.retryCounter < it }?.let { "" }
                    previousRetryCounter = card.retryCounter
                    val pin = presenter.launchTransportPinScreen(error, card.retryCounter).getOrThrow()
                    executor.execute(SetPinCommand(value = pin).toJson(SetPinCommand::class.java)).getOrThrow()
                }
                is EnterNewPinMessage -> {
                    val pin = presenter.launchActivateEIDPinSetupScreen().getOrThrow()
                    executor.execute(SetNewPinCommand(value = pin).toJson(SetNewPinCommand::class.java)).getOrThrow()
                }
                is EnterCanMessage -> throw EIDException.CardIsAboutToBeBlocked
                is ChangePinMessage -> when (message.success) {
                    true -> return
                    false -> throw EIDException.PinActivationIsFailed(message.reason)
                    // The first CHANGE_PIN only tells that the workflow started.
                    null -> Unit
                }
                else -> Unit
            }
        }
    }
}
