package com.belbero.waas.eid.workflow

import com.belbero.waas.eid.EIDEvent
import com.belbero.waas.eid.EIDException
import com.belbero.waas.eid.EIDResponse
import com.belbero.waas.eid.EIDServiceLauncher
import com.belbero.waas.eid.ui.EIDActivity
import com.belbero.waas.eid.ui.FailureHandler
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.getOrThrow
import com.belbero.waas.utils.errorhandling.runWaaSResult
import com.belbero.waas.utils.parsers.toJson

/**
 * Runs RUN_AUTH on a new eID session, answers each message of the engine in turn and sends the
 * auth id read from the result url to the activity.
 */
internal class AuthFlow(
    private val cardReader: CardReader,
    private val eidServiceLauncher: EIDServiceLauncher,
    private val tokenUrlGenerator: TcTokenUrlGenerator,
    private val cardVerifier: CardVerifier,
    private val accessRightsMessageHandler: AccessRightsMessageHandler,
    private val authMessageHandler: AuthMessageHandler,
    private val presenter: MessagePresenter,
    private val activity: EIDActivity,
    private val failureHandler: FailureHandler
) {

    suspend fun launch(): WaaSResult<Unit> {
        val result = runWaaSResult {
            val executor = eidServiceLauncher.launch().getOrThrow()
            executor.execute(
                RunAuthCommand(tcTokenURL = tokenUrlGenerator.generate()).toJson(RunAuthCommand::class.java)
            ).getOrThrow()
            awaitAuthId(executor)
        }
        return when (result) {
            is Failure -> with(failureHandler) { result.handleFailure { launch() } }
            else -> runWaaSResult {
                activity.send(EIDEvent.Response(EIDResponse.Success(result.getOrThrow())))
            }
        }
    }

    private suspend fun awaitAuthId(executor: CommandExecutor): String {
        var previousRetryCounter: Int? = null
        while (true) {
            when (val message = cardReader.awaitMessage().getOrThrow()) {
                is AccessRightsMessage ->
                    executor.execute(accessRightsMessageHandler.handleMessage(message).getOrThrow()).getOrThrow()
                is EnterPinMessage -> {
                    val card = message.reader.card
                    cardVerifier.verifyCard(card).getOrThrow()
                    // A lower counter than at the last prompt means the PIN given then was wrong.
                    val previousFailure = previousRetryCounter
                        ?.takeIf { card.retryCounter < it }
                        ?.let { EIDException.PinFailure(message.error ?: "Wrong PIN") }
                    previousRetryCounter = card.retryCounter
                    val pin = presenter.presentEnterPin(card.retryCounter, previousFailure).getOrThrow()
                    executor.execute(SetPinCommand(value = pin).toJson(SetPinCommand::class.java)).getOrThrow()
                }
                is EnterCanMessage -> throw EIDException.CardIsAboutToBeBlocked
                is AuthMessage -> when (val authResult = authMessageHandler.handleMessage(message).getOrThrow()) {
                    is AuthMessageHandler.AuthResult.Succeeded -> return getAuthId(authResult.url).getOrThrow()
                    AuthMessageHandler.AuthResult.EIDIsNotActivated -> {
                        presenter.launchEidIsNotActivatedScreen().getOrThrow()
                        throw EIDException.OperationCancelled
                    }
                    // The first AUTH only tells that the workflow started.
                    null -> Unit
                }
                else -> Unit
            }
        }
    }
}
