package com.belbero.waas.eid.workflow

import com.belbero.waas.eid.EIDException
import com.belbero.waas.eid.EIDSession
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.parsers.toJson

import java.util.concurrent.CancellationException

/**
 * This class provides common behavior for handling authentication, PIN changes,
 * and access rights messages for card-related workflows. It also includes methods for
 * managing the card session and executing commands.
 *
 * @property commandExecutor An instance of [CommandExecutor] used to execute commands.
 * @property authMessageHandler An instance of [AuthMessageHandler] used to handle authentication-related messages.
 * @property accessRightsMessageHandler An instance of [AccessRightsMessageHandler] used to handle access rights messages.
 */
internal class CommonCardBehaviour(
    private val commandExecutor: CommandExecutor,
    private val authMessageHandler: AuthMessageHandler,
    private val accessRightsMessageHandler: AccessRightsMessageHandler
) : Card, CommandExecutor {

    /**
     * Runs the authentication process.
     *
     * @return The result of the authentication process.
     */
    override suspend fun runAuthProcess(): WaaSResult<Unit> = handleAnyMessage()

    /**
     * Runs the PIN change process.
     *
     * @return The result of the PIN change process.
     */
    override suspend fun runChangePinProcess(): WaaSResult<Unit> = handleAnyMessage()

    /**
     * Starts the card. Nothing needs to be done here.
     */
    override fun start() {}

    /**
     * Handles an access rights message and executes the command produced by the handler.
     *
     * @param message The access rights message.
     * @return The result of processing the access rights message.
     */
    override suspend fun handleAccessRightsMessage(message: AccessRightsMessage): WaaSResult<Unit> {
        // On a handler failure no command is executed and that failure is returned as it is.
        val result = accessRightsMessageHandler.handleMessage(message)
        // Errors thrown by execute become a Failure rather than escaping to the caller.
        val wrapped: WaaSResult<WaaSResult<Unit>> = try {
            Success(
                when (result) {
                    is Success -> execute(result.data)
                    is Failure -> result
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            // Cancellation is rethrown so that coroutine cancellation still propagates instead of
            // turning into a Failure.
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        // Flattening turns Success(inner) into inner, so the caller gets one result level either
        // way.
        return wrapped.flatten()
    }

    /**
     * Handles an authentication message.
     *
     * @param message The authentication message.
     * @return The result of handling the message.
     */
    override suspend fun handleAuthMessage(message: AuthMessage): WaaSResult<Unit> {
        // Only the handler's outcome matters here. On success no command is executed.
        val result = authMessageHandler.handleMessage(message)
        val wrapped: WaaSResult<WaaSResult<Unit>> = try {
            Success(
                when (result) {
                    is Success -> Success(Unit)
                    is Failure -> result
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        return wrapped.flatten()
    }

    /**
     * These messages need no action from this class and always succeed.
     */
    override suspend fun handleEnterPinMessage(message: EnterPinMessage): WaaSResult<Unit> = handleAnyMessage()

    override suspend fun handleInsertCardMessage(message: InsertCardMessage): WaaSResult<Unit> = handleAnyMessage()

    /**
     * A CAN request means the card is about to be blocked, so this always fails.
     */
    override suspend fun handleEnterCanMessage(message: EnterCanMessage): WaaSResult<Unit> =
        try {
            // The exception is thrown into this method's own catch blocks, so the call never
            // succeeds and always ends as a Failure.
            throw EIDException.CardIsAboutToBeBlocked
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }

    override suspend fun handleChangePinMessage(message: ChangePinMessage): WaaSResult<Unit> = handleAnyMessage()

    override suspend fun handleEnterNewPinMessage(message: EnterNewPinMessage): WaaSResult<Unit> = handleAnyMessage()

    override suspend fun handleReaderMessage(message: ReaderMessage): WaaSResult<Unit> = handleAnyMessage()

    override suspend fun handleStatusMessage(message: StatusMessage): WaaSResult<Unit> = handleAnyMessage()

    /**
     * Handles the scenario where the eID is not activated.
     *
     * @return The result of handling this scenario.
     */
    override suspend fun handleEidIsNotActivated(): WaaSResult<Unit> = handleAnyMessage()

    /**
     * Cancels the current card workflow by sending a cancel command.
     */
    override fun remove() {
        // The result of execute is ignored, so a failed cancel is not reported to the caller.
        execute(CancelCommand().toJson(CancelCommand::class.java))
    }

    /**
     * Executes a command with the specified body.
     *
     * @param command A JSON string representing the command.
     * @return The result of the operation.
     */
    override fun execute(command: String): WaaSResult<Unit> = commandExecutor.execute(command)

    /**
     * The current EID session.
     */
    override val session: EIDSession
        get() = commandExecutor.session

    /**
     * Handles any message that needs no further processing.
     *
     * @return A successful result.
     */
    private fun handleAnyMessage(): WaaSResult<Unit> =
        try {
            // This is the shared success path for every message that needs no handling. It keeps
            // the same catch shape as the other handlers.
            Success(Unit)
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
}
