package com.belbero.waas.egk

import com.belbero.waas.utils.withReentrantLock
import de.gematik.ti.healthcard.control.events.healthcard.present.Egk21HealthCardPresentEvent
import de.gematik.ti.openhealthcard.events.request.RequestCardAccessNumberEvent
import de.gematik.ti.openhealthcard.events.request.RequestPaceKeyEvent
import de.gematik.ti.openhealthcard.events.request.RequestPinNumberEvent
import java.util.NoSuchElementException
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Helper that enables awaiting [EventBus] events in a coroutine-friendly style.
 *
 * @param parentContext In what context the EventsFlow's coroutines should be executed in.
 *
 * Use [start] to register a callback to the event bus and be ready to receive buffered events.
 * Events received by the callback can be awaited using the suspend functions of [events].
 *
 * Note: Use [stop] and [cancel] appropriately to close the internal event bus subscription and cancel any active jobs.
 *
 * @see start
 * @see stop
 * @see cancel
 * @see Events.awaitEgk21HealthCardPresentEvent
 * @see Events.awaitRequestPaceKeyEvent
 * @see Events.awaitRequestCardAccessNumberEvent
 * @see Events.awaitRequestPinNumberEvent
 */
@Suppress("unused")
class EventsFlow(parentContext: CoroutineContext = EmptyCoroutineContext) {

    /**
     * Subscriber instance used to register with the [EventBus].
     */
    internal val subscriber = EventBusSubscriber()

    /**
     * Conflation buffered channel that stores incoming events.
     */
    internal val channel = Channel<Any>(Channel.CONFLATED)

    /**
     * Mutex instance used to synchronize [start] and [stop].
     */
    private val mutex = Mutex()

    /**
     * Job that is used as parent for internal coroutine scope.
     */
    private val job = SupervisorJob(parentContext[Job])

    /**
     * Internal coroutine scope used to execute all event processing, including the event emission of [subscriber].
     *
     * With an injected parent [Job] this class can be setup to be controlled either on it's own, as a child to
     * some other scope or even both.
     */
    private val scope = CoroutineScope(
        this.job +
            parentContext +
            Dispatchers.Default +
            CoroutineName("Events")
    )

    /**
     * Interface defining all events that can be awaited.
     */
    interface Events {

        /**
         * Suspends until an [Egk21HealthCardPresentEvent] is received.
         */
        suspend fun awaitEgk21HealthCardPresentEvent(): Egk21HealthCardPresentEvent

        /**
         * Suspends until a [RequestCardAccessNumberEvent] is received.
         */
        suspend fun awaitRequestCardAccessNumberEvent(): RequestCardAccessNumberEvent

        /**
         * Suspends until a [RequestPaceKeyEvent] is received.
         */
        suspend fun awaitRequestPaceKeyEvent(): RequestPaceKeyEvent

        /**
         * Suspends until a [RequestPinNumberEvent] is received.
         */
        suspend fun awaitRequestPinNumberEvent(): RequestPinNumberEvent
    }

    /**
     * Implementation of [Events].
     */
    val events = object : Events {

        /**
         * Helper function to filter the [channel] for instances of [T].
         * Received elements of other types are consumed and dropped.
         * @return The instance of [T].
         * @throws NoSuchElementException When no element was found when iterating the channel.
         */
        private suspend inline fun <reified T> filterFirstInstanceOf(): T {
            // hasNext suspends until an element arrives or the channel closes. Because
            // closeChannel always passes a cause, a closed channel makes hasNext throw that
            // CancellationException instead of returning false.
            val iterator = channel.iterator()
            while (iterator.hasNext()) {
                val element = iterator.next()
                // Elements of other types are consumed here and lost. Since the channel is
                // conflated, an unreceived event is also replaced by any newer one, so awaiting
                // one type can discard an event another caller is waiting for.
                if (element is T) {
                    return element
                }
            }
            // Only reached if the channel is closed without a cause.
            throw NoSuchElementException()
        }

        override suspend fun awaitEgk21HealthCardPresentEvent(): Egk21HealthCardPresentEvent =
            filterFirstInstanceOf()

        override suspend fun awaitRequestPaceKeyEvent(): RequestPaceKeyEvent =
            filterFirstInstanceOf()

        override suspend fun awaitRequestCardAccessNumberEvent(): RequestCardAccessNumberEvent =
            filterFirstInstanceOf()

        override suspend fun awaitRequestPinNumberEvent(): RequestPinNumberEvent =
            filterFirstInstanceOf()
    }

    /**
     * Starts listening for events and registers internal subscriber to [EventBus.getDefault].
     * Without starting internal events cannot be forwarded into [channel].
     */
    fun start() {
        // Registration runs asynchronously, so start returns before the subscriber is registered
        // and events posted in between are not received.
        scope.launch {
            mutex.withReentrantLock {
                EventBus.getDefault()
                    .register(subscriber)
            }
        }
    }

    /**
     * Stops listening for events and unregisters internal subscriber of [EventBus.getDefault] followed by closing the
     * [channel].
     */
    fun stop() {
        scope.launch {
            // Unregister first so the subscriber launches no new sends after the channel is closed
            // below.
            mutex.withReentrantLock {
                EventBus.getDefault()
                    .unregister(subscriber)

                closeChannel(channel)
            }
        }
    }

    /**
     * Cancels all coroutines in the internal coroutine [scope] and closes the [channel].
     */
    fun cancel() {
        // Closing before cancelling the job makes suspended awaiters fail with
        // CancellationException rather than stay suspended.
        closeChannel(channel)
        job.cancel()
    }

    /**
     * Helper function to close a given [channel].
     * Exceptions are passed to the reader and must be handled.
     */
    internal fun closeChannel(channel: Channel<Any>) {
        // Calling cancel after stop, or the reverse, leaves the first close cause in place.
        if (!channel.isClosed()) {
            channel.close(CancellationException())
        }
    }

    /**
     * @return true when the [channel] is closed for either receiving or sending.
     */
    private fun Channel<Any>.isClosed(): Boolean = isClosedForReceive || isClosedForSend

    /**
     * Subscribable class implementation of the [EventBus].
     */
    inner class EventBusSubscriber {
        /**
         * EventBus dispatches by the parameter type, and with the default thread mode this runs on
         * the thread that posted the event.
         */
        @Subscribe
        fun handleEgk21HealthCardPresentEvents(event: Egk21HealthCardPresentEvent) {
            sendEvent(event)
        }

        @Subscribe
        fun handleRequestCardAccessNumberEvent(event: RequestCardAccessNumberEvent) {
            sendEvent(event)
        }

        @Subscribe
        fun handleRequestPaceKeyEvent(event: RequestPaceKeyEvent) {
            sendEvent(event)
        }

        @Subscribe
        fun handleRequestPinNumberEvent(event: RequestPinNumberEvent) {
            sendEvent(event)
        }
    }

    /**
     * Sends the given event to the internal [channel].
     *
     * Exceptions thrown by the [channel] are not handled in this function!
     */
    private fun sendEvent(event: Any) {
        // A coroutine is needed because send suspends while EventBus handlers cannot. Each event
        // gets its own coroutine, so events posted close together may reach the channel in either
        // order.
        scope.launch {
            // Throws if the channel is closed. The SupervisorJob parent keeps that failure from
            // cancelling the other coroutines in scope.
            channel.send(event)
        }
    }
}
