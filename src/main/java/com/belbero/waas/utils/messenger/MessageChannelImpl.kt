/*
 * Runs a two-way message channel over Android Messenger objects. The local receiverMessenger is
 * handed to the peer through putInBundle or putInIntent, and its Handler copies each incoming
 * Message into receiveChannel. A single loop in the constructor's scope reads that channel: an
 * INIT_QM_ONLY_FINISH message records the peer's replyTo Messenger, which send later uses, and any
 * other message has its parcelable response forwarded to sendChannel for receive or iterator.
 * Cancelling mainJob through close or closeAndWait ends the loop, sends FINISH_SENDER to the peer,
 * waits up to two seconds for FINISH_RECEIVER, then closes both channels and forgets the peer.
 */
package com.belbero.waas.utils.messenger

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import com.belbero.waas.locallogger.LocalLogger
import com.belbero.waas.utils.MessengerThread
import com.belbero.waas.utils.withReentrantLock
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelIterator
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex

class MessageChannelImpl<Request : MessageObject, Response : MessageObject> constructor(
    parentContext: CoroutineContext,
) : MessageChannel<Request, Response> {
    //region object definition

    private val mainJob: CompletableJob = SupervisorJob(parent = parentContext[Job])
    /**
     * The SupervisorJob is a child of the parent context's Job, so cancelling the parent or
     * mainJob stops the loop, while a failing child coroutine does not cancel its siblings.
     */
    private val scope = CoroutineScope(parentContext + mainJob + Dispatchers.Default)

    /**
     * Unlimited capacity means trySend from the Handler only fails once the channel is closed.
     */
    private val receiveChannel = Channel<Message>(Channel.UNLIMITED)
    private val sendChannel = Channel<Response>(Channel.UNLIMITED)

    private val receiverMessenger = Messenger(object : Handler(MessengerThread.looper()) {
        override fun handleMessage(msg: Message) {
            // The Handler recycles msg once handleMessage returns, so a copy is queued, in arrival
            // order and without waiting; once the channel is closed the copy is dropped.
            receiveChannel.trySend(Message.obtain(msg))
        }
    })
    /**
     * Stays null until the peer announces its Messenger; send suspends while it is null.
     */
    private val senderMessenger: MutableStateFlow<Messenger?> = MutableStateFlow(null)

    private val mutex: Mutex = Mutex()

    /**
     * Only read and replaced under mutex, so at most one iterator forwarding job is live at a
     * time.
     */
    private var responseObserverJob: Job? = null

    //endregion

    //region init
    init {
        scope.launch {
            try {
                // Iteration ends when receiveChannel closes or the scope is cancelled, and either
                // way the finally block runs.
                for (message in receiveChannel) {
                    if (message.what == INIT_QM_ONLY_FINISH) {
                        // A later announcement replaces the stored Messenger, and a null replyTo
                        // clears it.
                        launch { senderMessenger.emit(message.replyTo) }
                        continue
                    }
                    // Responses are forwarded in arrival order; sendChannel is unlimited, so one
                    // waiting for a consumer does not stall the loop from handling later control messages.
                    run {
                        message.data.getParcelable<Response>("com.belbero.waas/EXTRA_RESPONSE")?.let { response ->
                            sendChannel.send(response)
                        } ?: run {
                            LocalLogger.v("FragmentMessengerChannel -> Response not found for key com.belbero.waas/EXTRA_RESPONSE")
                        }
                    }
                }
            } finally {
                // FINISH_SENDER is only sent if the peer's Messenger is known.
                senderMessenger.value?.let { messenger -> // RECEIVER side closed, inform sender side
                    try {
                        messenger.send(Message.obtain().apply { what = FINISH_SENDER })
                    } catch (e: RemoteException) {
                        LocalLogger.v("FragmentMessengerChannel -> FINISH_SENDER not delivered")
                    }
                }
                // NonCancellable is needed because this usually runs after mainJob was cancelled,
                // where receive would otherwise throw at once.
                try {
                    // Graceful, wait for sender ACK FINISH_RECEIVER, if any. Wait for max. 2 seconds
                    withContext(NonCancellable) {
                        withTimeoutOrNull(2.toDuration(DurationUnit.SECONDS)) {
                            if (!receiveChannel.isClosedForReceive) {
                                while (isActive) {
                                    val message = receiveChannel.receive()
                                    if (message.what == FINISH_RECEIVER) {
                                        break
                                    }
                                }
                            }
                        }
                    }
                } finally {
                    // Closing sendChannel ends any consumer looping over responses, including the
                    // iterator forwarding job.
                    receiveChannel.close()
                    sendChannel.close()
                    // Afterwards isReceiverAvailable reports false and send suspends until a new
                    // peer announces itself.
                    forgetReceiver()
                }
            }
        }
    }

    //endregion

    //region setup
    override fun putInBundle(bundle: Bundle): Bundle {
        bundle.putParcelable("com.belbero.waas/EXTRA_MESSENGER", receiverMessenger)
        return bundle
    }

    override fun putInIntent(intent: Intent): Intent {
        intent.putExtra("com.belbero.waas/EXTRA_MESSENGER", receiverMessenger)
        return intent
    }
    //endregion

    //region releasing

    /**
     * Returns information if there is a valid sender connection
     */
    override suspend fun isReceiverAvailable(): Boolean = senderMessenger.first() != null

    /**
     * Clears the peer's Messenger without closing the channel.
     */
    override fun forgetReceiver() {
        senderMessenger.value = null
    }

    override fun close() {
        mainJob.cancel()
    }

    override suspend fun closeAndWait() {
        mainJob.cancelAndJoin()
    }

    //endregion

    //region iterator
    override suspend fun iterator(): ChannelIterator<Response> = responseChannel().iterator()

    override suspend fun receive(): Response {
        // Cancels an active iterator forwarding job so it no longer competes with this call for
        // items from sendChannel.
        mutex.withReentrantLock { responseObserverJob?.cancel() }
        return sendChannel.receive()
    }
    private suspend fun responseChannel(): Channel<Response> {
        // The forwarding job belongs to the caller's context, so it stops when the caller's scope
        // is cancelled.
        val parentScope = CoroutineScope(coroutineContext)
        // A rendezvous channel, so each response is taken from sendChannel only when the iterating
        // caller asks for the next one.
        val listeningChannel = Channel<Response>()
        mutex.withReentrantLock {
            responseObserverJob?.cancel()
            responseObserverJob = parentScope.launch {
                try {
                    for (value in sendChannel) {
                        listeningChannel.send(value)
                    }
                } finally {
                    // Closing here ends the caller's for-loop whenever forwarding stops.
                    listeningChannel.close()
                }
            }
        }
        return listeningChannel
    }
    //endregion

    //region send
    override suspend fun send(request: Request) {
        // Suspends until the peer's Messenger is known; a RemoteException from the send is not
        // caught here.
        val sendMessenger: Messenger = getSendMessenger()
        sendMessenger.send("com.belbero.waas/EXTRA_REQUEST", request)
    }

    private suspend fun getSendMessenger(): Messenger {
        return senderMessenger.filterNotNull().first()
    }

    //endregion
}

/**
 * Message what codes for the peer announcing itself, the receiver closing, and the peer
 * acknowledging that close.
 */
internal const val INIT_QM_ONLY_FINISH = 50
internal const val FINISH_SENDER = 51
internal const val FINISH_RECEIVER = 52
