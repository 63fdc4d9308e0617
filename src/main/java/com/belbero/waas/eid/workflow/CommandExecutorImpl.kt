/*
 * Sends each command through the session and logs only its name. A refused send or any thrown
 * error becomes a Failure.
 */
package com.belbero.waas.eid.workflow

import com.belbero.waas.eid.EIDException
import com.belbero.waas.eid.EIDSession
import com.belbero.waas.locallogger.LocalLogger
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import java.util.concurrent.CancellationException

class CommandExecutorImpl(override val session: EIDSession) : CommandExecutor {
    override fun execute(command: String): WaaSResult<Unit> {
        // Only the command name is logged; the rest may hold the PIN or the client ID.
        LocalLogger.v("[CMD] -> ${command.substringBefore(',')}")
        return try {
            // A false return becomes EIDException.CouldNotSendMessage, which is caught below and
            // returned as a Failure.
            if (!session.sendMessage(command)) {
                throw EIDException.CouldNotSendMessage
            }
            Success(Unit)
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            // Cancellation passes through so a calling coroutine still stops.
            if (e is CancellationException) {
                throw e
            }
            Failure(WaaSGeneralException(e))
        }
    }
}
