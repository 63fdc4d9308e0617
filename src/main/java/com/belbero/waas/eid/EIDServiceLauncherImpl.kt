/*
 * Starts the eID service on demand and hands out a CommandExecutor tied to a fresh session,
 * reusing the cached connection while the service runs. launch sets currentConnection after a
 * start, and stop clears it, so the next launch starts again. Errors become Failure results,
 * except coroutine cancellation.
 */
package com.belbero.waas.eid

import com.belbero.waas.eid.workflow.CardReader
import com.belbero.waas.eid.workflow.CommandExecutor
import com.belbero.waas.eid.workflow.CommandExecutorImpl
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import java.util.concurrent.CancellationException

internal class EIDServiceLauncherImpl(
    private val ausweisService: AusweisService,
    private val cardReader: CardReader
) : EIDServiceLauncher {
    private var currentConnection: EIDServiceConnection? = null

    @Suppress("TooGenericExceptionCaught") // throwable mapping
    override suspend fun launch(): WaaSResult<out CommandExecutor> = try {
        val commandExecutor: CommandExecutor = run {
            val existingConnection: EIDServiceConnection? = currentConnection
            // Starts the service when it is not running or no connection is cached; after stop the
            // cache is null, so start runs even if isStarted is true.
            if (ausweisService.isStarted().not() || existingConnection == null) {
                val connection: EIDServiceConnection = ausweisService.start()
                // Cached before the session opens, so a failed openNewSession keeps this
                // connection for the next launch.
                currentConnection = connection
                createNewSession(connection)
            } else {
                createNewSession(existingConnection)
            }
        }
        Success(commandExecutor)
    } catch (waaSException: WaaSException) {
        Failure(waaSException)
    } catch (throwable: Throwable) {
        // Rethrown so that the coroutine cancels instead of reporting a Failure.
        if (throwable is CancellationException) throw throwable
        Failure(WaaSGeneralException(cause = throwable))
    }

    private suspend fun createNewSession(connection: EIDServiceConnection): CommandExecutor {
        val session: EIDSession = connection.openNewSession(messageObserver = cardReader)
        return CommandExecutorImpl(session = session)
    }

    override suspend fun stop() {
        ausweisService.stop()
        currentConnection = null
    }
}
