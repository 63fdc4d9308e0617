/*
 * Turns raw string messages into EIDMessages for callers that suspend on awaitMessage.
 * observerMessage parses each message in a new coroutine and hands the result to a rendezvous
 * channel. awaitMessage takes one message from that channel and turns errors into a Failure.
 */
package com.belbero.waas.eid.workflow

import com.belbero.waas.eid.ui.MessageParser
import com.belbero.waas.locallogger.LocalLogger
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

internal class CardReaderImpl(
    private val coroutineScope: CoroutineScope,
    private val messageParser: MessageParser
) : CardReader {

    /**
     * Rendezvous: each send suspends until an awaitMessage call receives it, so parsed messages
     * wait inside their launched coroutines.
     */
    private val channel = Channel<EIDMessage>(Channel.RENDEZVOUS)

    override fun observerMessage(message: String) {
        LocalLogger.d("[MSG] -> $message")
        coroutineScope.launch {
            // Messages the parser maps to null are dropped.
            messageParser.parse(message)?.let { eidMessage ->
                channel.send(eidMessage)
            }
        }
    }

    override suspend fun awaitMessage(): WaaSResult<EIDMessage> {
        return try {
            Success(channel.receive())
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            // Cancellation is rethrown so the calling coroutine still stops.
            if (e is CancellationException) {
                throw e
            }
            Failure(WaaSGeneralException(e))
        }
    }
}
